/*
 * Opens the "url" query value with a VIEW intent, preferring the activity named in "browser" as
 * "package:activity". That activity is used only when an exported activity with both names
 * resolves the intent; otherwise launchIntent picks the default handler or, when only the system
 * chooser resolves, the first matching activity.
 */
package com.qq.e.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.UrlHandler;

import java.util.List;

public final class BrowserHandler implements UrlHandler{
	/**
	 * A null result or the system ResolverActivity means no single default exists, so the first
	 * queried activity is pinned as the component to skip the chooser. Any exception falls back to
	 * starting the unpinned intent, and a second failure is dropped.
	 */
	private static void launchIntent(Intent intent, Context context){
		try {  
			PackageManager pm = context.getPackageManager(); 
			intent.addCategory(Intent.CATEGORY_DEFAULT); 
			ResolveInfo resolveinfo = pm.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY); 
			if(resolveinfo == null || resolveinfo.activityInfo == null || resolveinfo.activityInfo.name == null || resolveinfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity")){	
				List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 
				resolveinfo = resolveList.get(0);	
				if(resolveinfo != null){ 
					intent.setComponent(new ComponentName(resolveinfo.activityInfo.packageName,resolveinfo.activityInfo.name)); 
					// NEW_TASK lets the start work from a context that is not an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}else{ 
				intent.setComponent(new ComponentName(resolveinfo.activityInfo.packageName,resolveinfo.activityInfo.name)); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent); 
			} 
		}catch(Exception e){ 
			try{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}catch(Exception e2){

			}
		}
	} 
	/**
	 * Returns true only when an exported activity matches both the package and the class name
	 * exactly.
	 */
	private static boolean handlesIntent(Intent intent, String pack, String activity, Context context){
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo info : list){
			if(info.activityInfo != null && info.activityInfo.exported && pack.equals(info.activityInfo.packageName) && activity.equals(info.activityInfo.name)){
				return true;
			}
		}
		return false;
	}
	@Override
	public final void handle(Uri uri, AdPage adPage, WebView view) {
		String url = uri.getQueryParameter("url");
		String browser = uri.getQueryParameter("browser");
		if(DownloadHandler.DownloadTask.isNotEmpty(url)){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri download = Uri.parse(url);
			intent.setData(download);

			if(DownloadHandler.DownloadTask.isNotEmpty(browser)){
				// With fewer than two parts, s[1] throws, and the catch below falls back to
				// launchIntent.
				String[] s = browser.split(":");
				try{
					String pack = s[0];
					String activity = s[1];
					if(!handlesIntent(intent, pack, activity, adPage.getContext())){
						launchIntent(intent, adPage.getContext());
						return;
					}
					intent.setComponent(new ComponentName(pack,activity)); 
					adPage.getContext().startActivity(intent);
				}catch(Exception e){
					launchIntent(intent, adPage.getContext());
				}
			}else{
				launchIntent(intent, adPage.getContext());
			}
		}
	}

}
