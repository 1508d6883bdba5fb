/*
 * Waits on a background thread up to 15 one-second polls for mobile data to connect. It then
 * always posts 18 with the mode in arg1, and the handler judges success by checking the connection
 * again.
 */
package com.elbebex.wifilocating.cmcc;

import android.os.Message;

import com.prileno.wifilocating.util.WifiUtils;

final class MobileWaitThread
        extends Thread {
    MobileWaitThread(CmccMessageHandler owner, Message message, int mode) {
        this.owner = owner;
        this.message = message;
        this.mode = mode;
    }

    public final void run() {
        int i = 0;
        // poll once a second, at most 15 times
        while ((15 > i) && (!WifiUtils.isMobileConnected())) {
            i += 1;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
        Message reply = Message.obtain(message.getTarget(), 18);
        reply.arg1 = mode;
        owner.sendMessage(reply);
    }

    private final CmccMessageHandler owner;
    private final Message message;
    final int mode;
}
