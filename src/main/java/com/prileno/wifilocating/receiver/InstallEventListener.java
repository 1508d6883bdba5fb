/*
 * Reacts to install events for the configured packages while monitoring is active. Each event
 * first checks the configured end time. It then acts only when USB is connected and the package
 * installer screen has not been seen in front within the last maxInterval milliseconds.
 * Replacements only record statistics. A new install of a package marked for warning gets a
 * floating overlay, and one marked only for logging gets a statistic. The overlay is stored in the
 * monitor's floatView field, which the trust, uninstall, close and back-key listeners remove and
 * clear.
 */
package com.prileno.wifilocating.receiver;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.support.BackableLinearLayout;

/**
 * 安装事件监听回调
 */
final class InstallEventListener implements InstallEventCallback {
    /**
     * Monitor that owns the config, the USB flag, the installer timestamp, the window manager and
     * the floating view this listener reads and writes.
     */
    final UsbInstallMonitor outer;

    InstallEventListener(UsbInstallMonitor outer) {
        this.outer = outer;
    }

    @Override
    public void onInstallEvent(String packageName, boolean isReplaced) {
        //首先检查endtime是否过期，过期停止监听
        long et = outer.config.getEndTime();
        long nowtime = System.currentTimeMillis();
        if (nowtime > et) {
            // stopMonitoring also sets usbConnected to false, so the check below fails and an
            // expired event is not acted on.
            outer.stopMonitoring();
        }
        //当usb连接并且安装事件的时间与installer显示时间之差大于maxinterval时
        if ((outer.usbConnected) && (System.currentTimeMillis() - outer.lastInstallerTime > outer.maxInterval)) {
            if (isReplaced) {
                // needWarnning is checked before needUpLog, so a package marked for both only gets
                // the warning path. An update never opens the overlay.
                if (outer.config.needWarnning(packageName)) {
                    StatRecorder.getInstance().recordFunctionUse("s731up_" + packageName);
                } else if (outer.config.needUpLog(packageName)) {// if true , upload log
                    StatRecorder.getInstance().recordFunctionUse("SI070up_" + packageName);
                }
            } else {// package is a new install
                if (outer.config.needWarnning(packageName)) {
                    showWarnningWindow(packageName);
                } else if (outer.config.needUpLog(packageName)) {
                    StatRecorder.getInstance().recordFunctionUse("SI070_" + packageName);
                }
            }
        }
    }

    @Override
    public void onUninstalled(String packageName) {
    }

    /**
     * 如果已经在显示悬浮窗，则直接返回
     *
     * @param packageName 包名
     */
    private void showWarnningWindow(final String packageName) {
        // Only one overlay exists at a time. floatView stays non-null until one of the four
        // listeners removes it, so later installs are dropped until then.
        if (outer.floatView != null) {
            return;
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = outer.packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A package that cannot be found, for example one already removed, gets no overlay and no
        // statistic.
        if (appInfo == null) {
            return;
        }

        Application context = GlobalApplication.getInstance();

        // Fetched once and cached on the monitor, so the listeners that call removeView use the
        // same WindowManager that added the view.
        if (outer.windowManager == null) {
            outer.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        final WindowManager wm = outer.windowManager;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the shorter screen side, so the width fits portrait orientation. On a 1920x1080
        // screen the width is 1080.
        int screenWith = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 类型
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = screenWith;
        // 设置显示的模式
        params.gravity = Gravity.BOTTOM;
        // FLAG
        params.flags |= 0x40;
        params.format = PixelFormat.RGBA_8888;
        // 竖屏显示
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent. The window layout comes from params when addView runs.
        outer.floatView = (BackableLinearLayout) inflater.inflate(R.layout.float_window_app_install_warnning, null, false);
        TextView tvAppName = (TextView) outer.floatView.findViewById(R.id.tvAppName);
        tvAppName.setText(packageName);

        Button btnTrust = (Button) outer.floatView.findViewById(R.id.btnTrust);
        btnTrust.setOnClickListener(new TrustAppClickListener(this, packageName));

        Button btnUninstall = (Button) outer.floatView.findViewById(R.id.btnUninstall);
        btnUninstall.setOnClickListener(new UninstallClickListener(this, packageName));

        ImageView ivClose = (ImageView) outer.floatView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new CloseClickListener(this, packageName));

        // Back presses on the overlay close it the same way the close icon does.
        outer.floatView.setOnBackpressedListener(new BackKeyListener(this, packageName));
        try {
            wm.addView(outer.floatView, params);
        } catch (RuntimeException e) {
            // If addView throws, floatView is reset so the next event can try again, and the shown
            // statistic below is not recorded.
            outer.floatView = null;
            return;
        }
        StatRecorder.getInstance().recordFunctionUse("s731_" + packageName);
    }
}
