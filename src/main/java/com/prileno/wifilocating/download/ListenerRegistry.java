/*
 * Keeps listeners per download URL and delivers events to them on the main thread. Each dispatch
 * method looks up the URL's list and posts one small Runnable per listener to a main-looper
 * Handler, so callbacks run later, in registration order, whichever thread dispatched. The
 * Runnable chosen fixes the callback: started uses SuccessDispatch, cancelled uses StartDispatch,
 * completed uses PauseDispatch and verify failure uses CancelDispatch.
 */
package com.prileno.wifilocating.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class ListenerRegistry {
    private Handler handler;
    private HashMap<String, ArrayList<DownloadListener2>> listeners;

    public ListenerRegistry() {
        this.listeners = new HashMap<String, ArrayList<DownloadListener2>>();
        // Main looper, so listener callbacks run on the main thread even when dispatched from a
        // DownloadThread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void dispatchStarted(DownloadTask task) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        // When no listeners are registered for the URL, the event is dropped.
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new SuccessDispatch(this, iterator.next(), task));
            }
        }
    }

    /**
     * Each progress value becomes its own posted Runnable, so every update queues one main-thread
     * message per listener.
     */
    public final void dispatchProgress(DownloadTask task, int progress) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new ProgressDispatch(this, iterator.next(), task, progress));
            }
        }
    }


    public final void dispatchError(DownloadTask task, Exception e) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new ErrorDispatch(this, iterator.next(), task, e));
            }
        }
    }

    /**
     * Removes the listener from every URL it was added under. A URL whose list becomes empty is
     * dropped through the iterator, which avoids a ConcurrentModificationException.
     */
    public final void removeListener(DownloadListener2 listener) {
        Iterator<String> keyIterator = this.listeners.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            ArrayList<DownloadListener2> listeners = this.listeners.get(key);
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
                if (listeners.size() == 0) {
                    keyIterator.remove();
                    this.listeners.remove(key);
                }
            }
        }
    }

    /**
     * Drops all listeners for url; events already posted still run.
     */
    public final void removeListeners(String url) {
        if (this.listeners.containsKey(url)) {
            this.listeners.remove(url);
        }
    }

    /**
     * A null listener throws. The same listener is added only once per URL but may be registered
     * under several URLs.
     */
    public final void addListener(String url, DownloadListener2 listener) {
        if (listener == null) {
            throw new NullPointerException("The listener shoud be not null");
        }
        ArrayList<DownloadListener2> listeners = this.listeners.get(url);
        if (listeners == null) {
            listeners = new ArrayList<DownloadListener2>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
            this.listeners.put(url, listeners);
        }
    }

    public final void dispatchCancelled(DownloadTask task) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new StartDispatch(this, iterator.next(), task));
            }
        }
    }


    public final void dispatchCompleted(DownloadTask task) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new PauseDispatch(this, iterator.next(), task));
            }
        }
    }


    public final void dispatchVerifyFailed(DownloadTask task) {
        ArrayList<DownloadListener2> listeners = this.listeners.get(task.getUrl());
        if (listeners != null) {
            Iterator<DownloadListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                this.handler.post(new CancelDispatch(this, iterator.next(), task));
            }
        }
    }
}
