/*
 * Keeps a list of AppStateListener objects per string key and turns each download event into one
 * Runnable per listener, posted to a Handler on the main looper, so listener callbacks run on the
 * main thread in the order they were posted. Each notify method looks up the list by
 * task.getAppId(), so a listener hears a task's events only when it was added under that app id;
 * with no list the event is dropped. The event-to-callback pairing is fixed by which Runnable each
 * notify method builds, as noted at each method.
 */
package com.prileno.wifilocating.download;

import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 通知管理类
 *
 */
final class DownloadEventDispatcher {

    /**
     * Key to its listeners; addListener stores a list only after adding to it and removeListener
     * drops a list once it empties, so every stored list holds at least one listener.
     */
    private HashMap<String, ArrayList<AppStateListener>> listeners;

    /**
     * Bound to the main looper, so every posted callback runs on the main thread whichever thread
     * called the notify method.
     */
    private Handler handler;

    public DownloadEventDispatcher() {
        listeners = new HashMap<String, ArrayList<AppStateListener>>();
        handler = new Handler(Looper.getMainLooper());
    }

    public final void clearListeners() {
        listeners.clear();
    }

    /**
     * Posts StartedNotifyTask, whose run calls onAppAdded; the Runnable holds a reference to the
     * task, so the listener sees the task's state when it runs, not when it was posted.
     */
    public final void notifyAdded(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new StartedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * The progress value is captured in each ProgressNotifyTask at post time, so a listener gets
     * the value from this call even if the task has moved on before the callback runs.
     */
    public final void notifyProgress(DownloadTask task, int progress) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new ProgressNotifyTask(this, listener, task, progress));
            }
        }
    }

    /**
     * Posts FailedNotifyTask, which stores the exception; its run passes only the task to
     * onAppFailed.
     */
    public final void notifyFailed(DownloadTask task, Exception error) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new FailedNotifyTask(this, listener, task, error));
            }
        }
    }

    /**
     * Scans every key and drops the listener from each list holding it, so a listener registered
     * under several app ids is removed from all of them.
     */
    public final void removeListener(AppStateListener listener) {
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ArrayList<AppStateListener> list = listeners.get(key);
            if (list != null && list.contains(listener)) {
                list.remove(listener);
                if (list.size() == 0) {
                    // Removing through the iterator keeps the key-set iteration valid; without it
                    // the emptied list would stay in the map.
                    iterator.remove();
                    listeners.remove(key);
                }
            }
        }
    }

    /**
     * Drops all listeners for one key at once; an unknown key does nothing.
     */
    public final void removeListeners(String key) {
        ArrayList<AppStateListener> list = listeners.remove(key);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * A null listener throws at once and a duplicate under the same key is ignored, but the same
     * listener may sit under several keys and then hears each key's events.
     */
    public final void addListener(String key, AppStateListener listener) {
        if (listener == null) throw new NullPointerException("The listener shoud be not null");
        ArrayList<AppStateListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<AppStateListener>();
        }
        if (!list.contains(listener)) {
            list.add(listener);
            // The map entry is written only when a listener was actually added, which keeps stored
            // lists non-empty.
            listeners.put(key, list);
        }
    }

    /**
     * Posts PausedNotifyTask, whose run calls onAppStarted.
     */
    public final void notifyStarted(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new PausedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * Posts ResumedNotifyTask, whose run calls onAppPaused.
     */
    public final void notifyPaused(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new ResumedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * Posts CompletedNotifyTask, whose run calls onAppFinished.
     */
    public final void notifyCompleted(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new CompletedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * Posts CancelledNotifyTask, whose run calls onAppInstalled.
     */
    public final void notifyInstalled(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new CancelledNotifyTask(this, listener, task));
            }
        }
    }

    public final void notifyVerifyFailed(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new VerifyFailedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * Posts DeletedNotifyTask, whose run calls onAppCancelled.
     */
    public final void notifyCancelled(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new DeletedNotifyTask(this, listener, task));
            }
        }
    }

    /**
     * Posts InstalledNotifyTask, whose run calls onAppRemoved.
     */
    public final void notifyRemoved(DownloadTask task) {
        ArrayList<AppStateListener> list = listeners.get(task.getAppId());
        if (list != null) {
            for (AppStateListener listener : list) {
                handler.post(new InstalledNotifyTask(this, listener, task));
            }
        }
    }
}
