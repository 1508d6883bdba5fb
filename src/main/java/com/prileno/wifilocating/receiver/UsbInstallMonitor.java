/*
 * Process-wide coordinator that watches installs of configured packages during a configured time
 * window while USB is connected. startIfInWindow either schedules an alarm for the start time or
 * calls startMonitoring. startMonitoring registers the USB receiver on the main thread and
 * attaches InstallEventListener to ReceiverManager for each decrypted package name. The USB
 * receiver sets usbConnected and restarts the watcher thread that records when the installer
 * screen is shown. Package-private fields are shared with the helper classes, and stopMonitoring
 * undoes the registrations and stops the watcher.
 */
package com.prileno.wifilocating.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.UsbInstallMonitorConfig;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StartMonitorService;
import com.prileno.wifilocating.ui.support.BackableLinearLayout;
import com.prileno.wifilocating.util.CipherFactory;

public class UsbInstallMonitor {
    /**
     * Volatile so double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile UsbInstallMonitor instance;
    /**
     * Static, so one polling thread is tracked. It is replaced only in restartWatcher.
     */
    private static InstallerWatcherThread watcher = null;
    private boolean monitoring = false;
    volatile boolean usbConnected = false;// USB是否连接
    /**
     * Wall-clock millis when the installer screen was last seen. It stays 0 until then, so the gap
     * check passes for any realistic maxInterval.
     */
    long lastInstallerTime = 0l;
    /**
     * Copied from config only when at least one package name decrypts. Otherwise it stays 0.
     */
    long maxInterval = 0l;
    /**
     * Guards only the monitoring flag, separately from the object lock taken by the synchronized
     * methods.
     */
    private final Object lock = new Object();
    private InstallEventCallback installListener = new InstallEventListener(this);

    BroadcastReceiver usbReceiver = new UsbStateReceiver(this);
    WindowManager windowManager;
    BackableLinearLayout floatView;
    private GlobalApplication app;
    UsbInstallMonitorConfig config;
    private Handler handler;

    ActivityManager activityManager;
    PackageManager packageManager;

    static final String tag = UsbInstallMonitor.class.getSimpleName();

    public static UsbInstallMonitor getInstance() {
        if (instance == null) {
            synchronized (UsbInstallMonitor.class) {
                if (instance == null) {
                    instance = new UsbInstallMonitor();
                }
            }
        }
        return instance;
    }

    public UsbInstallMonitor() {
        this.app = GlobalApplication.getInstance();
        config = ConfigHolder.getInstance(app).getManager().getConf(UsbInstallMonitorConfig.class);
        handler = new Handler(Looper.getMainLooper());
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = app.getPackageManager();
    }

    private void setMonitoring(boolean monitoring) {
        synchronized (lock) {
            this.monitoring = monitoring;
        }
    }

    /**
     * May run again: the receiver is registered only on the first call, but the listener is
     * removed and re-added for every package on each call.
     */
    private synchronized void startMonitoring() {
        if (!isMonitoring()) {
            setMonitoring(true);
            handler.post(new ReceiverRegisterTask(this));
        }
        ReceiverManager rm = ReceiverManager.getInstance();
        rm.removeListener(installListener);
        //解密配置中的每个包名，并为其注册安装事件监听
        for (String enc : config.getPkgList()) {
            String pn = null;
            try {
                // Package names are stored encrypted. trim drops surrounding whitespace, and a
                // name that fails to decrypt is skipped.
                pn = CipherFactory.getCipher(0).decrypt(enc).trim();
            } catch (Exception e) {
            }

            if (pn != null) {
                rm.addListener(pn, installListener);
                maxInterval = config.getMaxInterval();
            }
        }
    }

    final void stopMonitoring() {
        ReceiverManager.getInstance().removeListener(installListener);//取消install广播监听
        if (isMonitoring()) {
            // Unregistering is posted to the same main-thread handler as registration, so the two
            // run in call order.
            handler.post(new ReceiverUnregisterTask(this));
            setMonitoring(false);
        }
        // Clearing this makes the USB check fail right after an expiry stop, and it also ends the
        // watcher loop.
        usbConnected = false;
        if (watcher!=null){
            watcher.requestStop();
        }
    }

    private boolean isMonitoring() {
        synchronized (lock) {
            return monitoring;
        }
    }

    /**
     * 说明：重新启动InstallerWatcher线程，该线程轮询前台activity（当activity是安装软件时，记录下时间）
     */
    final synchronized void restartWatcher() {

        // Stops and interrupts a live watcher so its sleep ends promptly. A new thread is started
        // either way, so each USB connect gets a fresh poller.
        if (watcher != null && watcher.isAlive()) {
            watcher.requestStop();
            watcher.interrupt();
            watcher = null;

        }
        watcher = new InstallerWatcherThread(this);
        watcher.start();
    }

    /**
     * 未到监控开始时间时，设置闹钟在开始时间启动StartMonitorService；处于监控时间段内则直接开始监控
     */
    public final void startIfInWindow() {
        // An empty package list means there is nothing to watch, so no alarm is set and monitoring
        // does not start.
        if (config.getPkgList().length != 0) {
            long st = config.getStartTime();
            long et = config.getEndTime();
            long now = System.currentTimeMillis();
            // Example: with a 10:00 to 12:00 window, a call at 9:00 sets an alarm for 10:00, a
            // call at 11:00 starts monitoring, and a call at 13:00 does nothing.
            if (now < st) {
                //如果当前时间没有过监控时间的起始
                AlarmManager am = app.getAlarmManager();
                Intent i = new Intent(app.getApplicationContext(), StartMonitorService.class);
                PendingIntent pi = PendingIntent.getService(app, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC does not wake the device. Request code 0 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, so a repeat call replaces the earlier alarm.
                am.set(AlarmManager.RTC, st, pi);
            } else if (now <= et) {
                startMonitoring();//如果当前时间在监控时间内，直接开始监控
            }
        }
    }

    public final void stop() {
        stopMonitoring();
    }

}
