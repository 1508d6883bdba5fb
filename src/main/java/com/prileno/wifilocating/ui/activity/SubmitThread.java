/*
 * Sends feedback content to a URL off the UI thread, then posts the boolean outcome to the
 * activity's handler as a SubmitResultRunnable.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.RemoteApi;

final class SubmitThread extends Thread {
    final FeedbackActivity activity;
    final String url;
    final String content;

    SubmitThread(FeedbackActivity activity, String url, String content) {
        this.activity = activity;  
        this.url = url;  
        this.content = content;  
    }

    @Override
    public final void run() {  
        // The call blocks this thread; posting the result keeps the Toast and finish on the
        // handler's thread.
        boolean result = RemoteApi.submitFeedback(url, content);
        activity.handler.post(new SubmitResultRunnable(SubmitThread.this, result));
    }  
}
