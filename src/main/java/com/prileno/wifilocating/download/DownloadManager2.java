/*
 * Process-wide download coordinator. It keeps queued and running tasks keyed by URL, the list of
 * running DownloadThreads, per-URL notification ids and one ListenerRegistry. downloadWithListener
 * records a task and its listener, then startTask launches a DownloadThread only when the thread
 * list is empty. Queued tasks are started later by DownloadProgressHandler after a download
 * finishes, or by NetworkChangeReceiver when wifi comes back. DownloadThread and both of those
 * classes read and change threads and tasks directly, so those two fields are state shared across
 * the package.
 */
package com.prileno.wifilocating.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    /**
     * Counter handed out by notificationId. It only grows, so an id freed by releaseNotificationId
     * is never handed out again: the first key gets 0 and the next gets 1.
     */
    private static int nextNotificationId;
    private static volatile DownloadManager2 instance;
    private ListenerRegistry listenerRegistry;
    private HashMap<String, Integer> notificationIds;
    ArrayList<DownloadThread> threads;
    /**
     * Holds tasks that are queued or running, keyed by URL. A key present here blocks a second
     * download of the same URL.
     */
    ConcurrentHashMap<String, DownloadTask> tasks;
    Context context;
    private DownloadManager2(Context context)
    {
        this.context = context;
        listenerRegistry = new ListenerRegistry();
        threads = new ArrayList<DownloadThread>();
        notificationIds = new HashMap<String, Integer>();
        tasks = new ConcurrentHashMap<String, DownloadTask>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // NetworkChangeReceiver uses these broadcasts to stop or restart wifi-only work.
        context.registerReceiver(receiver, filter);
    }
    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    /**
     * Double-checked locking on the volatile field. The context from the first call is kept and
     * later contexts are ignored.
     */
    public static DownloadManager2 getInstance(Context context) {
        if(instance == null) {
            synchronized (DownloadManager2.class) {
                if(instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }
    /**
     * Returns false only for a wifi-only task when wifi is not connected. A true result does not
     * mean a thread started: if one is already in the list, the task stays waiting in tasks.
     */
    boolean startTask(DownloadTask task) {
        boolean ready = false;
        if(task.isOnlyWifi())
        {
            if(WifiUtils.isWifiConnected())
            {
                ready = true;
            }
        }
        else
        {
            ready = true;
        }
        if(ready) {
            // only one download thread runs at a time; the rest wait in the queue
            int threadSize = threads.size();
            if(threadSize <= 0) {
                DownloadThread thread;
                thread = new DownloadThread(context,this,listenerRegistry,task);
                thread.start();
                threads.add(thread);
            }
        }
        return ready;
    }
    /**
     * Returns the id stored for key, allocating the next counter value on first use.
     */
    final int notificationId(final String key) {
        Integer id = notificationIds.get(key);
        if(id == null) {
            id = nextNotificationId++;
            notificationIds.put(key,id);
        }
        return id;
    }
    final void releaseNotificationId(final String key) {
        if(notificationIds.containsKey(key)) notificationIds.remove(key);
    }
    /**
     * Linear search of the running threads. Returns the first whose task URL equals url, or null
     * when none matches.
     */
    private DownloadThread findThread(final String url) {
        Iterator it = threads.iterator();
        DownloadThread thread;
        do {
            if(!it.hasNext()) {
                thread = null;
                break;
            }
            thread = (DownloadThread)it.next();
        } while(!thread.getTask().getUrl().equals(url));
        return thread;
    }
    public final DownloadTask getTask(String url) {
        return this.tasks.get(url);
    }
    public final ConcurrentHashMap<String, DownloadTask> getTasks() {
        return this.tasks;
    }
    public final void download(DownloadTask task) {
        downloadWithListener(task,null);
    }
    /**
     * Checks run in order: external storage mounted, task not already downloading, URL not already
     * queued, wifi condition met. Failing any check ends the call silently, except unmounted
     * storage, which posts a toast unless NotifyMode is None. The listener is registered only when
     * the task is accepted.
     */
    public final void downloadWithListener(DownloadTask task,DownloadListener2 listener) {
        if(!Environment.getExternalStorageState().equals("mounted")) {
            if(task.getNotifyMode() != NotifyMode.None) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new SdcardUnavailableToast(this));
            }
        } else if(task.isDownloading()) {
        } else if(this.tasks.containsKey(task.getUrl())) {
        } else if(!task.isOnlyWifi() || WifiUtils.isWifiConnected()) {
            // The task is queued before startTask, so a task that cannot start yet is picked up
            // later from this map.
            tasks.put(task.getUrl(),task);
            addUrlListener(task.getUrl(),listener);
            startTask(task);
        }
    }
    public final void removeListener(DownloadListener2 listener) {
        if(listener != null) {
            listenerRegistry.removeListener(listener);
        }
    }
    public final void addUrlListener( String url,DownloadListener2 listener) {
        if (listener != null) {
            listenerRegistry.addListener(url, listener);
        }
    }
    public final void removeListeners(String key) {
        if(key != null) {
            listenerRegistry.removeListeners(key);
        }
    }
    /**
     * Removes the queued task even when no thread is running it. For a running task, cancel() also
     * posts onCancelled to listeners and updates the notification.
     */
    public final void stopDownload(String url) {
        DownloadThread thread = findThread(url);
        tasks.remove(url);
        if(thread != null) {
            thread.cancel();
            threads.remove(thread);
        }
    }
    /**
     * If key has no id yet, notificationId allocates one here, so the cancel targets that new id
     * just before it is released.
     */
    public final void cancelNotification(String key) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId(key));
        releaseNotificationId(key);
    }
}
