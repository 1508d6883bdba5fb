/*
 * Keeps, for each app id, a list of DownloadListener3 objects. Each notify method looks up the
 * list for task.getAppId() and posts one Runnable per listener to a main-looper Handler, so
 * callbacks run later on the UI thread, in the order they were posted. A task with no registered
 * list is ignored silently.
 */
package com.prileno.wifilocating.download;

import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class DownloadNotifier {

   /**
    * Key is the app id, and each list holds a listener at most once.
    */
   private HashMap<String, ArrayList<DownloadListener3>> listeners = new HashMap<>();
   private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadNotifier() {
    }

    public final void notifyQueued(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new QueuedNotifyTask(this, listener, task));
         }
      }

   }

    /**
     * Each listener gets a ProgressTask that carries the given progress value.
     */
    public final void notifyProgress(DownloadTask task, int progress) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new ProgressTask(this, listener, task, progress));
         }
      }

   }

    /**
     * Each listener gets a FailureTask that carries the exception.
     */
    public final void notifyError(DownloadTask task, Exception exception) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new FailureTask(this, listener, task, exception));
         }
      }

   }

    /**
     * Removes the listener under every app id. A list that becomes empty is dropped through the
     * iterator, which is the way to remove entries while iterating keySet.
     */
    public final void removeListener(DownloadListener3 listener) {
        Iterator<String> keys = this.listeners.keySet().iterator();

        while(keys.hasNext()) {
            String key = keys.next();
            ArrayList<DownloadListener3> taskListeners = this.listeners.get(key);
            if(taskListeners != null && taskListeners.contains(listener)) {
                taskListeners.remove(listener);
                if(taskListeners.size() == 0) {
                    keys.remove();
                    this.listeners.remove(key);
                }
            }
        }
    }

    /**
     * The removed list is also emptied, so any other code that holds the same list sees it as
     * empty.
     */
    public final void clearListeners(String key) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.remove(key);
      if(taskListeners != null) {
         taskListeners.clear();
      }

   }

    /**
     * A null listener throws, and a listener already registered for the key is not added twice. A
     * new list is stored in the map only when a listener is actually added to it.
     */
    public final void addListener(String key, DownloadListener3 listener) {
      if(listener == null) {
         throw new NullPointerException("The listener shoud be not null");
      } else {
         ArrayList<DownloadListener3> taskListeners;
         if((taskListeners = this.listeners.get(key)) == null) {
            taskListeners = new ArrayList<>();
         }

         if(!taskListeners.contains(listener)) {
             taskListeners.add(listener);
             this.listeners.put(key, taskListeners);
         }

      }
   }

    public final void notifyDownloadStarted(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new DownloadStartedNotifyTask(this, listener, task));
         }
      }

   }

    public final void notifyDownloadPaused(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new DownloadPausedNotifyTask(this, listener, task));
         }
      }

   }

    public final void notifyDownloadCompleted(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new DownloadCompletedNotifyTask(this, listener, task));
         }
      }

   }

    public final void notifyInstallStarted(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new InstallTask(this, listener, task));
         }
      }

   }

    public final void notifyInstallCompleted(DownloadTask task) {
      ArrayList<DownloadListener3> taskListeners = this.listeners.get(task.getAppId());
      if(taskListeners != null) {
         Iterator<DownloadListener3> iterator = taskListeners.iterator();

         while(iterator.hasNext()) {
            DownloadListener3 listener = iterator.next();
            this.handler.post(new InstallFinishTask(this, listener, task));
         }
      }

   }
}
