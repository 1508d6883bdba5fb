package com.prileno.wifilocating.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Screen sizes, choosers, notifications and the app's private files.
 */
public final class DensityUtils {

    /** Id of the notification that a pushed message shows. */
    private static final int PUSH_NOTIFICATION_ID = 1;

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void startChooser(Activity activity, Intent intent, String title) {
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
        }
    }

    /** Removes the pushed-message notification. */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PUSH_NOTIFICATION_ID);
    }

    public static void cancelNotification(int id) {
        ((NotificationManager) GlobalApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /** Copies an asset to a file; false if it fails. */
    public static boolean copyAssetFile(Context context, String assetPath, String filePath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetPath);
            out = new FileOutputStream(filePath);
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** The text of a file in the app's files dir; "" if it cannot be read. */
    public static String readFileContent(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Downloads the script stored under cdnid on the server into name + ".js" in the files dir.
     * The old file is replaced only after the whole download arrived.
     */
    public static void updateFile(Context context, String name, String cdnid) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(RemoteCalls.serverUrl() + "cdn/" + cdnid).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            copy(in, content);
            out = context.openFileOutput(name + ".js", Context.MODE_PRIVATE);
            content.writeTo(out);
        } catch (Exception e) {
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
