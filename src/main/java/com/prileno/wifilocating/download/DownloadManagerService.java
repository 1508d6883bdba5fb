/*
 * Process-wide singleton that tracks app download tasks and runs worker threads for them. addTask
 * finds or creates a DownloadTask (in tasksByPackage, then in the AppRecordStore, else as a new
 * row), and queueDownload puts it in queuedTasks and calls startWorker, which runs at most three
 * workers and skips an app id that already has one. Workers report through the static
 * onWorkerCompleted, onWorkerError and onWorkerVerifyFailed hooks, which free the queue entry and
 * worker slot; completion also moves the task to completedTasks and opens the installer. Progress
 * listeners receive the size of tasksByPackage.
 */
package com.prileno.wifilocating.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 下载管理服务
 *
 */
public class DownloadManagerService {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DownloadManagerService instance;

    PackageManager packageManager;
    DownloadNotifier downloadQueue;
    private BroadcastReceiver packageReceiver;
    Context context;
    /**
     * Observers of the unfinished-download count; copy-on-write lets notifyObservers iterate while
     * others add or remove.
     */
    private CopyOnWriteArrayList<ProgressListener> countObservers = new CopyOnWriteArrayList<ProgressListener>();
    /**
     * Running workers, guarded by workersLock; startWorker keeps the size at three or less.
     */
    private ArrayList<DownloadWorker> workers;
    private ReentrantLock workersLock;
    private File downloadDir;
    StatsReporter statsLogger;

    /**
     * App id to task for each download not yet finished, loaded from the database at start; its
     * size is the count sent to progress listeners.
     */
    ConcurrentHashMap<String, DownloadTask> tasksByPackage;
    /**
     * App id to task for tasks accepted by queueDownload until a worker completes, errors or fails
     * verification; getInstallState reads it for InDownloadQueue.
     */
    ConcurrentHashMap<String, DownloadTask> queuedTasks;
    /**
     * Finished tasks, loaded from the database and appended by onWorkerCompleted; findDownloaded
     * scans it by app id.
     */
    CopyOnWriteArrayList<DownloadTask> completedTasks;
    /**
     * Filled on the first getInstalledPackage call and reused while non-null.
     */
    List<PackageInfo> installedPackages;
    AppRecordStore database;
    /**
     * App id to the request code handed out by getRequestCode.
     */
    HashMap<String, Integer> requestCodes;

    /**
     * Static, so codes are shared across all instances; starts at 20000 and grows by one per new
     * app id.
     */
    static int nextRequestCode = 20000;

