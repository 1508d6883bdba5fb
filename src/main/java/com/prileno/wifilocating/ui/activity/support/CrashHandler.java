package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.login.DateFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Process-wide handler that writes a crash report, uploads pending reports and then kills the
 * process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Properties reportProps = new Properties();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private static CrashHandler instance;

	private CrashHandler() {
	}

	/**
	 * The lazy creation is unsynchronized.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Returns the private file name "crash-<time>.cr", or null when writing fails.
	 */
	private String saveCrashReport(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		// printStackTrace already prints causes, so each cause appears again here.
		for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(printWriter);
		}

		String stackTrace = writer.toString();
		printWriter.close();
		// This put throws on a null message; uncaughtException only calls it for exceptions that
		// have one.
		reportProps.put("EXEPTION", throwable.getLocalizedMessage());
		reportProps.put("STACK_TRACE", stackTrace);

		try {
			String fileName = "crash-" + DateFormatter.formatTimestamp(new java.util.Date()) + ".cr";
            FileOutputStream trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				reportProps.store(trace, "");
				trace.flush();
			} finally {
				trace.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing report file...", e);
		}

		return null;
	}
	
	/**
	 * Uploads reports in name order and deletes each one only after a successful upload; failed
	 * ones stay for the next run.
	 */
	private void removeOldReports(final Context context) {
		String[] crFiles = context.getFilesDir().list(new CrashReportFilter(this));
		if (crFiles != null && crFiles.length > 0) {
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			Iterator<String> iter = sortedFiles.iterator();
			while (iter.hasNext()) {
				File file = new File(context.getFilesDir(), iter.next());
				if (RemoteApi.uploadCrashLog(file)) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Must run before cleanupReports and before any crash, since context is used for the report
	 * files.
	 */
	public final void install(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void cleanupReports() {
		removeOldReports(context);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handled;
		// A null exception still ends in kill, but ex.printStackTrace() below then throws.
		if (ex == null) {
			Log.w("CrashHandler", "handleException --- ex==null");
			handled = true;
		} else if (ex.getLocalizedMessage() == null) {
			// Leave exceptions without a message to the previous handler
			handled = false;
		} else {
			new CrashToastThread(this).start();

			Context context = this.context;
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

				if (pi != null) {
					reportProps.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
					reportProps.put("versionCode", "" + pi.versionCode);
				}
				reportProps.put("_ii", GlobalApplication.getInstance().getImei());
				reportProps.put("_channel", GlobalApplication.getInstance().getChannelId());
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "Error while collect package info", e);
			}

			// Records every static Build field by reflection as a string property.
			Field[] fields = Build.class.getDeclaredFields();
			int length = fields.length;

            for(int i = 0; i < length; i++) {
				Field field = fields[i];
				try {
					field.setAccessible(true);
					reportProps.put(field.getName(), "" + field.get(null));
				} catch (Exception e) {
					Log.e("CrashHandler", "Error while collect crash info", e);
				}
			}

            try {
				reportProps.put("cur_time", String.valueOf(System.currentTimeMillis()));
				reportProps.put("android_version", String.valueOf(Build.VERSION.SDK_INT));
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}

			saveCrashReport(ex);
			// Upload happens on the crashing thread before the process dies.
			removeOldReports(this.context);
			handled = true;
		}
		// Handled crashes wait 3 s and then kill the process; the previous handler gets only
		// exceptions without a message, when there is one.
		if (handled || this.defaultHandler == null) {
			try {
                Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "Error : ", e);
			}

            ex.printStackTrace();
			Process.killProcess(Process.myPid());
			System.exit(10);
		} else {
			this.defaultHandler.uncaughtException(thread, ex);
		}
	}
}
