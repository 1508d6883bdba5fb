package com.prileno.wifilocating.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Named background threads, each with one Handler. A listener bound to a name receives the
 * messages sent to that name's Handler.
 */
public final class HandlerManager {

    private static final HashMap<String, ListenerHandler> handlers = new HashMap<String, ListenerHandler>();

    public static Handler getHandler(String name) {
        return getHandler(name, null);
    }

    /** Starts the thread on first use; a non-null listener replaces the bound one. */
    public static synchronized Handler getHandler(String name, MessageListener listener) {
        ListenerHandler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new ListenerHandler(thread.getLooper());
            handlers.put(name, handler);
        }
        if (listener != null) {
            handler.listener = listener;
        }
        return handler;
    }

    /** Stops the named thread; the next getHandler starts a new one. */
    public static synchronized void quit(String name) {
        ListenerHandler handler = handlers.remove(name);
        if (handler != null) {
            handler.getLooper().quit();
        }
    }

    private static final class ListenerHandler extends Handler {
        volatile MessageListener listener;

        ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener current = listener;
            if (current != null) {
                current.onMessage(msg);
            }
        }
    }
}