    private DownloadManagerService(Context context) {
        this.packageReceiver = new PackageChangeReceiver2(this);
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.database = AppRecordStore.getInstance(context);
        statsLogger = new StatsReporter(this.context.getApplicationContext());
        downloadQueue = new DownloadNotifier();
        this.workers = new ArrayList<DownloadWorker>();
        this.workersLock = new ReentrantLock();
        this.queuedTasks = new ConcurrentHashMap<String, DownloadTask>();
        // Creates tasksByPackage and completedTasks from the database; nothing earlier in the
        // constructor may touch them.
        loadTasks();
        this.downloadDir = new File(AppConfig.apkDir);
        // Creates the APK directory and any missing parents.
        if (!this.downloadDir.exists()) {
            this.downloadDir.mkdirs();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // The package data scheme is needed because the package added, replaced and removed
        // broadcasts carry a package: URI and would not match without it.
        intentFilter.addDataScheme("package");
        this.context.registerReceiver(this.packageReceiver, intentFilter);
        this.requestCodes = new HashMap<String, Integer>();
    }

    /**
     * 为应用分配请求码，同一应用始终得到同一个值
     */
    static int getRequestCode(DownloadManagerService service, String appId) {
        // Example: the first new app id gets 20000 and the next 20001; asking again for the first
        // returns 20000 until removeRequestCode drops it, after which it gets a new code.
        Integer code = service.requestCodes.get(appId);
        if (code == null) {
            code = nextRequestCode++;
            service.requestCodes.put(appId, code);
        }
        return code;
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads from both constructing; only the first caller's context is
     * kept.
     */
    public static DownloadManagerService getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManagerService.class) {
                if (instance == null) {
                    instance = new DownloadManagerService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on this instance, as is addTask, so the containsKey then put on queuedTasks is
     * not interleaved between those two callers.
     */
    private synchronized void queueDownload(DownloadTask task) {
        // Compares with the literal value of Environment.MEDIA_MOUNTED; without mounted storage
        // the task is reported paused and is not queued.
        if (!Environment.getExternalStorageState()
                .equals("mounted")) {
            Toast toast = Toast.makeText(this.context, R.string.act_down_sdcard_unavailable_toast, Toast.LENGTH_SHORT);
            toast.show();
            downloadQueue.notifyDownloadPaused(task);
        } else {
            // Status 1 is what addTask gives a new task and onWorkerCompleted replaces with 2, so
            // finished tasks are not requeued here; a task already downloading is left alone.
            if (task.getStatus() == 1) {
                if (task.isDownloading()) {
                } else {
                    if (!this.queuedTasks.containsKey(task.getAppId())) {
                        this.queuedTasks.put(task.getAppId(), task);
                        task.setInQueue(true);
                        Toast toast = Toast.makeText(this.context, R.string.act_down_in_queue, Toast.LENGTH_SHORT);
                        toast.show();
                        downloadQueue.notifyQueued(task);
                    }
                    // Called even when the app was already queued, so adding a waiting task again
                    // retries its start.
                    startWorker(task);
                }
            }
        }
    }

    private void removeWorker(DownloadWorker worker) {
        // Same lock as startWorker, so a slot freed here is seen by the next size check.
        workersLock.lock();
        try {
            this.workers.remove(worker);
        } finally {
            workersLock.unlock();
        }
    }

    /**
     * Drops the queue entry and worker slot but leaves the task in tasksByPackage, so it still
     * counts as unfinished and addTask can queue it again.
     */
    static void onWorkerError(DownloadManagerService service, DownloadWorker worker) {
        service.queuedTasks.remove(worker.getInfo().getAppId());
        worker.getInfo().setInQueue(false);
        service.removeWorker(worker);
    }

    private void startWorker(DownloadTask task) {
        //执行下载任务 线程
        workersLock.lock();
        try {
            String appId = task.getAppId();
            //缓存的线程 查找同一应用
            Iterator<DownloadWorker> iterator = workers.iterator();
            DownloadWorker downloadworker;
            // The do-while ends either with a worker for the same app id or with null once the
            // iterator runs out.
            do {
                if (!iterator.hasNext()) {
                    downloadworker = null;
                    break;
                }
                downloadworker = iterator.next();
            }
            while (!downloadworker.getInfo()
                    .getAppId()
                    .equals(appId));
            if (downloadworker != null) {
                //线程已在执行
            } else {
                // When three workers run, nothing starts now and the task stays in queuedTasks for
                // startNextQueued.
                if (workers.size() < 3) {
                    DownloadWorker worker = new DownloadWorker(context, this, downloadQueue, task, downloadDir);
                    // The thread starts before it is added, but removeWorker also takes
                    // workersLock, so a worker that ends at once cannot be removed before this add
                    // happens.
                    worker.start();
                    workers.add(worker);
                }
            }
        } finally {
            workersLock.unlock();
        }
    }

    /**
     * The task leaves tasksByPackage before notifyObservers, so listeners get the reduced count;
     * status 2 and the database flag mark it finished before it joins completedTasks.
     */
    static void onWorkerCompleted(DownloadManagerService service, DownloadWorker worker) {
        DownloadTask task = worker.getInfo();
        task.setStatus(2);
        service.database.markHonlyAppFinished(task.getId());
        service.tasksByPackage.remove(task.getAppId());
        service.notifyObservers();
        service.queuedTasks.remove(task.getAppId());
        task.setInQueue(false);
        service.completedTasks.add(task);
        service.removeWorker(worker);
        // Opens the downloaded file with ACTION_VIEW and the APK MIME type, which starts the
        // system installer; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // non-activity context.
        Uri uri = Uri.fromFile(new File(task.getFilePath()));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        service.context.startActivity(intent);
    }

    static void removeRequestCode(DownloadManagerService service, String appId) {
        service.requestCodes.remove(appId);
    }

    /**
     * 加载应用
     */
    private void loadTasks() {
        // Unfinished downloads are keyed by app id, so if the database returns two rows for one
        // app id the later one replaces the earlier.
        ArrayList<DownloadTask> downloadingTasks = database.getDownloadingHonlyApps();
        this.tasksByPackage = new ConcurrentHashMap<String, DownloadTask>();
        for (DownloadTask task : downloadingTasks) {
            this.tasksByPackage.put(task.getAppId(), task);
        }
        downloadingTasks.clear();
        ArrayList<DownloadTask> finishedTasks = database.getFinishedHonlyApps();
        // The copy-on-write list copies the elements, so later changes to finishedTasks do not
        // affect it.
        this.completedTasks = new CopyOnWriteArrayList<DownloadTask>(finishedTasks);
    }

    static void onWorkerVerifyFailed(DownloadManagerService service, DownloadWorker worker) {
        // Same cleanup as onWorkerError; the task stays in tasksByPackage with its status
        // unchanged.
        service.queuedTasks.remove(worker.getInfo().getAppId());
        worker.getInfo().setInQueue(false);
        service.removeWorker(worker);
    }

    /**
     * 启动队列中第一个未在下载的任务
     */
    static void startNextQueued(DownloadManagerService service) {
        // Picks the first queued task, in ConcurrentHashMap iteration order rather than insertion
        // order, that is not downloading and hands it to startWorker; returns without action when
        // the map is empty or every queued task is downloading.
        if (service.queuedTasks.size() != 0) {
            Iterator<DownloadTask> iterator = service.queuedTasks.values().iterator();
            DownloadTask task;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                task = iterator.next();
            } while (task.isDownloading());
            service.startWorker(task);
        }
    }

    final void notifyObservers() {
        if (countObservers != null) {
            Iterator<ProgressListener> iterator = countObservers.iterator();
            while (iterator.hasNext()) {
                // Runs each observer on the calling thread with the current unfinished count.
                iterator.next().onProgress(tasksByPackage.size());
            }
        }
    }

    /**
     * The listener gets the number of unfinished downloads whenever it changes.
     */
    public final void addProgressListener(ProgressListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !countObservers.contains(listener)) {
            countObservers.add(listener);
        }
    }

    public final void removeProgressListener(ProgressListener listener) {
        countObservers.remove(listener);
    }

    public final ConcurrentHashMap<String, DownloadTask> getDownloadingTasks() {
        // Returns the live map, so a caller's changes alter the service's own state.
        return tasksByPackage;
    }

    /**
     * 获取下载任务
     *
     * @param appId 应用ID
     */
    public final DownloadTask getTask(String appId) {
        return tasksByPackage.get(appId);
    }

    /**
     * 已下载完成的任务
     *
     * @return 已下载完成的任务列表
     */
    public final CopyOnWriteArrayList<DownloadTask> getCompletedTasks() {
        // Returns the live list, not a copy.
        return completedTasks;
    }

    /**
     * 添加任务
     */
    public final synchronized void addTask(AppInfo appInfo) {
        // Example: a first request for app id A with no database row builds a status 1 task,
        // inserts it to get its id, stores it under A and notifies observers; a second request for
        // A finds it in tasksByPackage and goes straight to queueDownload.
        DownloadTask downloadTask;
        if (tasksByPackage.containsKey(appInfo.getAppId())) {
            downloadTask = tasksByPackage.get(appInfo.getAppId());
        } else {
            DownloadTask stored = database.queryHonlyAppByHid(appInfo.getAppId());
            if (stored == null) {
                DownloadTask newTask = new DownloadTask();
                // The id starts at 0 and is replaced by the row id the insert returns.
                newTask.setId(0L);
                newTask.setAppId(appInfo.getAppId());
                newTask.setFilePath(null);
                newTask.setDownloadedSize(0);
                newTask.setTotalSize(0);
                newTask.setIcon((Drawable) null);
                newTask.setStatus(1);
                newTask.setName(appInfo.getName());
                newTask.setIconUrl(appInfo.getIconUrl());
                newTask.setVersionName(appInfo.getVersion());
                newTask.setPackageName(appInfo.getPackageName());
                newTask.setResourceTitle("");
                newTask.setMd5(appInfo.getMd5());
                newTask.setUrl(appInfo.getUrl());
                long taskId = database.insertHonlyAppDownloadInfo(newTask);
                newTask.setId(taskId);
                downloadTask = newTask;
            } else {
                downloadTask = stored;
                // appInfo.getUrl() must not be null since it is dereferenced; the stored row is
                // rewritten when the URL differs or the new md5 is null or differs, so a matching
                // URL with a null md5 still triggers an update.
                boolean valid = appInfo.getUrl().equals(downloadTask.getUrl()) && appInfo.getMd5() != null
                        && appInfo.getMd5().equals(downloadTask.getMd5());
                if (!valid) {
                    downloadTask.setUrl(appInfo.getUrl());
                    downloadTask.setMd5(appInfo.getMd5());
                    database.updateHonlyAppDownPathAndMd5(downloadTask.getId(), appInfo.getUrl(), appInfo.getMd5());
                }
            }
            // Only a newly tracked task changes the count, so only this branch notifies observers.
            tasksByPackage.put(appInfo.getAppId(), downloadTask);
            notifyObservers();
        }
        queueDownload(downloadTask);
    }

    public final void removeObserver(DownloadListener3 listener) {
        if (listener != null) {
            // Null is filtered here before it reaches the notifier.
            downloadQueue.removeListener(listener);
        }
    }

    /**
     * 添加下载监听
     *
     * @param appId
     * @param listener
     */
    public final void addObserver(String appId, DownloadListener3 listener) {
        if (listener != null) {
            // Null is filtered here before it reaches the notifier.
            downloadQueue.addListener(appId, listener);
        }
    }

    /**
     * 获取已安装应用信息
     *
     * @param packageName 包名
     */
    public final PackageInfo getInstalledPackage(String packageName) {
        // The installed list is fetched once and then reused, so later installs or removals are
        // not seen while the field stays non-null.
        if (installedPackages == null) {
            installedPackages = packageManager.getInstalledPackages(0);
        }

        Iterator<PackageInfo> iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            // A null packageName matches nothing, so the method returns null.
            if ((packageInfo.packageName).equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * 获取安装状态
     *
     * @param appInfo 应用信息
     */
    public final DownloadState2 getInstallState(AppInfo appInfo) {
        // Checks run in priority order: installed, downloaded, downloading, queued, else not
        // downloaded; for example an app in both completedTasks and queuedTasks reports
        // HasDownload. The installed check compares the package name only, so any installed
        // version gives HasInstalledCurrentVersion.
        DownloadState2 downloadState;
        //已经安装
        if (getInstalledPackage(appInfo.getPackageName()) != null) {
            downloadState = DownloadState2.HasInstalledCurrentVersion;
        } else {
            //已经下载
            if (findDownloaded(appInfo) != null) {
                downloadState = DownloadState2.HasDownload;
            } else {
                DownloadTask downloadTask = getTask(appInfo.getAppId());
                //正在下载
                if (downloadTask != null && downloadTask.isDownloading()) {
                    downloadState = DownloadState2.IsDownloading;
                } else {
                    //在下载队列中
                    if (queuedTasks.containsKey(appInfo.getAppId())) {
                        downloadState = DownloadState2.InDownloadQueue;
                    } else {
                        downloadState = DownloadState2.NotDownload;
                    }
                }
            }
        }
        return downloadState;
    }

    /**
     * 找出下载完成的应用
     */
    public final DownloadTask findDownloaded(AppInfo appInfo) {
        // Returns the first completed task with the same app id; the do-while exits with null when
        // the list runs out.
        Iterator<DownloadTask> iterator = completedTasks.iterator();
        DownloadTask downloadTask;
        do {
            if (!iterator.hasNext()) {
                downloadTask = null;
                break;
            }
            downloadTask = iterator.next();
        }
        while (!downloadTask.getAppId()
                .equals(appInfo.getAppId()));
        return downloadTask;
    }
}
