/*
 * One download worker of the speed test. It fetches the URL over and over into a file until
 * SpeedTester.stopped is set or 60 seconds pass. Each chunk's length is added to this thread's own
 * slot in the owner's bytesPerThread array, and SpeedSampleTask sums those slots.
 */
package com.prileno.wifilocating.ui.activity.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载线程，将数据流量分给每个线程。
 *
 */
final class DownloadThread extends Thread 
{
	final SpeedTester owner;
  private URL url;
  private File file;
  private int index;
  /**
   * The index must be below the length of bytesPerThread, which is 20. The constructor zeroes that
   * slot, so counts from an earlier test do not carry over into this one.
   */
  public DownloadThread(SpeedTester speedTester, String url, String filePath, int index) throws MalformedURLException {
      owner = speedTester;
      this.url = new URL(url);
      this.file = new File(filePath);
      this.index = index;
      owner.bytesPerThread[index] = 0;
  }

  @Override  
  public final void run() 
  {  
  	long startTime = System.currentTimeMillis();
  	// Each pass of this loop is one full download. When a response ends, the next pass fetches the
  	// URL again, so traffic keeps flowing until the time limit or the stop flag.
  	while (SpeedTester.stopped == false &&
  			System.currentTimeMillis() - startTime < 60000)
  	{
	      InputStream inputStream = null;
	      FileOutputStream fileStream = null;
	      // A connection or read failure only ends the current pass; the outer loop retries as
	      // long as time remains and the test is not stopped.
	      try {
	          URLConnection connection = url.openConnection();  
	          connection.connect();  
	              	inputStream = connection.getInputStream();
	              	fileStream = new FileOutputStream(file);

	                  byte[] bytes = new byte[1024];
	                  int length;
	                  //用户没有取消并且还在读取数据的时候
	                  while (SpeedTester.stopped == false
	                  		&& (length = inputStream.read(bytes)) > 0) 
	                  {  
	                  	fileStream.write(bytes, 0, length);
	                    //因为这是每条线程下载资源大小，多条线程下载同一资源，所以要用到统计下载大小。
	                      owner.bytesPerThread[index] += length;
	                  }
	                  fileStream.close();
	                  inputStream.close();
	      } catch (Exception e) {  
	      } finally {
	          // Each close has its own try block, so a failure closing the file still lets the
	          // input stream close.
	          try { if (fileStream != null) fileStream.close(); } catch (Exception e) { }
	          try { if (inputStream != null) inputStream.close(); } catch (Exception e) { }
	      }
  	}
  }

}
