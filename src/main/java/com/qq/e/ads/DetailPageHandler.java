/*
 * Serves detail-page commands from the ad page. When close is "true" it resets the page's loading
 * flag and backs out of the activity. Otherwise it rebuilds the shared bridge, starts
 * FetchPageTask on "rurl" and opens AdActivity with "detailUrl" at once, so the fetch and the
 * activity start run side by side. The fetched body is then run as JavaScript in the bridge, or
 * the named error callback is called with false.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.qq.e.comm.AdPage;
import com.qq.e.comm.UrlHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DetailPageHandler implements UrlHandler
{
	AdWebPage host; 
	public DetailPageHandler(){}
	
	@Override
	public final void handle(Uri uri, AdPage adPage, WebView adView) {
		String detailUrl = uri.getQueryParameter("detailUrl");
		String close = uri.getQueryParameter("close");
		host = (AdWebPage)adPage;
		// Called before FetchPageTask is created, so getBridge already returns the new view.
		AdWebPage.initBridge();
		
		if((close != null) && ("true".equals(close))){
			try{
				((AdWebPage)adPage).resetLoading();
				((AdWebPage)adPage).getActivity().onBackPressed();
			}catch(Throwable localThrowable){}
		}else{
			String rurl = uri.getQueryParameter("rurl");
			String errorCallback = uri.getQueryParameter("errcb");
			// The task runs off the main thread, and its result is applied on the main thread in
			// onPostExecute.
			new FetchPageTask(this, errorCallback, AdWebPage.getBridge()).execute(new String[] { rurl });
			Intent localIntent = new Intent();
			localIntent.setClass(this.host.getContext(), AdActivity.class);
			localIntent.putExtra("detailUrl", detailUrl);
			this.host.getContext().startActivity(localIntent);
		}
	}
	
	/**
	 * Takes the host page from the handler when constructed; the bridge argument is not stored,
	 * and onPostExecute reads the shared bridge current at that time.
	 */
	static final class FetchPageTask extends AsyncTask{
		private String errorCallback;
		private AdWebPage host;
		public FetchPageTask(DetailPageHandler handler, String errorCallback, WebView bridge){
			this.host = handler.host;
			// Only a dotted identifier such as app.onErr is kept; anything else, for example
			// alert(1), becomes null, so only a plain name is spliced into the javascript: URL.
			this.errorCallback = ((errorCallback != null) && errorCallback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) ? errorCallback : null;
		}

		/**
		 * Returns null for a null or empty URL and for any failure; otherwise it reads 1024-byte
		 * chunks until read returns 0 or less and decodes them with the platform default charset.
		 * The connection is disconnected on both the failure path and the normal path.
		 */
		private static String fetchContent(String... paramVarArgs)
		{
			String response = null;
			String rurl;
			BufferedInputStream localBufferedInputStream;
			HttpURLConnection conn = null;
			if((paramVarArgs[0] != null) && (paramVarArgs[0].length() != 0))
			{
				rurl = paramVarArgs[0];

				try
				{
					URL u = new URL(rurl);
					HttpURLConnection httpurlconnection = (HttpURLConnection)u.openConnection();
					conn = httpurlconnection;
					conn.setRequestMethod("GET");
					conn.setInstanceFollowRedirects(true);
					conn.setUseCaches(false);
					conn.connect();
					localBufferedInputStream = new BufferedInputStream(conn.getInputStream());
					byte[] arrayOfByte = new byte[1024];
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					for (;;){
						int i = localBufferedInputStream.read(arrayOfByte);
						if (i <= 0)
							break;
						localByteArrayOutputStream.write(arrayOfByte, 0, i);
					}
					localBufferedInputStream.close();
					response = new String(localByteArrayOutputStream.toByteArray());
				}catch(Throwable e){
					if((conn != null)){
						try{
							conn.disconnect();
						}catch(Throwable localThrowable1){}
					}
					return null;
				}
				if((conn != null)){
					try{
						conn.disconnect();
					}catch(Throwable localThrowable2){}
				}
			}
			
			return response;
			
		} 

		@Override
		protected final Object doInBackground(Object[] paramVarArgs)
		{
			return fetchContent((String[])paramVarArgs);
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			// A non-empty body runs as javascript:<body>; otherwise errcb "onFail" yields
			// javascript:onFail(false).
			String response = (String)result;
			try{
				if((response != null) && (response.length() != 0)){
					host.getBridge().loadUrl("javascript:" + response);
				}else if((this.errorCallback != null) && (this.errorCallback.length() != 0)){
					host.getBridge().loadUrl("javascript:" + this.errorCallback + "(" + false + ")");
				}

			}catch(Throwable localThrowable){
				// If loading the response throws, the error callback is still tried once.
				try{
					if((this.errorCallback != null) && (this.errorCallback.length() != 0)){
						host.getBridge().loadUrl("javascript:" + this.errorCallback + "(" + false + ")");
					}

				}catch(Throwable localThrowable2){}
			}
		}
	}
}
