package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.RemoteApi;

final class SubmitThread extends Thread {
    final FeedbackActivity activity;
    final String url;
    final String content;

    SubmitThread(FeedbackActivity a, String s, String s1) {
        activity = a;  
        url = s;  
        content = s1;  
    }

    @Override
    public final void run() {  
        boolean result = RemoteApi.submitFeedback(url, content);
        activity.handler.post(new SubmitResultRunnable(SubmitThread.this, result));
    }  
}
