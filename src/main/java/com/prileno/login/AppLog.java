/*
 * A static logging front that, when switched on, writes each message twice to the Android log and
 * also appends it with a timestamp to a file on external storage. The first write goes under the
 * shared tag "Total" as "tag -- msg", and the second goes under the caller's own tag. The flag
 * enabled gates every level, while error and errorWithThrowable also run when only errorEnabled is
 * set. Each method returns what its final Log call returns, or 0 when logging is off.
 */
package com.prileno.login;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public final class AppLog {
	/**
	 * Switches on every level at once; DeviceInfo.initLogging sets it.
	 */
	public static boolean enabled = false;

	/**
	 * Lets error-level calls through even while enabled is false.
	 */
	public static boolean errorEnabled = false;

	public static int verbose(String tag, String msg) {
		if (!enabled)
			return 0;
		Log.v("Total", tag + " -- " + msg);
		writeToFile(tag + " -- " + msg);
		return Log.v(tag, msg);
	}

	public static int infoWithThrowable(String tag, String msg, Throwable t) {
		if (!enabled)
			return 0;
		Log.i("Total", tag + " -- " + msg, t);
		writeToFile(tag + " -- " + msg + " " + t.getMessage());
		return Log.i(tag, msg, t);
	}

	// Appends the message to snda/log/woa.log on external storage
	private static void writeToFile(String msg) {
		// With no external storage directory the file write is skipped entirely. Each call reopens
		// the file in append mode, so each entry is a date line followed by the message line.
		if (Environment.getExternalStorageDirectory() != null) {
			String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "snda"
					+ File.separator + "log";
			File dir = new File(dirPath);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				dir.mkdirs();
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(dirPath + File.separator + "woa.log", true);
				writer.write(new Date() + "\n");
				writer.write(msg + "\n");
				writer.close();
			} catch (IOException e) {
				// Write failures go only to the Android log and never reach the caller.
				Log.e("crash handler", "load file failed...", e.getCause());
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	public static int debug(String tag, String msg) {
		if (!enabled)
			return 0;
		Log.d("Total", tag + " -- " + msg);
		writeToFile(tag + " -- " + msg);
		return Log.d(tag, msg);
	}

	public static int debugWithThrowable(String tag, String msg, Throwable t) {
		if (!enabled)
			return 0;
		Log.d("Total", tag + " -- " + msg, t);
		writeToFile(tag + " -- " + msg + " " + t.getMessage());
		return Log.d(tag, msg, t);
	}

	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		if ((!enabled) && (!errorEnabled))
			return 0;
		Log.e("Total", tag + " -- " + msg, tr);
		// Only the throwable's message goes to the file, not its stack trace.
		writeToFile(tag + " -- " + msg + " " + tr.getMessage());
		return Log.e(tag, msg, tr);
	}

	public static int info(String tag, String msg) {
		if (!enabled)
			return 0;
		Log.i("Total", tag + " -- " + msg);
		writeToFile(tag + " -- " + msg);
		return Log.i(tag, msg);
	}

	public static int warn(String tag, String msg) {
		if (!enabled)
			return 0;
		Log.w("Total", tag + " -- " + msg);
		writeToFile(tag + " -- " + msg);
		return Log.w(tag, msg);
	}

	public static int error(String tag, String msg) {
		if ((!enabled) && (!errorEnabled))
			return 0;
		Log.e("Total", tag + " -- " + msg);
		writeToFile(tag + " -- " + msg);
		// The empty-string concatenations turn a null tag or message into the text "null".
		return Log.e("" + tag, "" + msg);
	}
}
