package com.prileno.wifilocating.util;

import android.os.Message;

/**
 * Receives the messages of a named handler thread (see HandlerManager).
 */
public abstract class MessageListener {

    public abstract void onMessage(Message msg);
}
