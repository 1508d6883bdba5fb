/*
 * Opens a link requested by the page. handleLink reads the url and an optional browser
 * "package:activity" pair from the query and builds a VIEW intent. The intent goes to the named
 * activity only if it is exported and handles the intent; otherwise launchIntent picks the default
 * handler directly, then the first matching activity, and as a last resort starts the intent as it
 * is.
 */
package com.qq.ads.appwall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.List;

import com.qq.e.ads.StringUtil;
import com.qq.ads.appwall.UrlUtil;
import com.qq.e.comm.AdHost;
import com.qq.e.comm.LinkHandler;

final public class UrlClickHandler implements LinkHandler
{   
	public UrlClickHandler()
	{
	}

	// Starts the intent with its preferred handler, avoiding the system chooser when possible.
	private static void launchIntent(Intent intent, Context context)
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			intent.addCategory("android.intent.category.DEFAULT");
			// 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities in the DEFAULT
			// category are considered.
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 65536);
			if (resolveInfo != null)
			{
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo != null)
				{
					String name = activityInfo.name;
					UrlUtil.log("resolver:", name);
					// When the result is the system resolver, there is no single default handler,
					// so the code falls through to the first match instead of showing the chooser.
					if ((name != null) && (!name.equals("com.android.internal.app.ResolverActivity")))
					{
						intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
						// 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when the context is
						// not an activity.
						intent.setFlags(268435456);
						context.startActivity(intent);
						return;
					}
				}
			}
			// An empty match list makes get(0) throw, and control goes to the catch below.
			ResolveInfo firstMatch = (ResolveInfo)packageManager.queryIntentActivities(intent, 65536).get(0);
			if (firstMatch != null)
			{
				String packageName = firstMatch.activityInfo.packageName;
				String activityName = firstMatch.activityInfo.name;
				intent.setComponent(new ComponentName(packageName, activityName));
				intent.setFlags(268435456);
				context.startActivity(intent);
			}
		}
		catch (Exception e)
		{
			// Starts the intent unchanged, keeping the added DEFAULT category, and discards any
			// further failure.
			try
			{
				context.startActivity(intent);
			}
			catch (Exception ignored)
			{
			}
		}
	}
	
	// Tells whether the component is an exported activity that handles the intent.
	private static boolean handlesIntent(Context context, Intent intent, ComponentName component)
	{
		try
		{
			List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
			if (matches == null)
				return false;
			for (ResolveInfo info : matches)
			{
				ActivityInfo activityInfo = info.activityInfo;
				// Requiring exported prevents starting an activity in another app that cannot
				// accept outside calls.
				if (activityInfo != null && activityInfo.exported
						&& component.getPackageName().equals(activityInfo.packageName)
						&& component.getClassName().equals(activityInfo.name))
					return true;
			}
		}
		catch (Exception ignored)
		{
		}
		return false;
	}

	@Override
	public final void handleLink(Uri uri, AdHost host, WebView view)
	{
		String url = uri.getQueryParameter("url");
		UrlUtil.log("click website",url);
		String browser = uri.getQueryParameter("browser");
		if (StringUtil.isNotEmpty(url))
		{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			if (StringUtil.isNotEmpty(browser))
			{
				// Example: "a.b:a.b.Main" splits into the package a.b and the activity a.b.Main. A
				// value without a colon makes parts[1] throw, and the catch falls back to
				// launchIntent.
				String[] parts = browser.split(":");
				try
				{
					String packageName = parts[0];
					String activityName = parts[1];
					ComponentName component = new ComponentName(packageName, activityName);
					if (handlesIntent(host.getContext(), intent, component))
					{
						intent.setComponent(component);
						host.getContext().startActivity(intent);
					}
					else
					{
						launchIntent(intent, host.getContext());
					}
				}
				catch (Exception e)
				{
					launchIntent(intent, host.getContext());
				}
			}
			else
			{
				launchIntent(intent, host.getContext());
			}
		}
	}
}
