/*
 * Keeps one on-screen log window per key, created lazily as a non-focusable system overlay pinned
 * to the top-left corner. Instances live in a static map keyed by module name or by a prefixed
 * free string. close removes the entry, so the next lookup builds a new manager. Window creation
 * and text updates must happen on the main thread: show and appendLog run directly there and
 * otherwise hand off to LogShowTask or LogTextTask.
 */
package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.support.LogViewWin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class LogManager {
	private static HashMap<String, LogManager> instances = new HashMap();
	private String key;
	LogViewWin logWindow = null;
	
	
	private LogManager(final String key_) {
		this.key = key_;
	}
	
	public static LogManager getInstance() {
		return getOrCreate(LogModule.def.name());
	}
	
	public static LogManager getInstance(final LogModule name) {
		return getOrCreate(name.name());
	}
	
	/**
	 * The "which_" prefix keeps free-form keys apart from enum keys: getInstance("def") uses the
	 * key "which_def", not the key "def" that LogModule.def uses.
	 */
	public static LogManager getInstance(final String which) {
		return getOrCreate("which_" + which);
	}
	
	private static LogManager getOrCreate(final String key_) {
		if (!instances.containsKey(key_)) {
			instances.put(key_, new LogManager(key_));
		}
		
		return instances.get(key_);
	}
	
	/**
	 * Does nothing if a window already exists, so repeated show calls reuse it and keep their
	 * first title.
	 */
	final void createWindow(String text) {
	    if (this.logWindow == null) {
	    	Context context = GlobalApplication.getInstance().getApplicationContext();
      
	    	WindowManager wm = (WindowManager)context.getSystemService("window");
	    	WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
	    	this.logWindow = new LogViewWin(context, wm, wl);
	    	this.logWindow.setOnEventListener(new LogCloseListener(this));
	    	this.logWindow.setTitle(text);
	    	wl.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    	wl.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	    	wl.format = PixelFormat.RGBA_8888;
	    	wl.gravity = Gravity.TOP | Gravity.LEFT;
	    	try {
	    		wm.addView(this.logWindow, wl);
	    	} catch (RuntimeException e) {
	    		this.logWindow = null;
	    	}
	    }
	}
	
	public final void show() {
		show("");
	}
	
	public final void show(String text) {
		// On the main thread the window is built directly; elsewhere creation is posted to the
		// main looper, so show returns before the window exists.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			createWindow(text);
		} else {
			new Handler(Looper.getMainLooper()).post(new LogShowTask(this, text));
		}
	}
	
	public final void close() {
		if (this.logWindow != null) {
			WindowManager wm = (WindowManager)GlobalApplication.getInstance().getApplicationContext().getSystemService("window");
			wm.removeView(this.logWindow);
		}
      
		// The map entry is dropped even when no window was shown, so a later getInstance yields a
		// fresh manager.
		instances.remove(this.key);
	}
	
	public final void log(String text) {
		appendLog(text);
	}
	
	public final void appendLog(String text) {
		// Text is only formatted and sent while a window exists; each line is prefixed with
		// month-day and time plus a space, in the default locale.
		String log = "";
		if (this.logWindow != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.getDefault());
			log = sdf.format(new Date()) + text;
		}
      
		if (this.logWindow != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				this.logWindow.setText(log);
			} else {
				// Off the main thread the update goes through the view's own post queue instead of
				// setting the text directly.
				this.logWindow.post(new LogTextTask(this, log));
			}
		}
	}
}
