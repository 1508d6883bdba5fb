/*
 * Download thread, one of several, that measures a URL's download rate into the controller's
 * shared samples array. It keeps opening the URL and reading until the stream ends or sampleDone
 * is set, reconnecting until 20 seconds have passed since it started, then turns the counted bytes
 * and elapsed time into KB per second at its own index. Completion is counted under the
 * controller's lock, and the thread that brings sampleIndex up to threadCount calls
 * markSampleDone.
 */
package com.prileno.wifilocating.adwords;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 测试wifi下行速率的download Thread
 */
final class SpeedDownloadThread extends Thread {
    final WifiLocateController speedTester;
    private URL url;
    private int index;
    private long byteCount, startTime, endTime;

    public SpeedDownloadThread(WifiLocateController tester, String downloadURL, int index) throws MalformedURLException {
        this.speedTester = tester;
        url = new URL(downloadURL);
        this.index = index;
        // The slot reads 0 until the thread finishes, and stays 0 if no valid interval was
        // measured.
        tester.samples[index] = 0D;
        startTime = 0;
        endTime = 0;
        byteCount = 0;
    }

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        long firstConnectTime = System.currentTimeMillis();
        while (true) {
            // The time limit is checked only before each new connection, so one long read can run
            // past 20 seconds.
            if (WifiLocateController.sampleDone || System.currentTimeMillis() - firstConnectTime >= 20000L) {
                break;
            }
            InputStream is = null;
            try {
                URLConnection conn = url.openConnection();
                conn.connect();
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int count;
                // 第一次读取只记录开始时间，之后累计字节数并记录最后一次读取的时间
                long lastReadTime = 0L;
                while (!WifiLocateController.sampleDone) {
                    if ((count = is.read(buffer)) <= 0) {
                        endTime = lastReadTime;
                        break;
                    }
                    else if (startTime > 0L) {
                        // startTime and byteCount carry over reconnections, so the rate spans all
                        // connections from the first read; the bytes of that first read are not
                        // counted.
                        byteCount += count;
                        lastReadTime = System.currentTimeMillis();
                    }
                    else
                        startTime = System.currentTimeMillis();
                }
                // Reached when no stream end has recorded a read time, for example when sampleDone
                // stopped reading; the current time then closes the interval.
                if (endTime == 0L) {
                    endTime = System.currentTimeMillis();
                }

                is.close();
            } catch (Exception e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                // Any error just reconnects; the outer loop ends only through sampleDone or the
                // time limit.
                continue;
            }
        }
        
        if (startTime > 0L && endTime > startTime) {
            // Bytes per millisecond times 1000 over 1024 gives KB per second: 2,048,000 bytes over
            // 4000 ms gives 2,048,000,000 / 4,096,000 = 500.
            speedTester.samples[index] = ((double) byteCount * 1000D) / ((double) ((endTime - startTime) * 1024D));
        }

        // Locking on the controller keeps the count of finished threads exact when several threads
        // finish together.
        synchronized (speedTester) {
            speedTester.sampleIndex++;
            if (speedTester.sampleIndex >= speedTester.threadCount) {
                speedTester.markSampleDone();
            }
        }
    }
}
