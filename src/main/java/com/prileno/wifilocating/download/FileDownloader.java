/*
 * Downloads one URL to a local file, split into byte blocks fetched in parallel, and stores
 * per-block progress in AppRecordStore so a later run can resume. The constructor probes the
 * server with a GET to learn the size, range support, validator headers and a file name, and fails
 * unless the status is 200. download presizes the file and rewrites the stored progress and header
 * snapshot. It then starts DownloadThread2 workers, or an UnknownSizeDownloadThread when no size
 * is known. The monitor loop polls every 900 ms and passes the running byte total to the listener.
 * Workers report back through the synchronized addDownloaded and updateThreadProgress. A failed
 * block is restarted, and a server that ignores Range triggers a restart with one thread.
 */
package com.prileno.wifilocating.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.model.FileDownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileDownloader {
    /**
     * The shared byte total across all workers. It is compared with totalSize to detect
     * completion.
     */
    private int downloadedSize = 0;

    // 定义数组保存每个线程已经下载的数据长度
    private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Stays 0 when the server gives no length (see unknownSize).
     */
    private int totalSize = 0;

    private File targetFile;

    /**
     * Decided by the probe and cleared when a worker reports that its range was ignored.
     */
    private boolean supportsRange = true;

    private FileDownloadInfo fileInfo = null;

    private UnknownSizeDownloadThread unknownSizeThread;

    private String url;

    private Context context;

    /**
     * Loop flag for both monitor loops. Each pass clears it and sets it again if any worker is
     * still running. The listener reads it to recognise completion.
     */
    private boolean hasUnfinished = true;

    private int blockSize;

    private DownloadThread2[] threads;

    /**
     * Volatile because cancel may run on another thread while workers and the monitor poll it.
     */
    private volatile boolean cancelled;

    private boolean unknownSize = false;

    /**
     * Counts retries that happened while no other worker was connected; compared with maxRetry,
     * which initThreads sets to 5.
     */
    private int retryCount;

    private int maxRetry;

    /**
     * Makes restart run at most once per downloader.
     */
    private boolean stopping = false;

    private DownloadProgressCallback listener;

    private AppRecordStore db;

    private int threadCount;

    public FileDownloader(Context context, String downloadUrl, File fileSaveDir,
                          String filename, int threadNum, boolean goOnLast,
                          boolean needIncrCount) {

        HttpURLConnection conn = null;
        try {
            this.context = context;
            this.url = downloadUrl;
            this.db = AppRecordStore.getInstance(this.context);
            this.threadCount = threadNum;
            if (!fileSaveDir.exists()) {
                fileSaveDir.mkdirs();
            }
            // The first probe allows compressed encoding and, when requested, sends the dl-cnt
            // header. The second probe below sends neither.
            conn = openConnection(true, needIncrCount);
            conn.connect();

            logHeaders(conn);
            // Only 200 counts as success. Anything else is thrown and then rewrapped by the catch
            // below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String transEncodingHeader = conn
                        .getHeaderField("Transfer-Encoding");
                // Ranges are assumed only when the body is neither chunked nor of unknown length,
                // and Accept-Ranges is present and not "none".
                if (transEncodingHeader != null
                        && transEncodingHeader.equalsIgnoreCase("chunked")) {
                    supportsRange = false;
                } else if (conn.getContentLength() == -1) {
                    supportsRange = false;
                } else {
                    String acceptRangeField = conn.getHeaderField("Accept-Ranges");
                    if (acceptRangeField != null
                            && !"none".equalsIgnoreCase(acceptRangeField)) {
                        // 文件确实支持断点续传
                        supportsRange = true;
                    } else {
                        supportsRange = false;
                    }
                }

                // Without ranges, only one thread can fetch the whole body.
                if (!supportsRange)
                    this.threadCount = 1;

                totalSize = conn.getContentLength();
                // A second probe asks for an uncompressed body, because a compressed response may
                // carry no usable Content-Length.
                if (totalSize <= 0) {
                    // 后面根据再次setRequestProperty("Accept-Encoding", "identity")获取
                    conn.disconnect();
                    conn = openConnection(false, false);
                    conn.connect();
                    logHeaders(conn);
                    totalSize = conn.getContentLength();
                    // Still no length: the total stays 0, unknownSize is set, and thread setup is
                    // skipped further down.
                    if (totalSize <= 0) {
                        // 当获取到的大小还是小于0时，将totalSize设为0
                        totalSize = 0;
                        unknownSize = true;
                    }
                }
                // This snapshot of validator headers is compared with the stored one in
                // loadLastProgress to decide whether saved progress still matches the remote file.
                FileDownloadInfo tmpInfo = new FileDownloadInfo();
                tmpInfo.setContentLength(conn.getContentLength());
                tmpInfo.setContentType(conn.getContentType());
                tmpInfo.setDate(conn.getDate());
                tmpInfo.setLastModified(conn.getLastModified());

                String requiredEtag = conn.getHeaderField("ETag");
                if (requiredEtag != null) {
                    tmpInfo.setEtag(requiredEtag);
                }

                String md5 = conn.getHeaderField("Content-MD5");
                if (md5 != null) {
                    // Quote characters are stripped from the Content-MD5 value before it is
                    // stored.
                    tmpInfo.setMd5(md5.replaceAll("\"", ""));
                }

                this.fileInfo = tmpInfo;
                this.fileInfo.setDownPath(this.url);

                if (filename == null || TextUtils.isEmpty(filename)) {
                    // toBaseName keeps only the last path segment of the response-derived name, so
                    // the file is created directly inside fileSaveDir.
                    filename = toBaseName(getFileName(conn));
                }

                this.targetFile = new File(fileSaveDir, filename);
                // Blocks and resume state are set up only for a known length; the unknown-size
                // path uses its own thread.
                if (!unknownSize) {
                    initThreads(this.threadCount);
                    loadLastProgress(goOnLast);
                }

            } else {
                throw new RuntimeException("server no response,response code:"
                        + conn.getResponseCode());
            }

        } catch (Exception e) {
            // Every failure, including a non-200 status, surfaces as a RuntimeException with this
            // fixed message, and the cause is not attached.
            throw new RuntimeException("don't connection this url");
        } finally {
            // Closes whichever probe connection is current; the first one was already disconnected
            // before the second probe.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Captures everything after "filename=" to the end of the header, including quotes and any
     * parameters that follow.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern
            .compile(".*filename=(.*)");

    /**
     * Keeps the text after the last '/' or '\\', so "a/b\\c.apk" becomes "c.apk". An empty result,
     * "." or ".." is replaced by a random UUID, because those would name the directory itself or
     * its parent.
     */
    private static String toBaseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'),
                name.lastIndexOf('\\')) + 1).trim();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
            return UUID.randomUUID().toString();
        }
        return base;
    }

    /**
     * Picks the name in this order: the Content-Disposition filename, then the last segment of the
     * final URL if a redirect changed it, then the last segment of the decoded request URL, and
     * finally a random UUID.
     */
    private String getFileName(HttpURLConnection conn)
            throws UnsupportedEncodingException {
        String filePathUrlStr = "";
        int i = 0;
        for (i = 0;; i++) {
            // Header fields are walked by index until getHeaderField returns null, which marks the
            // end of the list.
            String header = conn.getHeaderField(i);
            if (header == null)
                break;
            String key = conn.getHeaderFieldKey(i);
            if ("Content-Disposition".equalsIgnoreCase(key)) {
                Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(header);
                if (m.find()) {
                    filePathUrlStr = m.group(1);
                    // Re-decodes the header's bytes from ISO-8859-1 as UTF-8, so a UTF-8 file name
                    // that was read as Latin-1 comes out correctly.
                    filePathUrlStr = new String(
                            filePathUrlStr.getBytes("iso-8859-1"), "utf-8");
                    filePathUrlStr = filePathUrlStr
                            .replaceAll("\"", "").replace("'", "").trim();
                    return filePathUrlStr;
                }
            }
        }
        String realUrlStr = conn.getURL().toString();

        // After connect, getURL reflects any redirect that was followed, so a difference from the
        // request URL means a redirect occurred.
        if (!this.url.equals(realUrlStr)) {
            String lastPathSegment = realUrlStr.substring(realUrlStr
                    .lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(lastPathSegment)) {
                // Drops the query string, so "app.apk?v=2" becomes "app.apk".
                int lastIndex = lastPathSegment.indexOf("?");
                if (lastIndex != -1) {
                    lastPathSegment = lastPathSegment.substring(0, lastIndex);
                }
                filePathUrlStr = lastPathSegment.trim();
                if (!TextUtils.isEmpty(filePathUrlStr)) {
                    return filePathUrlStr;
                }
            }
        }

        String decodedUrl = URLDecoder.decode(this.url, "utf-8");

        filePathUrlStr = decodedUrl
                .substring(decodedUrl.lastIndexOf('/') + 1);

        if (null == filePathUrlStr || "".equals(filePathUrlStr.trim())) {// 如果获取不到文件名称
            filePathUrlStr = UUID.randomUUID().toString();// 默认取一个文件名
        } else {
            int lastIndex = filePathUrlStr.indexOf("?");
            if (lastIndex != -1) {
                filePathUrlStr = filePathUrlStr.substring(0, lastIndex);
            }
            filePathUrlStr = filePathUrlStr.trim();
            if (filePathUrlStr.equals("")) {
                filePathUrlStr = UUID.randomUUID().toString();
            }
        }
        return filePathUrlStr;
    }

    private HttpURLConnection openConnection(boolean enableEncoding,
                                              boolean needIncrCount) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(this.url)
                .openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(8 * 1000);
        conn.setRequestMethod("GET");

        conn.setRequestProperty(
                "Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
        conn.setRequestProperty("Accept-Language", Locale.getDefault()
                .toString());
        conn.setRequestProperty("Referer", this.url);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Cache-Control", "no-cache");

        if (!enableEncoding)
            conn.setRequestProperty("Accept-Encoding", "identity");

        if (needIncrCount)
            conn.setRequestProperty("dl-cnt", "1");

        conn.setRequestProperty(
                "User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        conn.setRequestProperty("Connection", "Keep-Alive");
        return conn;
    }

    /**
     * Resumes saved progress only when the caller asks for it, rows exist, ranges work, the file
     * exists, and the stored header snapshot equals the fresh one. Afterwards, if the map's size
     * differs from the thread count, every slot is reset to 0; otherwise the positive values are
     * summed into downloadedSize.
     */
    private void loadLastProgress(boolean goOnLast) {
        // 查询出已经下载过的数据长度
        SparseIntArray infos = this.db.queryThreadProgress(
                this.url);

        FileDownloadInfo info = this.db.queryFileInfo(
                this.url);
        FileDownloadInfo tmpInfo = this.fileInfo;
        boolean goOnLastConfirm = goOnLast && infos.size() > 0
                && supportsRange
                && targetFile.exists()
                && tmpInfo.equals(info);
        if (goOnLastConfirm) {
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                int tid = infos.keyAt(i);
                int progress = infos.valueAt(i);
                this.threadProgress.put(tid, progress);

            }
        }

        // For example, three stored rows but one thread now means the rows cannot be mapped to
        // blocks, so all progress starts again from zero.
        if (this.threadProgress.size() != this.threads.length) {
            this.threadProgress.clear();
            int threadLen = this.threads.length;
            for (int i = 0; i < threadLen; i++) {

                this.threadProgress.put(i + 1, 0);
            }
            this.downloadedSize = 0;
        } else {

            for (int i = 0; i < this.threads.length; i++) {
                if (this.threadProgress.get(i + 1) > 0) {
                    this.downloadedSize += threadProgress.get(i + 1);
                }
            }
        }
    }

    private void initThreads(int threadNum) {

        // Ceiling division: a total of 2500 over 3 threads gives blocks of 834. The 2502 bytes
        // covered are cut back by the end clamp in DownloadThread2.
        this.blockSize = (totalSize % threadNum) == 0 ? totalSize / threadNum
                : totalSize / threadNum + 1;
        this.threads = new DownloadThread2[threadNum];

        // Each call to initThreads, including the one made by restart, resets the retry budget.
        this.maxRetry = 5;
        this.retryCount = 0;
    }

    /**
     * Collects the headers in response order and formats each one as "key:value". The status line
     * has a null key, so it gets no prefix.
     */
    private static void logHeaders(HttpURLConnection conn) {
        String info = null;
        Map<String, String> headers = new LinkedHashMap<String, String>();
        int i = 0;
        for (i = 0;; i++) {
            String header = conn.getHeaderField(i);

            if (header == null)
                break;
            String key = conn.getHeaderFieldKey(i);
            headers.put(key, header);
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            info = key != null ? key + ":" : "";
            info += entry.getValue();
        }
    }

    /**
     * Writes each live worker's count to the map and the store. Workers showing -1 are skipped
     * because their catch block already saved their progress. A -2 is stored as 0 by the clamp in
     * updateThreadProgress.
     */
    private void saveThreadProgress() {
        if (!unknownSize) {
            int len = this.threads.length;
            for (int i = 0; i < len; i++) {
                DownloadThread2 thread = threads[i];
                if (thread != null && thread.getDownloaded() != -1) {
                    updateThreadProgress(thread.getThreadId(),
                            thread.getDownloaded());
                }
            }

        }
    }

    /**
     * Synchronized, and guarded by stopping, so it runs once. It interrupts the current workers,
     * deletes the stored rows, rebuilds a single block over the whole file, and starts it. With
     * threadCount 1 and ranges off, the new worker expects a plain 200.
     */
    private synchronized void restart() throws Exception {
        if (!stopping) {
            stopping = true;
            try {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null)
                        threads[i].interrupt();
                }

                this.db.deleteFileTasks(this.url);

                threadCount = 1;
                initThreads(threadCount);
                loadLastProgress(false);
                startThreads();
            } catch (Exception e) {
                saveThreadProgress();
                throw new Exception("file download error");
            }
        }
    }

    private void startThreads() throws MalformedURLException {
        URL url = new URL(this.url);
        int len = threads.length;
        for (int i = 0; i < len; i++) {
            // A slot whose block is complete, or any slot once the total is reached, gets null,
            // and the monitor treats null as finished. For example, with blocks of 834 and
            // progress {1:834, 2:100, 3:0}, slot 1 stays null and thread 2 resumes at byte 934.
            if (!(this.threadProgress.get(i + 1) < blockSize && downloadedSize < totalSize))
                threads[i] = null;
            else {
                // 启动线程，分别下载自己需要下载的部分
                this.threads[i] = new DownloadThread2(this, url, targetFile,
                        blockSize, this.threadProgress.get(i + 1), i + 1);
                this.threads[i].setPriority(7);
                this.threads[i].start();
            }
        }
    }

    private void monitorThreads() throws Exception {
        URL url = new URL(this.url);
        // Each pass assumes all workers are done and sets hasUnfinished again if any non-null
        // worker is unfinished. A -1 gets a fresh worker from the saved progress; a -2 triggers
        // restart and ends the pass.
        while (hasUnfinished && !cancelled) {
            hasUnfinished = false;
            // 循环判断所有线程是否完成下载
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].isFinished()) {
                    hasUnfinished = true;
                    // 如果下载失败,再重新下载
                    if (threads[i].getDownloaded() == -1) {
                        if (cancelled) {
                            throw new RuntimeException(
                                    "downloader has been stoped!");
                        }

                        // The limit is checked before a worker is replaced. The exception
                        // propagates to download, whose catch saves progress.
                        if (retryCount >= maxRetry) {
                            throw new RuntimeException("retry times over limit！");
                        }

                        // A failure counts against the budget only when no other worker is
                        // currently streaming.
                        if (!hasConnectedThread()) {
                            retryCount++;
                        }
                        threads[i] = new DownloadThread2(this, url, targetFile,
                                blockSize, this.threadProgress.get(i + 1), i + 1);
                        threads[i].setPriority(7);
                        threads[i].start();

                    } else if (threads[i].getDownloaded() == -2) {
                        supportsRange = false;
                        restart();
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(downloadedSize);
            }

            // Reaching the exact total calls cancel, which saves progress and sets the flag that
            // ends both this loop and the workers' read loops. The remaining workers are then
            // interrupted.
            if (downloadedSize == totalSize) {
                cancel();
                interruptThreads();
            }
            Thread.sleep(900);// 间隔一定的时间
        }
    }

    private void monitorUnknownSize() throws InterruptedException {
        // Sleeps before checking, so the listener's first report comes after 900 ms. The loop ends
        // once the single worker reports itself finished or the download is cancelled.
        while (hasUnfinished && !cancelled) {
            Thread.sleep(900);
            hasUnfinished = false;
            if (this.unknownSizeThread != null && !unknownSizeThread.isFinished())
                hasUnfinished = true;

            if (listener != null) {
                listener.onProgress(downloadedSize);
            }
        }
    }

    /**
     * A worker counts as connected only while its thread is alive and its response has been
     * accepted.
     */
    private boolean hasConnectedThread() {
        boolean hasConnectedThread = false;
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null && threads[i].isAlive()
                    && threads[i].isConnected()) {
                hasConnectedThread = true;
                break;
            }
        }
        return hasConnectedThread;
    }

    private void interruptThreads() {
        for (int i = 0; i < threads.length; i++) {
            if (this.threads[i] != null && threads[i].isAlive()) {
                threads[i].interrupt();
            }
        }
    }

    /**
     * Presizes the file to totalSize (0 when unknown), replaces the stored rows with the current
     * progress and header snapshot, and saves the snapshot's new id. It then runs the matching
     * worker path and returns the bytes counted. Any exception saves progress and is rethrown as a
     * generic Exception.
     */
    public final int download(DownloadProgressCallback listener)
            throws Exception {
        try {
            this.listener = listener;

            RandomAccessFile randOut = new RandomAccessFile(this.targetFile,
                    "rw");
            try {
                randOut.setLength(this.totalSize);
            } finally {
                randOut.close();
            }

            // 删除下载信息
            this.db.deleteFileTasks(this.url);
            // 保存使用多线程下载时，每个线程的启始位置
            this.db.insertThreadProgress(
                    this.url, threadProgress);
            // 保存响应消息头
            long id = this.db.insertFileInfo(this.fileInfo);
            this.fileInfo.setId(id);

            if (unknownSize) {
                URL url = new URL(this.url);
                this.unknownSizeThread = new UnknownSizeDownloadThread(
                        this, url, this.targetFile);
                unknownSizeThread.setPriority(Thread.NORM_PRIORITY);
                unknownSizeThread.start();

                monitorUnknownSize();
                // Stored rows are removed only after a finished download; after a cancel they stay
                // for a later resume.
                if (!hasUnfinished) {
                    // 下载完成删除下载信息
                    this.db.deleteFileTasks(this.url);
                }

                return downloadedSize;
            } else {
                // 启动多线程进行数据下载
                startThreads();
                // 监控每个线程下载完没有
                monitorThreads();
                if (downloadedSize == totalSize) {
                    // 下载完成删除下载信息
                    this.db.deleteFileTasks(this.url);
                }

                return downloadedSize;
            }
        } catch (Exception e) {
            saveThreadProgress();
            throw new Exception("file download error");
        }
    }

    /**
     * Sets the flag first, so workers stop reading, and then saves each worker's current count.
     */
    public final void cancel() {
        cancelled = true;
        saveThreadProgress();
    }

    /**
     * Several workers call this at once. Negative counts are ignored.
     */
    protected final synchronized void addDownloaded(int count) {
        if (count >= 0) {
            this.downloadedSize += count;
        }
    }

    /**
     * Negative progress is clamped to 0 before it reaches the map and the store.
     */
    protected final synchronized void updateThreadProgress(int threadId,
                                                           int progress) {
        if (progress < 0)
            progress = 0;
        this.threadProgress.put(threadId, progress);
        this.db.updateThreadDownLength(this.url,
                threadId, progress);
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean isUnknownSize() {
        return unknownSize;
    }

    public final int getTotalSize() {
        return totalSize;
    }

    public final int getDownloadedSize() {
        return downloadedSize;
    }

    public final String getFilePath() {
        if (this.targetFile == null) {
            return null;
        }
        return this.targetFile.getAbsolutePath();
    }

    public final File getFile() {
        return this.targetFile;
    }

    public final boolean isRangeSupported() {
        return this.supportsRange;
    }

    public final int getThreadCount() {
        return this.threadCount;
    }

    public final FileDownloadInfo getFileInfo() {
        return this.fileInfo;
    }

    /**
     * Read by TaskProgressListener: false only after a monitor pass has found no unfinished
     * worker.
     */
    public final boolean hasUnfinished() {
        return this.hasUnfinished;
    }
}
