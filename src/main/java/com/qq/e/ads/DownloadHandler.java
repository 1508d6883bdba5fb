/*
 * Tracks app downloads in a static map keyed by package name with spaces removed, so repeated
 * commands for one package share one DownloadTask. From API 9 handle starts AdService with the
 * package name; earlier versions open the URL with a VIEW intent when some activity resolves it.
 * findByTaskId, findByPkgName, allFinished and markFinished let other classes read and update the
 * shared tasks.
 */
package com.qq.e.ads;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;
import com.qq.e.util.DeviceInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DownloadHandler implements UrlHandler {
	/**
	 * Static, so tasks outlive handler instances and are shared by all of them.
	 */
	private static Map<String,DownloadTask> downloads = Collections.synchronizedMap(new HashMap<String,DownloadTask>());
	private AdWebPage page;

	public static class DownloadTask{
		private boolean finished;
		private boolean downloaded;
		private String url;
		private String pkgName;
		private String downloadPing;
		private String downloadedPing;
		private String errorPing;
		private Long taskId;
		private int state;
		/**
		 * BigInteger(1, ...) reads the digest as positive and %032X pads to 32 upper-case hex
		 * digits, so a digest with leading zero bytes still gives 32 characters. Null or empty
		 * input returns null.
		 */
		public static String md5(String str){
			String md5 = null;
			if(str != null && str.length() > 0){
	            MessageDigest digest;
	            try {
	                digest = MessageDigest.getInstance("MD5");
	                digest.update(str.getBytes(), 0, str.length());   
	                md5 = String.format(Locale.US,"%032X", new BigInteger(1, digest.digest()));
	                return md5;
	            } catch (NoSuchAlgorithmException e) {
	            	// fall back to the first 32 characters
	            	md5 = str.substring(0, 32);
	            }
			}
			return md5; 
		}

		DownloadTask(DownloadHandler handler, Uri uri){
			url = uri.getQueryParameter("url");
			pkgName = uri.getQueryParameter("pkgname");
			// Spaces are stripped the same way as in handle, so pkgName equals the map key.
			pkgName = pkgName.replace(" ", "");
			downloadPing = uri.getQueryParameter("dlping");
			downloadedPing = uri.getQueryParameter("dledping");
			errorPing = uri.getQueryParameter("dlerrping");
		}

		public final String getUrl() {
			return url;
		}

		public static boolean isNotEmpty(String paramString)
		{
			return (paramString != null) && (!paramString.equals(""));
		}

		/**
		 * Builds a VIEW intent with the package-archive MIME type; if building throws, the trace
		 * is printed and whatever was built so far is returned.
		 */
		public static Intent buildApkIntent(String str)
		{
			Intent localIntent = null;
			try
			{
				localIntent = new Intent("android.intent.action.VIEW");
				Uri localUri = Uri.parse(str);
				localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
				localIntent.setFlags(268435456);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return localIntent;
		}

		public final void setState(int state) {
			this.state = state;
		}

		public final void setTaskId(Long taskId) {
			this.taskId = taskId;
		}

		public final void setFinished(boolean isFinished) {
			this.finished = isFinished;
		}

		public final String getPkgName() {
			return pkgName;
		}

		public final void setDownloaded(boolean downloaded) {
			this.downloaded = downloaded;
		}
		/**
		 * @return the downloadPing
		 */
		public final String getDownloadPing() {
			return downloadPing;
		}
		/**
		 * @return the downloadedPing
		 */
		public final String getDownloadedPing() {
			return downloadedPing;
		}
		/**
		 * @return the errorPing
		 */
		public final String getErrorPing() {
			return errorPing;
		}

		public final boolean isFinished() {
			return finished;
		}

		public final boolean isDownloaded() {
			return downloaded;
		}
		public final Long getTaskId() {
			return taskId;
		}

		public final int getState() {
			return state;
		}

	}

	/**
	 * Linear scan; taskId must be non-null, and tasks with no id never match.
	 */
	protected final static DownloadTask findByTaskId(Long taskId){
		for(DownloadTask dt: downloads.values()){
			if(taskId.equals(dt.getTaskId())){
				return dt;
			}
		}
		return null;
	}

	protected final static DownloadTask findByPkgName(String pkgName){
		return downloads.get(pkgName);		
	}

	/**
	 * An empty map counts as all finished.
	 */
	protected final static boolean allFinished(){
		for(DownloadTask task: downloads.values()){
			if(!task.isFinished()){
				return false;
			}
		}
		return true;
	}

	/**
	 * The package must already be in the map; the task is marked finished and not downloaded.
	 */
	protected final static void markFinished(String pkgName){
		DownloadTask task = downloads.get(pkgName);
		task.setFinished(true);
		task.setDownloaded(false);		
	}

	/**
	 * If the service cannot be started the task is marked finished, so the next request for the
	 * package starts again.
	 */
	@SuppressLint("NewApi")
	private void startDownloadService(final String pkgName){

		try{
			Intent intent = new Intent();
			intent.putExtra("pkgname", pkgName);
			intent.setClass(page.getContext(), com.qq.e.ads.AdService.class);
			page.getContext().startService(intent);
		}catch(Exception e){
			markFinished(pkgName);
		}

	}


	@Override
	public final void handle(Uri uri, AdPage adPage, WebView view) {
		String url = uri.getQueryParameter("url");
		String pkgName = uri.getQueryParameter("pkgname");
		if(pkgName == null){
			return;
		}
		pkgName = pkgName.replace(" ", "");
		this.page = (AdWebPage) adPage;
		DownloadTask dt = downloads.get(pkgName);
		// A task still running is not restarted; the service is started again only when its
		// downloaded flag is set.
		if(dt != null && !dt.isFinished()){
			if(downloads.get(pkgName).isDownloaded()){
				this.startDownloadService(pkgName);
			}
			return;
		}
		// A finished task is reused as is, so its original pings remain rather than those of the
		// new URI.
		if(!downloads.containsKey(pkgName)){
			DownloadTask dt2 = new DownloadTask(this, uri);
			downloads.put(pkgName, dt2);
		}
		if(DeviceInfo.apiLevel >= 9){
			startDownloadService(pkgName);
		}else{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri download = Uri.parse(url);
			intent.setData(download);
			PackageManager manager = adPage.getContext().getPackageManager();
			ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if(info != null){
				adPage.getContext().startActivity(intent);
				new PingThread(uri.getQueryParameter("dlping"));
			}
		}
	}


}
