/*
 * Runs a network speed test. start launches threadCount DownloadThreads against one URL, each
 * counting its bytes into bytesPerThread, and schedules a SpeedSampleTask that posts samples to
 * the caller's handler. The caller then updates the SpeedChart through plotSpeed, resumeChart,
 * fitChart and resetChart. stopped and tickCount are static, so every instance in the process
 * shares them, and stop ends a running test from anywhere.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.prileno.wifilocating.util.StringUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

/**
 * 网速测试：多线程下载，定时采样下载量并显示到图表。
 */
public final class SpeedTester {
	Context context;
	Handler handler;
	private String downloadUrl;
	int threadCount;
	/**
	 * 0: 系统数据流量 <br>
	 * 1：线程内计算 <br>
	 * 2：平均
	 */
	int method;
	
	/** 每个线程下载的数据量 */
	long[] bytesPerThread;
	private SpeedSampleTask sampleTask;
	Timer timer;
	
	static boolean stopped = false;
	static long tickCount = 0;
	
	private SpeedChart chart;
	
	public SpeedTester(Context context, Handler handler, LinearLayout chartViewContainer) {
		this.context = context.getApplicationContext();
		this.handler = handler;
		// The URL used when configure is never called, or when it receives only blank entries.
		downloadUrl = "http://www.baidu.com/";
		threadCount = 10;
		method = 0;
		
		// Sized 20 because configure accepts at most 19 threads, so every thread index has its own
		// slot.
		bytesPerThread = new long[20];
		
		chart = new SpeedChart(this, chartViewContainer);
	}

	public static void stop() {
		SpeedTester.stopped = true;
	}
	
	public final void resetChart() {
        chart.reset();
	}
	
	public final void resumeChart() {
        chart.showSeries();
	}
	
	public final void fitChart() {
        chart.rescale();
	}
	
	public final void plotSpeed(double speed) {
        chart.addPoint(speed);
	}
	
	/**
	 * 配置参数
	 * @param downloadUrl 下载的路径列表，多个URL以逗号分隔
	 * @param threadCount 下载线程数
	 * @param method 数据采集方式：0系统流量，1线程内计算，2上面二者的平均值
	 */
	public final void configure(String downloadUrl, int threadCount, int method)
	{
		String[] arrUrl = downloadUrl.split(",");
		
		if (arrUrl.length > 1)
		{
			/// 多个地址时，随机选择
			Random rand = new Random();
			// When there are several URLs, one is picked at random. A blank pick keeps the
			// previous URL instead of trying another entry.
			int choose = rand.nextInt(arrUrl.length);
			if (StringUtils.isBlank(arrUrl[choose]) == false)
				this.downloadUrl = arrUrl[choose];
		}
		else if (StringUtils.isBlank(arrUrl[0]) == false)
		{
			this.downloadUrl = arrUrl[0];
		}
		
		// A thread count outside 1 to 19, or a method outside 0 to 2, is ignored, and the previous
		// value is kept.
		if (threadCount > 0 && threadCount < 20)
			this.threadCount = threadCount;
		
		if (method >= 0 && method <= 2)
			this.method = method;
		
	}
	
	/**
	 * 开始测试
	 */
	public final void start() {
		SpeedTester.tickCount = 0;
		
		String downFilePath = context.getCacheDir().getAbsolutePath() + "/temp_speed.data";
		
		ArrayList<DownloadThread> downloader = new ArrayList<DownloadThread>();
		for (int i = 0; i < threadCount; i++) 
		{
			try {
				downloader.add(new DownloadThread(this, downloadUrl, downFilePath, i));
			} catch (MalformedURLException e) {
				// Every index uses the same URL, so a malformed URL fails for all of them. In that
				// case no thread starts, but the sampler still runs.
				continue;
			}
		}
		
		// Cleared just before the threads start, so a stop left over from an earlier test does not
		// end this one at once.
		SpeedTester.stopped = false;
		for (int i = 0; i < downloader.size(); i++) {		
			downloader.get(i).start();
		}
		
		//发消息给uihandler，显示到图表 
		sampleTask = new SpeedSampleTask(this, handler);
		timer = new Timer();
		// The first sample comes after 800 ms, then one every 500 ms.
		timer.schedule(sampleTask, 800, 500);
		
		chart.restoreYMax();
	}
}
