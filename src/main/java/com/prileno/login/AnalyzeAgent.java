/*
 * Queues analytics events and uploads them to a collection endpoint. log and flush check their
 * input, build small JSON events and post them to one background HandlerThread through
 * ReportMessageHandler. uploadPending saves a payload with PendingStore, reloads the pending
 * records, groups each record's JSON under its event-type key beside a shared header, and asks
 * shouldUpload whether the batch should go. send gzips the JSON, Base64-encodes it and sends it as
 * a form body, and treats resultCode 0 as success. Ids of sent records are deleted from the store
 * and failed ones are marked for retry; send, postFlush and postState lock on the singleton.
 */
package com.prileno.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AnalyzeAgent {
	/**
	 * Singleton whose constructor starts the worker thread, so the thread exists as soon as the
	 * class is initialized.
	 */
	public final static AnalyzeAgent instance = new AnalyzeAgent();

	/**
	 * uploadUrl and fallbackUrl resolve to the same path under SdkConfig.appDir; uploadPending
	 * sends to uploadUrl, while report and sendNow send to fallbackUrl.
	 */
	protected static String uploadUrl = SdkConfig.appDir
			+ "/datacollect/sendBase64.shtm";
	protected static String fallbackUrl = SdkConfig.appDir
			+ "/datacollect/sendBase64.shtm";
	/**
	 * Upload strategies read by shouldUpload; strategy starts as STRATEGY_REALTIME and nothing in
	 * this class assigns it.
	 */
	private final static int STRATEGY_REALTIME = 0;
	private final static int STRATEGY_2G_UPLOAD = 1;
	private final static int STRATEGY_2G_NOUPLOAD = 2;
	private final static int STRATEGY_BATCH_UPLOAD = 3;
	/**
	 * Length in characters of the serialized JSON at or above which shouldUpload lets a batch
	 * through.
	 */
	private final static int DEFAULT_THRESHOLD = 1000;
	private static int strategy = STRATEGY_REALTIME;
	private static boolean memoryCache = true;
	private final Handler mHandler;
	private static HeaderAgent callback = new DeviceHeaderAgent();

	/**
	 * The HandlerThread is started before its Looper is fetched, because getLooper only returns a
	 * Looper once the thread is running.
	 */
	private AnalyzeAgent() {
		HandlerThread t = new HandlerThread("SDOAnalyzeAgent");
		t.start();
		mHandler = new Handler(t.getLooper());
	}

	public static HeaderAgent getCallback() {
		return callback;
	}

	/**
	 * A null context is logged but the flush is still posted; any exception is logged and
	 * swallowed, so callers never see it.
	 */
	protected static void flush(Context context) {
		try {
			if (context == null) {
				AppLog.error("SDOAnalyzeAgent", "unexpected null context");
			}
			instance.postFlush(context);
		} catch (Exception e) {
			AppLog.error("SDOAnalyzeAgent",
					"Exception occurred in SDO.flush(). ");
		}
	}

	/**
	 * A null context or a null or empty eventType or content is logged and dropped; only fully
	 * valid input is queued as a state event.
	 */
	protected static void log(Context context, String eventType, String content) {
		if (context == null)
			AppLog.error("SDOAnalyzeAgent", "unexpected null context");
		else if ((eventType == null) || (eventType.length() == 0))
			AppLog.error("SDOAnalyzeAgent", "tag is null or empty");
		else if ((content == null) || (content.length() == 0))
			AppLog.error("SDOAnalyzeAgent", "label is null or empty");
		else
			instance.postState(context, eventType, content);
	}

	/**
	 * Returns true only when the server answers with JSON whose resultCode is 0. A null response,
	 * an empty or non-JSON body, or any exception gives false. Being synchronized, only one upload
	 * runs at a time on this instance.
	 */
	private synchronized boolean send(Context context, JSONObject data,
			String url) {
		boolean success = false;
		try {
			{
				String postString = data.toString();
				AppLog.info("SDOAnalyzeAgent", "Log is " + postString);

				// The compressed String is turned back into bytes with ISO-8859-1, a
				// one-byte-per-character charset, before Base64 encoding.
				byte[] compressed = GzipUtils.compress(postString).getBytes(
						"ISO-8859-1");

				// The body is msg= followed by the URL-encoded Base64 of the gzipped JSON. URL
				// encoding is needed because Base64 output can contain '+', '/' and '='. The
				// request goes to the primary environment slot with GB2312 as the charset
				// argument.
				HttpResponse resp = HttpUtil
						.sendHttpRequest(context,
								SdkConfig.pendingSlots[SdkConfig.primaryEnvSlot],
								url,
								"msg="
										+ URLEncoder.encode(
												Base64Util.encode(compressed,
														compressed.length), "UTF-8"),
								"GB2312");

				AppLog.info("SDOAnalyzeAgent", "数据采集 resp：" + resp);
				if (resp != null) {
					String respString = resp.getBody();
					if ((respString != null) && (respString.length() > 0)) {
						JSONObject respJson = new JSONObject(respString);
						// Because the default is -999, a response without resultCode counts as a
						// failure.
						if (respJson.optInt("resultCode", -999) == 0) {
							success = true;
						}
					}
				}
			}
		} catch (Exception ex) {
			AppLog.debugWithThrowable("SDOAnalyzeAgent", "数据采集 error:", ex);
		}
		return success;
	}

	/**
	 * Returns false unless the network is usable, meaning either ACCESS_NETWORK_STATE is not
	 * granted or DeviceUtils reports a connection. With a usable network, the tags code4, code16,
	 * code22 and code15 return true at any length, and so does any message of 1000 characters or
	 * more. Any other shorter message ends as false. Example: a 1200-character code17 batch gives
	 * true, while a 300-character code17 batch gives false.
	 */
	private static boolean shouldUpload(String tag, Context context,
			int messageLength) {
		boolean shouldSend = false;
		AppLog.info("SDOAnalyzeAgent", "Log Message Lenth is " + messageLength
				+ " event type=" + tag);
		if ((context.getPackageManager().checkPermission(
				"android.permission.ACCESS_NETWORK_STATE",
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
				|| (DeviceUtils.isNetworkConnected(context))) {
			if ((messageLength < DEFAULT_THRESHOLD)
					&& (!(ReportKeys.code4.equals(tag)))
					&& (!(ReportKeys.code16.equals(tag)))
					&& (!(ReportKeys.code22.equals(tag)))
					&& (!(ReportKeys.code15.equals(tag)))) {
				if ((strategy == STRATEGY_2G_UPLOAD)
						&& (ReportKeys.code12.equals(tag))
						&& (messageLength >= DEFAULT_THRESHOLD)) {
					shouldSend = true;
				} else if ((strategy == STRATEGY_2G_NOUPLOAD)
						&& (ReportKeys.code17.equals(tag))
						&& (messageLength >= DEFAULT_THRESHOLD)) {
					shouldSend = true;
				} else if ((strategy == STRATEGY_BATCH_UPLOAD)
						&& ((ReportKeys.code17.equals(tag)) || (ReportKeys.code12
								.equals(tag)))
						&& (messageLength >= DEFAULT_THRESHOLD)) {
					shouldSend = true;
				} else if ((strategy == STRATEGY_REALTIME)
						&& (messageLength >= DEFAULT_THRESHOLD)) {
					shouldSend = true;
				}
			} else {
				shouldSend = true;
			}
		}
		return shouldSend;
	}

	/**
	 * Builds {eventKey: code15} and posts it to the worker; if the put fails, the event is
	 * dropped.
	 */
	private synchronized void postFlush(Context c) {
		JSONObject t = new JSONObject();
		try {
			t.put(ReportKeys.eventKey, ReportKeys.code15);
		} catch (JSONException e) {
			return;
		}
		mHandler.post(new ReportMessageHandler(c, t));
	}

	/**
	 * Builds a code18 event holding the current time, eventType under code19, content under code20
	 * and 1 under code21, then posts it to the worker. Returns without posting when the
	 * preferences lookup gives null or any put fails.
	 */
	private synchronized void postState(Context c, String eventType,
			String content) {
		SharedPreferences prefs = c.getSharedPreferences("SDO_agent_state_"
				+ c.getPackageName(), Context.MODE_PRIVATE);
		if (prefs == null)
			return;
		JSONObject data = new JSONObject();
		try {
			data.put(ReportKeys.eventKey, ReportKeys.code18);
			data.put(ReportKeys.timestampKey, System.currentTimeMillis());
			data.put(ReportKeys.code19, eventType);
			data.put(ReportKeys.code20, content);
			data.put(ReportKeys.code21, 1);
		} catch (JSONException exp) {
			return;
		}
		mHandler.post(new ReportMessageHandler(c, data));
	}

	/**
	 * Sends at once when shouldUpload accepts the code4 tag, which needs only a usable network;
	 * the result of send is ignored.
	 */
	public final void report(Context context, JSONObject data) {
		String eventType = ReportKeys.code4;
		if (shouldUpload(eventType, context, data.toString().length())) {
			send(context, data, fallbackUrl);
		}
	}

	/**
	 * Skips shouldUpload and the pending store and blocks the calling thread for the whole HTTP
	 * round trip while holding the instance lock.
	 */
	public final void sendNow(Context context, JSONObject data) {
		send(context, data, fallbackUrl);
	}

	public final void uploadPending(Context context, JSONObject payload) {
		// The payload is saved first, so it stays stored when the device is offline or the header
		// cannot be built.
		PendingStore.save(context, payload.toString());

		if (DeviceUtils.isNetworkConnected(context)) {
			JSONObject header = callback.buildJson(context);
			if (header == null)
				AppLog.error("SDOAnalyzeAgent", "Fail to construct message header");
			else {

				List records = PendingStore.loadAll(context);
				if (records == null)
					return;

				// data, payloadObject and sendList collect records across loop passes until a send
				// is tried, and then all three are reset.
				JSONObject data = new JSONObject();
				JSONObject payloadObject = new JSONObject();
				List sendList = new ArrayList(0);
				PendingRecord record;
				Iterator it = records.iterator();
				while (it.hasNext()) {
					record = (PendingRecord) it.next();
					// Null or blank records are skipped but stay in the store; invalid records,
					// and records that are not JSON or have no event type, are deleted.
					if ((record == null)
							|| (StringUtil.isEmpty(record.getPayload())))
						continue;
					if (!(record.isValid())) {
						PendingStore.delete(context, record.getId());
					} else {
						String payloadStr = record.getPayload();
						JSONObject eventObject = null;
						String eventType;
						try {
							eventObject = new JSONObject(payloadStr);
							eventType = eventObject.getString(ReportKeys.eventKey);
						} catch (Exception ex) {
							AppLog.debugWithThrowable("SDOAnalyzeAgent", "记录: " + payloadStr
									+ " 非json格式", ex);
							eventType = "";
						}
						if ((eventObject == null)
								|| (StringUtil.isEmpty(eventType))) {
							PendingStore.delete(context, record.getId());
							continue;
						}
						// The id is queued before grouping, so the record is deleted or marked for
						// retry together with the batch it joins.
						sendList.add(Integer.valueOf(record.getId()));
						try {
							// Flush events (code15) are never added to the payload; they only
							// change the tag used in the send check below.
							if (!(ReportKeys.code15.equals(eventType))) {
								if (!(payloadObject.isNull(eventType))) {
									JSONArray eventArr = payloadObject
											.getJSONArray(eventType);
									eventArr.put(eventObject);
									payloadObject.put(eventType, eventArr);
								} else {
									JSONArray eventArr = new JSONArray();
									eventArr.put(eventObject);
									payloadObject.put(eventType, eventArr);
								}
							}

							data.put(ReportKeys.headerKey, header);
							data.put(ReportKeys.dataKey, payloadObject);
						} catch (Exception e) {
							AppLog.debugWithThrowable("SDOAnalyzeAgent", "组装json串出错", e);
						}
						// An empty payload is never sent. A flush record that is not the last
						// record is checked as code18, which needs 1000 characters; a last flush
						// record is checked as code15, which passes on any usable network.
						// Example: records [code12 A, code15] give {"12":[A]}, and the final flush
						// sends it at any size.
						if ((payloadObject.length() <= 0)
								|| (!(shouldUpload(
										(ReportKeys.code15.equals(eventType))
												&& (it.hasNext()) ? ReportKeys.code18
												: eventType, context,
										data.toString().length()))))
							continue;
						// On success every batched id is deleted; on failure each id is passed to
						// markRetry.
						if (send(context, data, uploadUrl)) {
							Iterator ite = sendList.iterator();
							while (ite.hasNext()) {
								int sentId = ((Integer) ite.next())
										.intValue();
								PendingStore.delete(context, sentId);
							}

						} else {
							Iterator ite = sendList.iterator();
							while (ite.hasNext()) {
								Integer sentId = (Integer) ite.next();
								PendingStore.markRetry(context, sentId);
							}
						}
						// The next batch starts empty, and the header is put into it again on its
						// first record.
						data = new JSONObject();
						payloadObject = new JSONObject();
						sendList.clear();
					}
				}

			}
		}
	}
}
