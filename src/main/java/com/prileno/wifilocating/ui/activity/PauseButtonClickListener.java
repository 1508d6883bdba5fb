/*
 * Toggles a download between running and paused from its row button. A short click lock is kept in
 * the button's tag.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.Button;

import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.util.AppConfig;

final class PauseButtonClickListener implements View.OnClickListener {
    final DownloadManagerActivity activity;
    final Button button;
    final DownloadTask task;

    PauseButtonClickListener(DownloadManagerActivity a, Button btn,
                             DownloadTask info) {
        activity = a;  
        button = btn;  
        task = info;
    }

    @Override
    public void onClick(View view) {
        // The tag works as a lock: true means a recent click is still locked out. It must already
        // hold a Boolean, since a null tag fails on unboxing.
        if ((Boolean) button.getTag()) {
            return;  
        }  

        // Reads the live task from downloadTasks by app id, not the snapshot captured at
        // construction, so the state check sees the current status.
        DownloadTask info = activity.downloadTasks.get(task.getAppId());

        // A task that is neither downloading nor waiting is reported and started; any other task
        // is paused.
        if (!info.isDownloading() && !info.isWaiting()) {
            String json = "{\"apphid\":\"" + task.getAppId() + "" +
                    task.getChannel() + "\"}";  
            activity.reporter  
                    .report(
                            AppConfig.storeName, "",
                            "", json);
            activity.downloadManager.start(info);
        } else {
            activity.downloadManager.pause(task.getAppId());
        }

        // Locks the button for 360 ms. ClickResetRunnable clears the lock on the handler, so
        // repeated taps inside that window are ignored.
        button.setTag(true);
        activity.handler.postDelayed(new ClickResetRunnable(PauseButtonClickListener.this), 360);
    }
}
