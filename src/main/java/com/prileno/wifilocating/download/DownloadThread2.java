/*
 * Fetches one byte block of a file over HTTP and writes it at that block's offset in the shared
 * target file. FileDownloader creates one per thread id, starting at 1, and passes in the block
 * size and the bytes already saved. The thread builds its byte range and checks the status code
 * against whether the downloader believes the server honours ranges. It then streams data through
 * a file channel and adds each chunk to the downloader's total. The downloader polls isFinished,
 * isConnected and getDownloaded. getDownloaded also carries status: -1 means the attempt failed,
 * and -2 means a range request got a plain 200 answer.
 */
package com.prileno.wifilocating.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class DownloadThread2 extends Thread {
    /**
     * This is a 1-based block index: block n covers bytes blockSize*(n-1) through blockSize*n-1.
     */
    private int threadId = -1;
    private URL url;
    private File file;
    private int blockSize;
    /**
     * Bytes of this block already on disk, including resumed progress. After the run it may hold
     * -1 (failed) or -2 (range ignored), which the monitor loop reads as signals rather than
     * counts.
     */
    private int downloaded;
    private FileDownloader downloader;
    /**
     * Set once the read loop ends, either at end of stream or because the downloader was
     * cancelled.
     */
    private boolean finished = false;
    /**
     * Set as soon as the response code is accepted. The downloader uses it to decide whether a
     * retry counts against its limit.
     */
    private boolean connected = false;

    public DownloadThread2(FileDownloader downloader, URL url, File file, int blockSize, int downloadedLength,
                           int threadId) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.threadId = threadId;
        this.downloaded = downloadedLength;
        // Negative saved progress is clamped to 0, so the start offset is never pulled back into
        // the previous block.
        if (downloadedLength < 0) {
            this.downloaded = 0;
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final int getDownloaded() {
        return downloaded;
    }

    public final int getThreadId() {
        return this.threadId;
    }

    @Override
    public final void run() {
        // When the block is already complete (downloaded >= blockSize), the thread returns without
        // connecting and without changing any flag.
        if (downloaded < blockSize)
            try {
                HttpURLConnection http = (HttpURLConnection) url
                        .openConnection();
                http.setConnectTimeout(5 * 1000);
                http.setReadTimeout(8 * 1000);
                http.setRequestMethod("GET");

                http.setRequestProperty(
                        "Accept",
                        "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                http.setRequestProperty("Accept-Language", "zh-CN");
                http.setRequestProperty("Referer", url.toString());
                http.setRequestProperty("Charset", "UTF-8");
                http.setRequestProperty(
                        "User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                http.setRequestProperty("Connection", "Keep-Alive");
                // 设置获取实体数据的范围
                if (downloader.isRangeSupported()) {
                    // For example, with blockSize 1000, threadId 2 and downloaded 300, startPos is
                    // 1300 and endPos is 1999.
                    int startPos = blockSize * (threadId - 1) + downloaded;// 开始位置
                    int endPos = blockSize * threadId - 1;// 结束位置
                    // The last block may overrun the file: with total 2500 and three blocks of
                    // 834, thread 3 computes 2501, which is clamped to 2499.
                    if (endPos >= downloader.getTotalSize())
                        endPos = downloader.getTotalSize() - 1;
                    http.setRequestProperty("Range", "bytes=" + startPos + "-"
                            + endPos);
                }
                // The first getResponseCode call sends the request and reads the status line; the
                // later calls below reuse that status.
                http.getResponseCode();

                // The accepted status depends on the mode. A single thread without ranges expects
                // 200, a ranged request expects 206 (partial content), and any other case expects
                // 200.
                boolean responseFlag = false;
                if (!downloader.isRangeSupported()
                        && downloader.getThreadCount() == 1) {
                    if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        responseFlag = true;
                    } else {
                        responseFlag = false;
                    }
                } else if (downloader.isRangeSupported()) {
                    if (http.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                        responseFlag = true;
                    } else {
                        responseFlag = false;
                    }
                } else {
                    if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        responseFlag = true;
                    } else {
                        responseFlag = false;
                    }
                }

                if (responseFlag) {
                    connected = true;
                    InputStream inStream = http.getInputStream();
                    RandomAccessFile randomAccessFile = null;
                    FileChannel channelOut = null;
                    try {
                        BufferedInputStream buffereInputStream = new BufferedInputStream(inStream);
                        byte[] buffer = new byte[8 * 1024]; // 每次读取byte数组为8k
                        int count = 0;
                        // 本地访问文件
                        int skipLength = blockSize * (threadId - 1) + downloaded;
                        // Mode "rwd" writes file content through to storage on every write.
                        randomAccessFile = new RandomAccessFile(
                                this.file, "rwd");
                        channelOut = randomAccessFile.getChannel();
                        channelOut.position(skipLength);

                        // The cancel flag is checked between 8 KB reads, so a cancel takes effect
                        // only after the current read returns or hits the 8-second read timeout.
                        while (!downloader.isCancelled()) {
                            count = buffereInputStream.read(buffer);
                            if (count == -1) {
                                break;
                            }
                            channelOut.write(ByteBuffer.wrap(buffer, 0, count));
                            // The local count feeds getDownloaded and the saved progress.
                            // addDownloaded is synchronized because every block thread adds to the
                            // same total.
                            downloaded += count;
                            downloader.addDownloaded(count);
                        }
                    } finally {
                        // The nested finally blocks make sure the input stream is closed and the
                        // connection dropped even if closing the channel or file throws.
                        try {
                            if (channelOut != null) {
                                channelOut.close();
                            }
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } finally {
                            try {
                                inStream.close();
                            } finally {
                                http.disconnect();
                            }
                        }
                    }
                    // This is reached after a cancel as well as after end of stream.
                    this.finished = true;
                } else if (downloader.isRangeSupported()
                        && http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // the server ignored the Range header; the downloader restarts with one thread
                    downloaded = -2;
                } else {
                    // Any other status becomes an exception, which the catch below turns into a
                    // failed attempt.
                    throw new RuntimeException("error,response code:"
                            + http.getResponseCode());
                }
            } catch (Exception e) {
                // Progress reached so far is stored before the -1 marker replaces it, so the
                // monitor's replacement thread resumes from this point rather than from zero.
                downloader.updateThreadProgress(this.threadId, downloaded);
                this.downloaded = -1;
            }
    }
}
