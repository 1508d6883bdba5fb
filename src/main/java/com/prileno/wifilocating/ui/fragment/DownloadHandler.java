/*
 * Downloads an APK on this handler's looper and then opens the system installer for it. A message
 * with what 0 carries the url and title in its bundle. The file is streamed to the download
 * directory under a timestamp name, and the shared DownloadNotification is updated in 5% steps.
 * Success or failure both remove the title from owner.activeDownloads and cancel the notification.
 * The network I/O blocks this looper's thread for the whole download.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prileno.wifilocating.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadHandler extends Handler {
    public DownloadHandler(WifiListFragment fragment, Looper looper) {
        super(looper);
        owner = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 0 is handled; messages with any other code are ignored.
            case 0 :
                // 检查下载目录是否存在
                File path = new File(WifiListFragment.DOWNLOAD_PATH);
                if (!path.exists()) {
                    // The directory is created on demand before any file is written into it.
                    path.mkdirs();
                }
                // 从传入参数中获取待下载文件的信息
                String downloadUri = msg.getData().getString("url");
                String contentName = msg.getData().getString("title");

                // 直接以当前时间作为名字命名下载文件
                String fileFullPath = WifiListFragment.DOWNLOAD_PATH + String.valueOf(System.currentTimeMillis()) + ".apk";

                // 在通知上显示内容名称
                owner.downloadNotification.setContentName(contentName);

                try {
                    URL url = new URL(downloadUri);
                    URLConnection conn = url.openConnection();
                    // A stalled connect fails after 2 s, and any single read that waits more than
                    // 3 s also fails; either one goes to the catch block.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(3000);
                    conn.connect();

                    // 获取文件大小
                    int filesize = conn.getContentLength();

                    // 将该文件保存到下载目录中
                    InputStream stream = conn.getInputStream();
                    InputStream is = new BufferedInputStream(stream);
                    OutputStream os = null;
                    try {
                    os = new FileOutputStream(fileFullPath);

                    // 构造读取文件用的缓冲区，每次读取 1k数据
                    byte[] buff = new byte[1024];
                    int ch = 0;
                    int previous = 0;
                    long processed = 0L;

                    // 将数据持续读取并写入到文件中
                    while ((ch = is.read(buff)) != -1) {
                        os.write(buff, 0, ch);
                        processed += ch;

                        // 确定增加后的进度
                        int increment = (int) ((processed * 100) / filesize);

                        // 如果距离上次更新进度已经超过 5%,重新设置界面
                        if (increment - previous >= 5) {
                            owner.downloadNotification.setProgress(increment);
                            owner.downloadNotification.postNotify();

                            // 更新以前的百分比
                            previous = increment;
                        }
                    }
                    os.flush();
                    } finally {
                        // The nested finally closes the input stream even if closing the output
                        // stream throws.
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    }

                    // 将下载完成的资源，从活动下载资源列表中删除
                    owner.activeDownloads.remove(contentName);
                    // 下载结束后，直接开始安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The finished file is handed to the package installer by file URI with the
                    // APK MIME type.
                    intent.setDataAndType(Uri.fromFile(new File(fileFullPath)), "application/vnd.android.package-archive");
                    owner.startActivity(intent);
                    // 成功后取消下载通知
                    owner.downloadNotification.cancel();
                } catch (Exception e) {
                    owner.messageHandler.showToast(owner.getString(R.string.msg_filedownload_error));
                    owner.downloadNotification.cancel();
                    owner.activeDownloads.remove(contentName);
                }
                break;
        }
    }

    final WifiListFragment owner;
}
