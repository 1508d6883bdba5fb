/*
 * Handles a tap on an app item's button and picks one action from the app's state, checked in
 * order. A type "2" entry opens its URL. An installed package is launched. A finished download is
 * installed. Otherwise a new download is added and reported. A task that is already waiting or
 * downloading makes the tap do nothing, so repeated taps do not queue it twice.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;

final class AppItemClickHandler implements View.OnClickListener {
    final AppWallAdapter adapter;
    final AppInfo appInfo;
    final AppItemViewHolder holder;

    AppItemClickHandler(AppWallAdapter adapter, AppInfo appInfo, AppItemViewHolder holder) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A type "2" entry only opens its url, and a null or empty url makes the tap do nothing.
        if ("2".equals(this.appInfo.getType())) {
            if ((this.appInfo.getUrl() == null) || (this.appInfo.getUrl().equals(""))) {
                return;
            }
            AppWallTabItemFragment_HOnly.openUrl(this.adapter.fragment, this.appInfo.getUrl());// 打开clickUrl
            return;
        }
        if (this.adapter.fragment.installStore.getInstalledPackage(this.appInfo.getPackageName()) != null) {// 已安装,打开应用
            Intent launchIntent = this.adapter.fragment.appContext.getPackageManager().getLaunchIntentForPackage(this.appInfo.getPackageName());
            // A package that is installed but has no launcher activity gives a null intent, and
            // nothing is started.
            if (launchIntent == null) {
                return;
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.fragment.startActivity(launchIntent);
            return;
        }

        DownloadTask task = this.adapter.fragment.installStore.findDownloaded(this.appInfo);
        if (task != null) {
            // When installApk returns false for the finished task, the button returns to its idle
            // state.
            if (!AppWallTabItemFragment_HOnly.installApk(this.adapter.fragment, task)) {
                AppWallTabItemFragment_HOnly.showDownloadButton(this.adapter.fragment, this.holder);
            }
            return;
        }
        task = this.adapter.fragment.installStore.getTask(this.appInfo.getAppId());
        // A task that exists but is neither waiting nor downloading, such as a paused one, is
        // passed to addTask again.
        if ((task == null) || ((!task.isWaiting()) && (!task.isDownloading()))) {// 开始下载

            this.adapter.fragment.installStore.addTask(this.appInfo);

            // 点击下载事件统计
            String dot = "{\"apphid\":\"" + this.appInfo.getAppId() + "\",\"pn\":\"" + this.appInfo.getPackageName() + "\"}";
            this.adapter.fragment.appListLoader.report("store-02", "d", "l", dot);
        }
    }
}
