/*
 * Runs one HTTP GET at a time and keeps the outcome in fields that the getters read afterwards.
 * startFetch claims the running flag and clears the last status and body. It then either starts a
 * FetchThread when called on the main thread or runs performRequest on the calling thread.
 * performRequest stores the status code and body, or -1 and null on any failure, clears the flag
 * and then notifies the callback.
 */
package com.prileno.wifilocating.ui.support;

import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

	private final String TAG = HttpFetcher.class.getSimpleName();
	/**
	 * Set by startFetch and cleared by performRequest; while it is true, further startFetch calls
	 * are refused.
	 */
	private boolean running = false;
	/**
	 * -1 means there is no response yet or the last request failed.
	 */
	private int statusCode = -1;
	private String responseBody = null;
	private FetchCallback callback = null;

	/**
	 * Builds a new client and connection manager for every request, so no connections are shared
	 * between calls.
	 */
	final void performRequest(String url) {
		BasicHttpParams params = new BasicHttpParams();
		// Turn off stale checking.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// Connection and socket timeout of 5 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// Follow redirects.
		HttpClientParams.setRedirecting(params, true);

		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

		// Register standard protocols.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		HttpClient client = new DefaultHttpClient(manager, params);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			StatusLine status = response.getStatusLine();
			statusCode = status.getStatusCode();
			// The body is read inside the try, so a read failure still ends as -1 and null even
			// after a status was received.
			responseBody = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			statusCode = -1;
			responseBody = null;
		} finally {
			// Shutting down releases the sockets whether execute succeeded or threw.
			manager.shutdown();
		}

		// running is cleared before the callback so the callback can start the next fetch. The
		// callback runs on the thread that made the request, which is the FetchThread when
		// startFetch was called on the main thread.
		running = false;
		if (callback != null)
			callback.onComplete();
	}

	public final int getStatusCode() {
		return statusCode;
	}

	/**
	 * Returns false without doing anything while a fetch is in progress. The callback may be null,
	 * in which case the result is only seen through the getters.
	 */
	public final boolean startFetch(String url, FetchCallback callback) {
		if (running) {
			return false;
		}

		running = true;
		this.callback = callback;

		// Clearing here means the getters never return the previous request's data once a new one
		// starts.
		statusCode = -1;
		responseBody = null;

		// Never block the main thread with the request.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new FetchThread(this, url).start();
		} else {
			// Off the main thread the request is synchronous, so startFetch returns only after the
			// callback has run.
			performRequest(url);
		}
		return true;
	}

	/**
	 * null until a request succeeds, and again after any failure.
	 */
	public final String getResponseBody() {
		return responseBody;
	}
}
