package com.prileno.wifilocating.download;

import android.app.NotificationManager;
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
 * 应用墙下载管理
 *
 * The app wall's download manager (table appdownlog), built like DownloadManagerService, which
 * serves the "_HOnly" store: up to 3 DownloadWorkerThreads, events through DownloadEventDispatcher
 * to the AppStateListeners of each app id, and the download count to the ProgressListeners.
 */
public class AdPackageRegistry {

    private static volatile AdPackageRegistry instance;

    PackageManager packageManager;
    DownloadEventDispatcher downloadQueue;
    private BroadcastReceiver packageReceiver;
    Context context;
    private CopyOnWriteArrayList<ProgressListener> countObservers = new CopyOnWriteArrayList<ProgressListener>();
    private ArrayList<DownloadWorkerThread> workers;
    private ReentrantLock workersLock;
    private File downloadDir;
    StatsReporter statsLogger;

    ConcurrentHashMap<String, DownloadTask> tasksByPackage;
    ConcurrentHashMap<String, DownloadTask> queuedTasks;
    CopyOnWriteArrayList<DownloadTask> completedTasks;
    List<PackageInfo> installedPackages;
    AppRecordStore database;
    HashMap<String, Integer> notificationIds;

    static int nextNotificationId = 10000;

    private AdPackageRegistry(Context context) {
        this.packageReceiver = new PackageChangeReceiver(this);
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.database = AppRecordStore.getInstance(context);
        statsLogger = new StatsReporter(this.context.getApplicationContext());
        downloadQueue = new DownloadEventDispatcher();
        this.workers = new ArrayList<DownloadWorkerThread>();
        this.workersLock = new ReentrantLock();
        this.queuedTasks = new ConcurrentHashMap<String, DownloadTask>();
        loadTasks();
        this.downloadDir = new File(AppConfig.apkDir);
        if (!this.downloadDir.exists()) {
            this.downloadDir.mkdirs();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.context.registerReceiver(this.packageReceiver, intentFilter);
        this.notificationIds = new HashMap<String, Integer>();
    }

    public static AdPackageRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPackageRegistry.class) {
                if (instance == null) {
                    instance = new AdPackageRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * 为应用分配通知id，同一应用始终得到同一个值
     */
    final synchronized int getNotificationId(String appId) {
        Integer id = notificationIds.get(appId);
        if (id == null) {
            id = nextNotificationId++;
            notificationIds.put(appId, id);
        }
        return id;
    }

    final synchronized void releaseNotificationId(String appId) {
        notificationIds.remove(appId);
    }

    /**
     * 加载下载中和已下载的应用
     */
    private void loadTasks() {
        this.tasksByPackage = new ConcurrentHashMap<String, DownloadTask>();
        for (DownloadTask task : database.getDownloadingApps()) {
            this.tasksByPackage.put(task.getAppId(), task);
        }
        this.completedTasks = new CopyOnWriteArrayList<DownloadTask>(database.getFinishedApps());
    }

    private synchronized void queueDownload(DownloadTask task) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this.context, R.string.act_down_sdcard_unavailable_toast, Toast.LENGTH_SHORT).show();
            downloadQueue.notifyPaused(task);
        } else if (task.isDownloading()) {
        } else {
            if (!this.queuedTasks.containsKey(task.getAppId())) {
                this.queuedTasks.put(task.getAppId(), task);
                task.setInQueue(true);
                downloadQueue.notifyAdded(task);
            }
            startWorker(task);
        }
    }

    private DownloadWorkerThread findWorker(String appId) {
        workersLock.lock();
        try {
            for (DownloadWorkerThread worker : workers) {
                if (worker.getTask().getAppId().equals(appId)) {
                    return worker;
                }
            }
            return null;
        } finally {
            workersLock.unlock();
        }
    }

    private void startWorker(DownloadTask task) {
        workersLock.lock();
        try {
            if (findWorker(task.getAppId()) == null && workers.size() < 3) {
                DownloadWorkerThread worker = new DownloadWorkerThread(context, this, downloadQueue, task, downloadDir);
                worker.start();
                workers.add(worker);
            }
        } finally {
            workersLock.unlock();
        }
    }

    private void removeWorker(DownloadWorkerThread worker) {
        workersLock.lock();
        try {
            this.workers.remove(worker);
        } finally {
            workersLock.unlock();
        }
    }

    static void onWorkerError(AdPackageRegistry registry, DownloadWorkerThread worker) {
        registry.queuedTasks.remove(worker.getTask().getAppId());
        worker.getTask().setInQueue(false);
        registry.removeWorker(worker);
    }

    static void onWorkerVerifyFailed(AdPackageRegistry registry, DownloadWorkerThread worker) {
        registry.queuedTasks.remove(worker.getTask().getAppId());
        worker.getTask().setInQueue(false);
        registry.removeWorker(worker);
    }

    static void onWorkerCompleted(AdPackageRegistry registry, DownloadWorkerThread worker) {
        DownloadTask task = worker.getTask();
        task.setStatus(2);
        task.setDownloading(false);
        registry.database.markAppFinished(task.getId());
        registry.tasksByPackage.remove(task.getAppId());
        registry.notifyObservers();
        registry.queuedTasks.remove(task.getAppId());
        task.setInQueue(false);
        registry.completedTasks.add(task);
        registry.removeWorker(worker);
        Uri uri = Uri.fromFile(new File(task.getFilePath()));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        registry.context.startActivity(intent);
    }

    /**
     * 启动队列中第一个未在下载的任务
     */
    final void onWorkerFinished() {
        for (DownloadTask task : queuedTasks.values()) {
            if (!task.isDownloading()) {
                startWorker(task);
                return;
            }
        }
    }

    final void notifyObservers() {
        int count = tasksByPackage.size();
        for (ProgressListener observer : countObservers) {
            observer.onProgress(count);
        }
    }

    /**
     * 添加下载任务，已有任务则继续下载
     */
    public final synchronized void download(AppInfo appInfo) {
        DownloadTask downloadTask = tasksByPackage.get(appInfo.getAppId());
        if (downloadTask == null) {
            downloadTask = database.queryAppByHid(appInfo.getAppId());
            if (downloadTask == null) {
                downloadTask = new DownloadTask();
                downloadTask.setId(0L);
                downloadTask.setAppId(appInfo.getAppId());
                downloadTask.setFilePath(null);
                downloadTask.setDownloadedSize(0);
                downloadTask.setTotalSize(0);
                downloadTask.setIcon((Drawable) null);
                downloadTask.setStatus(1);
                downloadTask.setName(appInfo.getName());
                downloadTask.setReadableFileSize(appInfo.getSize());
                downloadTask.setIconUrl(appInfo.getIconUrl());
                downloadTask.setVersionName(appInfo.getVersion());
                downloadTask.setPackageName(appInfo.getPackageName());
                downloadTask.setResourceTitle("");
                downloadTask.setMd5(appInfo.getMd5());
                downloadTask.setUrl(appInfo.getUrl());
                downloadTask.setId(database.insertAppDownloadInfo(downloadTask));
            } else if (!appInfo.getUrl().equals(downloadTask.getUrl()) || appInfo.getMd5() == null
                    || !appInfo.getMd5().equals(downloadTask.getMd5())) {
                downloadTask.setUrl(appInfo.getUrl());
                downloadTask.setMd5(appInfo.getMd5());
                database.updateAppDownPathAndMd5(downloadTask.getId(), appInfo.getUrl(), appInfo.getMd5());
            }
            tasksByPackage.put(appInfo.getAppId(), downloadTask);
            notifyObservers();
        }
        queueDownload(downloadTask);
    }

    /**
     * 继续一个暂停或失败的任务
     */
    public final void start(DownloadTask task) {
        queueDownload(task);
    }

    /**
     * 暂停下载，进度保存在数据库中
     */
    public final void pause(String appId) {
        DownloadTask task = tasksByPackage.get(appId);
        DownloadWorkerThread worker = findWorker(appId);
        if (worker != null) {
            worker.pause();
            removeWorker(worker);
            task = worker.getTask();
        }
        queuedTasks.remove(appId);
        if (task != null) {
            task.setInQueue(false);
            task.setDownloading(false);
            downloadQueue.notifyPaused(task);
        }
        onWorkerFinished();
    }

    /**
     * 取消下载：停止并删除任务、记录和未下完的文件
     */
    public final void cancel(String appId) {
        pause(appId);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getNotificationId(appId));
        DownloadTask task = tasksByPackage.remove(appId);
        database.deleteAppByHid(appId);
        if (task != null && task.getFilePath() != null) {
            new File(task.getFilePath()).delete();
        }
        if (task != null) {
            downloadQueue.notifyCancelled(task);
        }
        notifyObservers();
    }

    /**
     * 删除一条下载完成的记录
     */
    public final void remove(String appId) {
        for (DownloadTask task : completedTasks) {
            if (task.getAppId().equals(appId)) {
                completedTasks.remove(task);
                downloadQueue.notifyRemoved(task);
            }
        }
        database.deleteAppByHid(appId);
        notifyObservers();
    }

    public final DownloadTask getTask(String appId) {
        return tasksByPackage.get(appId);
    }

    /**
     * 按hid查找下载中或已下载的任务
     */
    public final DownloadTask findTaskByHid(String hid) {
        DownloadTask task = tasksByPackage.get(hid);
        if (task == null) {
            for (DownloadTask completed : completedTasks) {
                if (completed.getAppId().equals(hid)) {
                    return completed;
                }
            }
        }
        return task;
    }

    /**
     * 找出下载完成的应用
     */
    public final DownloadTask getDownloadedTask(AppInfo appInfo) {
        for (DownloadTask task : completedTasks) {
            if (task.getAppId().equals(appInfo.getAppId())) {
                return task;
            }
        }
        return null;
    }

    public final ConcurrentHashMap<String, DownloadTask> getDownloadingTasks() {
        return tasksByPackage;
    }

    public final CopyOnWriteArrayList<DownloadTask> getCompletedTasks() {
        return completedTasks;
    }

    /**
     * 获取已安装应用信息
     */
    public final PackageInfo findInstalled(String packageName) {
        if (installedPackages == null) {
            installedPackages = packageManager.getInstalledPackages(0);
        }
        Iterator<PackageInfo> iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * 获取应用状态
     */
    public final DownloadState getAppStatus(AppInfo appInfo) {
        if (findInstalled(appInfo.getPackageName()) != null) {
            return DownloadState.HasInstalledCurrentVersion;
        }
        if (getDownloadedTask(appInfo) != null) {
            return DownloadState.HasDownload;
        }
        DownloadTask task = getTask(appInfo.getAppId());
        if (task != null && task.isDownloading()) {
            return DownloadState.IsDownloading;
        }
        if (queuedTasks.containsKey(appInfo.getAppId())) {
            return DownloadState.InDownloadQueue;
        }
        return DownloadState.NotDownload;
    }

    public final void addListener(String appId, AppStateListener listener) {
        if (listener != null) {
            downloadQueue.addListener(appId, listener);
        }
    }

    public final void removeListener(AppStateListener listener) {
        if (listener != null) {
            downloadQueue.removeListener(listener);
        }
    }

    /**
     * The listener gets the number of unfinished downloads whenever it changes.
     */
    public final void addProgressListener(ProgressListener listener) {
        if (listener != null && !countObservers.contains(listener)) {
            countObservers.add(listener);
        }
    }

    public final void removeProgressListener(ProgressListener listener) {
        countObservers.remove(listener);
    }
}
