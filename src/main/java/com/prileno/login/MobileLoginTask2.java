/*
 * Runs a mobile-number login off the UI thread and reports the outcome. doInBackground checks the
 * number and gets a token, either decoded from a test account's stored password or generated as a
 * device UUID. It then calls ApiClient.login and times both steps into ReportRecords.
 * onPostExecute, on the UI thread, releases RuntimeHelper, uploads those records through
 * LogUploader and passes the result code, message and token to the LoginCallback. A login code of
 * 0 is reported as -10801102, which can also start a RetryTask timer once per task.
 */
package com.prileno.login;

import android.content.Context;
import android.os.AsyncTask;

import com.prileno.woa.android.callback.LoginCallback;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class MobileLoginTask2 extends AsyncTask {
	private LoginCallback listener;
	private boolean isTestAccount;
	String mobileNum;
	long startTime;
	String token;
	Context context;
	String appId;
	private String extraInfo;
	private String errorMsg;
	private ReportRecord loginRecord = null;
	private ReportRecord authRecord = null;
	private ReportRecord resultRecord = null;
	boolean retryScheduled;
	private TimerTask retryTask = new RetryTask(this);

	public MobileLoginTask2(LoginCallback listener, Context context, String mobileNum, String extraInfo) {
		this.listener = listener;
		this.context = context;
		AppLog.debug("CustomMobileLoginTask", "mobileNum " + mobileNum);
		this.mobileNum = mobileNum;
		this.extraInfo = extraInfo;
		this.isTestAccount = false;
	}

	/**
	 * Appends "04" to the label only while LoginState.loginState is 15; for example, "110" becomes
	 * "11004".
	 */
	private static void appendSuffix(ReportRecord record) {
		if ((record != null)
				&& (LoginState.loginState == 15)) {
			record.setLabel(record.getLabel() + "04");
		}
	}

	// Clears the retry flag so the retry timer may be scheduled again.
	static boolean clearRetryScheduled(MobileLoginTask2 task) {
		task.retryScheduled = false;
		return false;
	}

	/**
	 * The checks run in order and the first match wins: RuntimeHelper not ready, a '+' in the
	 * number, "-0" in the number, then a length outside 9 to 25. Example: "+8613800000000" returns
	 * -10801207 before its length is checked.
	 */
	protected final Object doInBackground(Object[] params) {
		Integer resultValue;
		if (!(RuntimeHelper.isReady())) {
			resultValue = -10801019;
		} else if (this.mobileNum.contains("+")) {
			resultValue = -10801207;
		} else if (this.mobileNum.contains("-0")) {
			resultValue = -10801204;
		} else if ((this.mobileNum.length() < 9)
				|| (this.mobileNum.length() > 25)) {
			resultValue = -10801205;
		} else {
			if (StringUtil.isEmpty(this.mobileNum)) {
				AppLog.info("CustomMobileLoginTask", "需要输入手机号码");
				resultValue = -10801101;
			} else {
				// The first TraceRecorder times only getting the token and is reported as record
				// "105"; the second times the login call and is reported as "110".
				TraceRecorder recorder = TraceRecorder.create()
						.start();
				if (this.isTestAccount) {
					Account channel = AppConfig.getTestAccount(this.context);
					if (channel == null) {
						AppLog.info("CustomMobileLoginTask", "没有用体验账号登录");
						resultValue = -10801032;
						return resultValue;
					} else {
						String k1 = "CIPHER_KEY_PLACEHOLDER";
						String k2 = DeviceInfo.getKeySuffix();

						// Decoding uses k1 joined with DeviceInfo.getKeySuffix() as the cipher
						// key.
						this.token = Cipher2.getCipher(k1 + k2).decode(
								channel.getPassword(), 0);
					}
				} else {
					this.token = DeviceIdProvider.generateUuidWithContext(this.context);
				}
				recorder.stop();
				this.authRecord = ReportRecord.create(this.context, LoginState.loginState,
						"105", recorder.getStartTime(),
						recorder.getElapsedTime(), null);

				recorder = TraceRecorder.create()
						.start();
				this.startTime = System.currentTimeMillis();
				ApiResult result = ApiClient.login(this.context, this.mobileNum,
						this.token, this.isTestAccount);
				recorder.stop();
				// The result code is stored as kind, and the remark is "number||message" on
				// failure or "number||success".
				this.resultRecord = new ReportRecord(this.context,
						LoginState.loginState, "110",
						recorder.getStartTime(), result.code,
						recorder.getElapsedTime(), this.mobileNum
								+ "|"
								+ "|"
								+ ((result.code != 0) ? result.message
										: "success"));

				// A nonzero ApiClient code is returned as it is, with its detail kept as the error
				// message; code 0 becomes -10801102, which onPostExecute treats as the
				// token-returning path.
				if (result.code != 0) {
					this.errorMsg = result.detail;
					resultValue = result.code;
				} else {
					resultValue = -10801102;
				}
			}
		}
		return resultValue;
	}

	protected final void onPostExecute(Object object) {
		Integer resultValue = (Integer) object;
		super.onPostExecute(resultValue);

		// Released before any reporting, whatever the result.
		RuntimeHelper.release();
		int result = resultValue.intValue();
		// The overall login record is built only when loginState is not 15, and it measures from
		// LoginState.lastActiveTime to now.
		if (LoginState.loginState != 15) {
			long duration = new Date().getTime() - LoginState.lastActiveTime.getTime();
			loginRecord = new ReportRecord(this.context, LoginState.loginState, "0",
					LoginState.lastActiveTime.getTime(), resultValue.intValue(),
					duration, 0, null, "", this.appId, "", "", "",
					this.mobileNum);
		}

		if (loginRecord != null)
			LogUploader.sendReport(this.context, loginRecord);
		if (authRecord != null) {
			appendSuffix(authRecord);
			LogUploader.sendReport(this.context, authRecord);
		}
		if (resultRecord != null) {
			appendSuffix(resultRecord);
			LogUploader.sendReport(this.context, resultRecord);
		}
		// Always called, even when none of the three records was built.
		LogUploader.sendReportForced(this.context, null);
		// The server's detail message wins; otherwise the message is looked up from the result
		// code.
		if (StringUtil.isEmpty(this.errorMsg)) {
			errorMsg = com.prileno.woa.android.ErrorMessages.getMessage(result);
		}
		try {
			if (resultValue.intValue() == -10801102) {
				// Only this path passes a token to the listener, formatted as "token|extraInfo".
				this.listener.onResult(
						resultValue,
						this.errorMsg,
						this.token + "|" + this.extraInfo,
						null);

				// retryScheduled stops a second timer for this task. The timer fires first after 1
				// s and then every 1 s.
				if ((RetryPolicy.shouldRetry(this.context))
						&& (!(this.retryScheduled))) {
					this.retryScheduled = true;
					Timer t = new Timer();
					t.schedule(this.retryTask, 1000L, 1000L);
				}
			} else {
				this.listener.onResult(resultValue, this.errorMsg, null,
						null);
			}
		} catch (Exception e) {
			AppLog.debugWithThrowable("CustomMobileLoginTask", "custom mobile login error", e);
			this.listener.onResult(
					-10801002,
					com.prileno.woa.android.ErrorMessages
							.getMessage(-10801002), null, null);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
