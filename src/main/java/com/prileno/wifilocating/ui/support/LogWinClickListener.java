/*
 * Handles clicks in LogViewWin's menu popup by view id. Depending on the item, it toggles the
 * owner's recording, autoscroll or save-follow flag, saves the current log, minimizes the window,
 * or fires the window callback. The popup is dismissed after every click, including clicks on ids
 * not listed here.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class LogWinClickListener implements View.OnClickListener {
    
    final LogViewWin owner;
    
    LogWinClickListener(LogViewWin owner) {
        this.owner = owner;
    }
    
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_win_log_record:
                owner.recording = !owner.recording;
                break;
            
            case R.id.menu_win_log_autoscroll:
                owner.autoScroll = !owner.autoScroll;
                break;
            
            case R.id.menu_win_log_save_current:
                LogViewWin.saveCurrentLog(owner);
                break;
            
            case R.id.menu_win_log_save_follow:
                owner.saveFollow = !owner.saveFollow;
                // A new file path is made only when the flag turns on, and a long toast shows that
                // path. Turning the flag off keeps the old path in logPath.
                if (owner.saveFollow) {
                    owner.logPath = LogViewWin.createLogFilePath();
                    Toast.makeText(owner.getContext(), "后续日志将存在\"" + owner.logPath + "\"文件中", Toast.LENGTH_LONG).show();
                }
                break;
            
            case R.id.menu_win_log_min:
                LogViewWin.minimizeWindow(owner);
                break;
            
            case R.id.menu_win_log_close:
                // Only notifies the callback; this listener does not close the window itself.
                if (owner.windowCallback != null) {
                    owner.windowCallback.onEvent();
                }
                break;

            
            default:
                break;
        }
        // Runs after every branch, so the menu closes whatever was chosen.
        owner.menuPopup.dismiss();
    }
}
