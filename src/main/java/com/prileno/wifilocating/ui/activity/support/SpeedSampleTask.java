/*
 * Timer task that samples downloaded bytes and posts the results to the UI handler. Each run reads
 * a running byte total chosen by owner.method. From the second run on, it sends what 0 with the
 * totals so far and with the time and bytes of the latest interval. Once the shared stopped flag
 * is set, or enough ticks have passed, it sends what 1 with the totals and cancels both itself and
 * the owner's timer.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 定时采样下载量，并把结果发给界面。
 */
final class SpeedSampleTask extends TimerTask
{
	final SpeedTester owner;

  private Handler handler;
  
  private long totalTime;
  private long totalTraffic;
  
  //上一次统计计入结果的时间
  private long lastTime;
  //上次的流量
  private long lastTraffic;
  
  public SpeedSampleTask(SpeedTester speedTester, Handler handler) {
      owner = speedTester;
      totalTime = 0;
      totalTraffic = 0;
      lastTime = -1;
      lastTraffic = -1;
      this.handler = handler;
  }

  @Override  
  public final void run() {  
  	long nowTime = System.currentTimeMillis();
  	// tickCount is compared before it is incremented. Runs 1 to 22 sample, and run 23 (count 22)
  	// stops the test. With an 800 ms delay and a 500 ms period, that is about 11.8 seconds after
  	// start.
  	if (SpeedTester.tickCount++ > 21)
  		SpeedTester.stopped = true;
  	
  	if (SpeedTester.stopped == false)
  	{
  		long traffic = 0;
  		
  		//线程内统计的下载量之和
  		if (owner.method == 1)
  		{
  			for (int i = 0; i < owner.threadCount; i++) {
  	        traffic += owner.bytesPerThread[i];
  	    }
  		}
  		else if (owner.method == 0)
  		{
  	  	//android总流量
  	    traffic = TrafficStats.getTotalRxBytes();
  	    // An unsupported device total is treated as zero, so every interval's delta is zero in
  	    // this mode.
  	    if (traffic == TrafficStats.UNSUPPORTED)
  	    	traffic = 0;
  		}
  		else
  		{
  			//上面两个的平均
      	//线程内统计的下载量之和
  			long traffic1 = 0;
  	    for (int i = 0; i < owner.threadCount; i++) {
  	        traffic1 += owner.bytesPerThread[i];
  	    }
  	    //android总流量
  	    long traffic2 = TrafficStats.getTotalRxBytes();
    	    // Falls back to the in-thread total when the device total is unavailable.
    	    if (traffic2 < 0 ||
    	    	traffic2 == TrafficStats.UNSUPPORTED)
    	    {
    	    	traffic = traffic1;
    	    }
    	    else
    	    {
    	    	// Example: the threads counted 4000 bytes and the device total is 10000, which
    	    	// gives 7000.
    	    	traffic = (traffic1 + traffic2) / 2;
    	    }
  		}
  		
  		// lastTime is -1 until the first run, so the first sample only sets the baseline and sends
  		// nothing.
  		if (lastTime > 0)
  		{
  			totalTime += nowTime - lastTime;
  			totalTraffic += traffic - lastTraffic;
  			
  			//更新外部的图界面
              Bundle data = new Bundle();
              data.putLong("time", totalTime);
              data.putLong("traffic", totalTraffic);
              // ctime and ctraffic cover only the latest interval, while time and traffic add up
              // everything since the first sample.
              data.putLong("ctime", nowTime - lastTime);
              data.putLong("ctraffic", traffic - lastTraffic);
              
              Message msg = new Message();
              msg.what = 0;
              msg.setData(data);
              handler.sendMessage(msg);
  		}
  		
  		lastTime = nowTime;
  		lastTraffic = traffic;
  	}
  	else
  	{
          // 停止统计，发送结果给UI界面。
          Bundle data = new Bundle();
          data.putLong("time", totalTime);
          data.putLong("traffic", totalTraffic);

          Message msg = new Message();
          msg.what = 1;
          msg.setData(data);
          handler.sendMessage(msg);
          
  		this.cancel();
  		// A cancelled Timer cannot be reused, so start creates a new Timer for each test.
  		owner.timer.cancel();
  	}
  }

}
