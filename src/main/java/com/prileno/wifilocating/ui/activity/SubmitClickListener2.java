/*
 * Forwards a submit click, with the clicked view, to FeedbackActivity.btnSubmit.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener {
    final FeedbackActivity activity;

    SubmitClickListener2(FeedbackActivity a) {
        activity = a;  
    }

    @Override
    public void onClick(View view) {  
        activity.btnSubmit(view);  
    }
}
