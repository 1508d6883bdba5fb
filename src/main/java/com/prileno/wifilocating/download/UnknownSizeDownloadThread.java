package com.prileno.wifilocating.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file whose size the server does not tell, in one piece and without a Range header,
 * appending to the target file until the stream ends or the downloader is cancelled.
 */
public final class UnknownSizeDownloadThread extends Thread {
    private URL url;
    private File file;
    private FileDownloader downloader;
    private boolean finished = false;

    public UnknownSizeDownloadThread(FileDownloader downloader, URL url, File file) {
        this.downloader = downloader;
        this.url = url;
        this.file = file;
    }

    /**
     * True once the thread has stopped, also after an error: the caller's file check then decides
     * whether the download is usable.
     */
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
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
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("error,response code:" + http.getResponseCode());
            }
            InputStream inStream = http.getInputStream();
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inStream);
                RandomAccessFile randomAccessFile = new RandomAccessFile(this.file, "rwd");
                try {
                    randomAccessFile.setLength(0);
                    byte[] buffer = new byte[8 * 1024];
                    int count;
                    while (!downloader.isCancelled()) {
                        count = bufferedInputStream.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, count);
                        downloader.addDownloaded(count);
                    }
                } finally {
                    randomAccessFile.close();
                }
            } finally {
                inStream.close();
            }
        } catch (Exception e) {
        } finally {
            this.finished = true;
        }
    }
}
