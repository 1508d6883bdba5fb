/*
 * Holds the process-wide state shared with the ticker thread: the bound bar, the listener and the
 * flags. start resets the run and launches a ticker only when none is running, and onPageFinished
 * ends the climb early.
 */
package com.prileno.wifilocating.ui.support;

import android.widget.ProgressBar;

/**
 * 进度条模拟器，模拟页面加载的进度
 * 
 */
public final class ProgressSimulator {
	static ProgressListener listener;
	static ProgressBar progressBar;
	static volatile boolean running;
	static volatile boolean finished;
	static volatile int tick = 0;

	public static void bind(ProgressBar progress, ProgressListener callback) {
		progressBar = progress;
		listener = callback;
	}

	/**
	 * 开始进度模拟器
	 */
	public static void start() {
		tick = 0;
		finished = false;
		if (!running) {
			running = true;
			new ProgressTicker().start();
		}
	}

	public static void onPageStarted(String url) {
		start();
	}

	public static void onPageFinished(String url) {
		finished = true;
	}

}
