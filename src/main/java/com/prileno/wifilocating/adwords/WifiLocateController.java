package com.prileno.wifilocating.adwords;

/**
 * 测速的汇总：每个下载线程（SpeedDownloadThread）写入自己的速率样本，全部结束后标记完成。
 */
final class WifiLocateController {
    /** Set once sampling is over; the download threads stop reading when they see it. */
    static volatile boolean sampleDone;

    /** KB/s of each download thread, by thread index. */
    final double[] samples;
    final int threadCount;
    /** Number of threads that have finished. */
    int sampleIndex;

    WifiLocateController(int threadCount) {
        this.threadCount = threadCount;
        this.samples = new double[threadCount];
    }

    final void markSampleDone() {
        sampleDone = true;
    }
}
