/*
 * Runs on the activity's handler after a feedback submission. It toasts success or failure, then
 * closes the feedback activity.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.Toast;

import com.prileno.wifilocating.R;

final class SubmitResultRunnable implements Runnable {
    final SubmitThread task;
    final boolean success;

    SubmitResultRunnable(SubmitThread submitthread, boolean flag) {
        task = submitthread;
        success = flag;
    }
    
    @Override
    public final void run() {  
        if (success) {  
            Toast.makeText(task.activity,  
                    R.string.act_feedback_submit_successfully,  
                    Toast.LENGTH_SHORT).show();  
        } else {  
            Toast.makeText(task.activity,  
                    R.string.act_feedback_submit_fail,  
                    Toast.LENGTH_SHORT).show();  
        }  
        // Runs in both branches, so the activity closes whatever the outcome.
        task.activity.finish();  
    }  
}
