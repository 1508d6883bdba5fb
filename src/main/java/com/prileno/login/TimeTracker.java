package com.prileno.login;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queues a report record and uploads the queue, one record per line, once it holds
 * BATCH_SIZE records or when forced; records stay queued when the upload fails.
 */
final class TimeTracker extends AsyncTask {
	private static final int BATCH_SIZE = 10;
	private static final List queue = new ArrayList();
	private final Context context;
	private final boolean forced;

	TimeTracker(Context context, boolean forced) {
		this.context = context;
		this.forced = forced;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		synchronized (queue) {
			if (params != null && params.length > 0 && params[0] != null) {
				queue.add(params[0].toString());
			}
			if (queue.isEmpty() || (!forced && queue.size() < BATCH_SIZE)) {
				return null;
			}
			try {
				StringBuilder logs = new StringBuilder();
				for (int i = 0; i < queue.size(); i++) {
					if (i > 0) {
						logs.append("\n");
					}
					logs.append(queue.get(i));
				}
				HttpResponse resp = HttpUtil.sendHttpRequest(context,
						SdkConfig.pendingSlots[SdkConfig.secondaryEnvSlot], SdkConfig.appDir + "/log/send.shtm",
						"logs=" + URLEncoder.encode(logs.toString(), "UTF-8"), "UTF-8");
				if (resp.getCode() == 0 && resp.getBody() != null
						&& new JSONObject(resp.getBody()).optInt("resultCode", -1) == 0) {
					queue.clear();
				}
			} catch (Exception e) {
				AppLog.errorWithThrowable("TimeTracker", "upload", e);
			}
		}
		return null;
	}
}
