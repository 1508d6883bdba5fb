/*
 * Places a fixed plain-text value on the system clipboard and confirms it with a short toast.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class CopyQqClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    CopyQqClickListener(FeedbackActivity a) {
        activity = a;  
    }

    //复制QQ号
    @Override
    public void onClick(View view) {  
        ClipboardManager clipboardmanager = (ClipboardManager) activity  
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData and setPrimaryClip exist only from API 11. Older releases fall back to the
        // plain setText call on the same service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            ClipData clipdata = ClipData.newPlainText("", "");
            clipboardmanager.setPrimaryClip(clipdata);
        } else {  
            clipboardmanager.setText("");
        }  
        Toast.makeText(activity, R.string.act_feedback_copy_qq_toast,  
                Toast.LENGTH_SHORT).show();  
    }  
}
