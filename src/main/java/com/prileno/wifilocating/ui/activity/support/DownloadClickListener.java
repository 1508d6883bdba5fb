/*
 * Handles a tap on a list row's button by opening a link, launching, installing, starting or
 * resuming, or pausing, depending on the app's state in the registry. A Boolean tag on the button
 * blocks repeat taps for 360 ms, cleared by ResetClickTagTask posted on the adapter's handler.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;

final class DownloadClickListener implements View.OnClickListener {
    final AppInfo appInfo;
    final AppListAdapter adapter;
    final AppListViewHolder holder;

    DownloadClickListener(AppListAdapter adapter2, AppListViewHolder holder2, AppInfo appInfo2) {
        this.adapter = adapter2;
        this.holder = holder2;
        this.appInfo = appInfo2;
    }

    @Override
    public final void onClick(View v) {
        // A tap is ignored while the tag is true; a missing or non-Boolean tag would throw, which
        // getItemView prevents by setting false.
        if (!((Boolean) holder.downButton.getTag()).booleanValue()) {
            holder.downButton.setTag(true);
            adapter.handler.postDelayed(new ResetClickTagTask(this), 360L);
            if ("2".equals(this.appInfo.getType())) {
                // A type "2" entry with a null or empty URL does nothing beyond starting the 360
                // ms block.
                if (this.appInfo.getUrl() == null || this.appInfo.getUrl().equals("")) {
                } else {
                    this.adapter.openUrl(this.appInfo.getUrl());
                    // The token is a small JSON object holding the app id and package name, built
                    // by concatenation.
                    String buildCPToken = "{\"apphid\":\"" + this.appInfo.getAppId() + "\",\"pn\":\"" + this.appInfo.getPackageName() + "\"}";
                    this.adapter.statsReporter.report(AppConfig.storeName, "sd", "l", buildCPToken);
                }
            } else if (this.adapter.downloadManager.findInstalled(this.appInfo.getPackageName()) != null) {
                Intent it = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.appInfo.getPackageName());
                // An installed package with no launcher activity yields a null intent and is not
                // opened.
                if (it != null) {
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.adapter.context.startActivity(it);
                }
            } else {
                DownloadTask task = this.adapter.downloadManager.getDownloadedTask(this.appInfo);
                if (task != null) {
                    // A missing file makes installApk return false, and the button reverts to
                    // download.
                    if (!AppListAdapter.installApk(this.adapter, task)) {
                        AppListAdapter.setButtonDown(this.holder);
                    }
                } else {
                    DownloadTask existedTask = this.adapter.downloadManager.getTask(this.appInfo.getAppId());
                    // A task that is absent, or neither downloading nor waiting, is started or
                    // resumed and reported with "l" for a new task or "r" for an existing one. A
                    // running or waiting task is paused.
                    if (existedTask == null || !(existedTask.isDownloading() || existedTask.isWaiting())) {
                        String buildCPToken2 = "{\"apphid\":\"" + this.appInfo.getAppId() + "\",\"pn\":\"" + this.appInfo.getPackageName() + "\"}";
                        if (existedTask == null) {
                            this.adapter.statsReporter.report(AppConfig.storeName, "d", "l", buildCPToken2);
                        } else {
                            this.adapter.statsReporter.report(AppConfig.storeName, "d", "r", buildCPToken2);
                        }
                        this.adapter.downloadManager.download(this.appInfo);
                    } else {
                        this.adapter.downloadManager.pause(existedTask.getAppId());
                    }
                }
            }
        }
    }
}
