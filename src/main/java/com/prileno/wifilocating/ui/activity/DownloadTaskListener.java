/*
 * Mirrors download-manager state changes onto DownloadManagerActivity's two panels. Active rows
 * live in downloadPanel and finished rows in historyPanel, and each row is found by a view tag
 * equal to the task's app id. Add and start switch the row button to pause. Pause, failure and
 * verify failure switch it to resume and show a waiting status. Finishing moves the row from the
 * active panel into history; cancel, remove and install drop rows and refresh the matching count
 * from the activity's collections.
 */
package com.prileno.wifilocating.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.model.DownloadTask;

/**
 * 任务状态变化的监听
 *
 */
final class DownloadTaskListener implements AppStateListener {
    final DownloadManagerActivity activity;

    DownloadTaskListener(DownloadManagerActivity a) {
        activity = a;
    }

    @Override
    public final void onAppAdded(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            ((Button) item.findViewById(R.id.btnDownOrPause)).setText(
                    R.string.act_down_btn_pause);
        }
    }

    @Override
    public final void onAppProgress(DownloadTask info, int progress) {
        // Ticks for a task that is not downloading are dropped, so a late tick cannot overwrite a
        // paused or failed status.
        if (info.isDownloading()) {
            View item = activity.downloadPanel.findViewWithTag(info.getAppId());
            if (item == null) {
                return;
            }

            ProgressBar bar = (ProgressBar) item.findViewById(
                    R.id.downProgressBar);
            // The bar's maximum is taken from the task's total size only while it is still 0;
            // later ticks reuse it.
            if (bar.getMax() == 0) {
                bar.setMax(info.getTotalSize());
            }
            bar.setProgress(progress);

            TextView status = (TextView) item.findViewById(R.id.appDownStatus);
            int percent = 0;
            // A zero maximum leaves the percentage at 0 instead of dividing by zero.
            if (bar.getMax() != 0) {
                // Float division avoids integer truncation. For example, progress 512 of max 2048
                // gives 0.25 × 100 = 25. Anything above the maximum is clamped to 100.
                percent = (int) (((float) bar.getProgress())
                        / ((float) (bar.getMax())) * 100);
                if (percent > 100) {
                    percent = 100;
                }
            }
            status.setText(activity.getString(R.string.act_down_downloading,
                    percent + "%"));
            status.setTextColor(Color
                    .parseColor("#999999"));
        }
    }

    @Override
    public final void onAppStarted(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            ((Button) item.findViewById(R.id.btnDownOrPause)).setText(
                    R.string.act_down_btn_pause);
        }
    }

    @Override
    public final void onAppPaused(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            ((Button) item.findViewById(R.id.btnDownOrPause)).setText(
                    R.string.act_down_btn_resume);
            TextView status = (TextView) item.findViewById(R.id.appDownStatus);
            status.setText(R.string.act_down_wait_download);
            status.setTextColor(Color
                    .parseColor("#e12929"));
        }
    }

    @Override
    public final void onAppFinished(DownloadTask info) {
        String key = info.getAppId();
        View item = activity.downloadPanel.findViewWithTag(key);
        if (item == null) {
            return;  
        }  

        // The row leaves the active panel and downloadTasks before a fresh history row is built,
        // so the counts set below read the updated map.
        activity.downloadPanel.removeView(item);  
        activity.downloadTasks.remove(key);  
        LinearLayout newItem = activity
                .createTaskView(info, activity.historyPanel);
        activity.historyPanel.addView(newItem);
        
        activity.setTaskCount(activity.downloadTasks.size());
        // The count is read from finishedTasks, which this method does not change itself.
        activity.setHistoryCount(activity.finishedTasks.size());  
    }  

    @Override
    public final void onAppFailed(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            ((Button) item.findViewById(R.id.btnDownOrPause)).setText(
                    R.string.act_down_btn_resume);
            TextView status = (TextView) item.findViewById(R.id.appDownStatus);
            status.setText(R.string.act_down_wait_download);
            status.setTextColor(Color
                    .parseColor("#e12929"));
        }
    }

    @Override
    public final void onAppVerifyFailed(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            ((Button) item.findViewById(R.id.btnDownOrPause)).setText(
                    R.string.act_down_btn_resume);
            TextView status = (TextView) item.findViewById(R.id.appDownStatus);
            status.setText(R.string.act_down_wait_download);
            status.setTextColor(Color
                    .parseColor("#e12929"));

            ProgressBar bar = (ProgressBar) item.findViewById(
                    R.id.downProgressBar);
            // Only verify failure also empties the progress bar; plain pause and failure keep the
            // reached progress.
            bar.setProgress(0);
        }
    }

    @Override
    public final void onAppCancelled(DownloadTask info) {
        View item = activity.downloadPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            activity.downloadPanel.removeView(item);
            // The count comes from downloadTasks, which this listener does not change on cancel,
            // so it reflects whatever the activity's map already holds.
            activity.setTaskCount(activity.downloadTasks
                    .size());
        }
    }

    @Override
    public final void onAppRemoved(DownloadTask info) {
        // Removal is looked up only in the history panel; an active row with the same tag is left
        // alone.
        View item = activity.historyPanel.findViewWithTag(info.getAppId());
        if (item != null) {
            activity.historyPanel.removeView(item);
            activity.setHistoryCount(activity.finishedTasks
                    .size());
        }
    }

    @Override
    public final void onAppInstalled(DownloadTask info) {
        // Only the history panel is searched; a row still in the active panel is unaffected.
        View item = activity.historyPanel.findViewWithTag(info.getAppId());
        activity.historyPanel.removeView(item);
        activity.setHistoryCount(activity.finishedTasks.size());
    }
}
