/*
 * Keeps the SDK login in step with the minutes stored in CmccConf. Each start resets the retry
 * count and registers the SDK. checkStatus then reads the SDK status and either registers again,
 * logs out, or, when minutes remain, schedules two alarms before stopping the service: a restart
 * of this service when the minutes run out, and a broadcast every minute to AvailableTimeReceiver.
 * The receiver is a static field registered on the application context, so it keeps receiving
 * after the service has stopped.
 */
package com.elbebex.wifilocating.cmcc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.b.a.a.api.PlanType;
import com.b.a.a.api.StateCallback;
import com.b.a.a.api.WlanSdk;
import com.b.a.a.api.StatusInfo;
import com.elbebex.wifilocating.common.config.CmccConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.adwords.LogManager;

public class CMCCCheckService extends Service {

    LogManager logger;

    @Override
    public void onCreate() {
        super.onCreate();
        logger = LogManager.getInstance("cmcc_debug");
        logger.appendLog("cmcc check start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset on every start, so each start gets its own limit of two registrations in
        // checkStatus.
        retryCount = 0;
        registerApp();
        return super.onStartCommand(intent, flags, startId);
    }

    static final String TAG = CMCCCheckService.class.getSimpleName();

    int retryCount = 0;

    /**
     * Instance field initialiser, so it is set before onStartCommand calls registerApp.
     */
    private final StateCallback sdkCallback = new ReachabilityCallback2(this);

    final void registerApp() {
        // Counted before registering; checkStatus reads it to limit retries.
        retryCount++;
        logger.appendLog("service do register app");
        WlanSdk.register(getApplication(), PlanType.TimePlan, "YOUR_CMCC_APP_KEY", sdkCallback, new ServiceRegisterCallback(this));
    }

    final void scheduleTimeUpdate() {
        ConfigHolder holder = ConfigHolder.getInstance(getApplication());
        CmccConf conf = holder.getManager().getConf(CmccConf.class);
        // No minutes left: log out with the unregister flag set.
        if (conf.hasAvailableTime() == false) {
            logger.appendLog("not have available time!");
            goOffline(true);
        } else {
            logger.appendLog("have available time(分钟):" + conf.getAvailableTime());
            int availableTime = conf.getAvailableTime();
            // 如果有剩余账号时间，则在该时间后重新启动本Service
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent sdkIntent = new Intent();
            sdkIntent.setClass(this, CMCCCheckService.class);
            PendingIntent sdkPendingIntent = PendingIntent.getService(getApplication(), 102, sdkIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(sdkPendingIntent);
            // 60L keeps the sum in long arithmetic, so 45 minutes gives 2,700,000 ms;
            // FLAG_CANCEL_CURRENT and cancel drop any earlier alarm with request code 102.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + availableTime
                    * 60L * 1000, sdkPendingIntent);

            // 同时设置广播接收器以及alarm，使每隔一分钟发送一个广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prileno.wifilocating.cmcc.UPDATE_TIME");
            // The receiver is registered on the application context, so it outlives this service.
            // Any earlier registration is removed before it is registered on this scheduling pass.
            try {
                // Unregistering throws IllegalArgumentException when the receiver is not
                // registered, which is expected on the first pass.
                getApplication().unregisterReceiver(timeReceiver);
            } catch (IllegalArgumentException e) {
                // not registered yet
            }
            getApplication().registerReceiver(timeReceiver, filter);
            Intent intent = new Intent("com.prileno.wifilocating.cmcc.UPDATE_TIME");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 103, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pendingIntent);
            // Request code 103 repeats every 60,000 ms starting one minute from now; cancelling
            // first leaves only one such repeating alarm.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, 60 * 1000, pendingIntent);
            // 该Service结束
            stopSelf();
        }
    }

    /**
     * Static, so the same receiver instance is unregistered and registered again across service
     * instances.
     */
    private static BroadcastReceiver timeReceiver = new AvailableTimeReceiver();

    final void goOffline(boolean unregister) {
        logger.appendLog("cmcc do offline");
        // The flag is handed to OfflineCallback together with this service.
        WlanSdk.logout(new OfflineCallback(this, unregister));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.appendLog("cmcc check end");
    }

    // 根据SDK当前状态决定重试注册、更新时间或下线
    void checkStatus() {
        // Start sets retryCount to 0 and the first registerApp makes it 1; a null status then
        // registers again (2), and a second null status falls through to scheduleTimeUpdate.
        StatusInfo status = WlanSdk.getStatus();
        if (status == null) {
            logger.appendLog("cmcc status is Null");
            if (retryCount < 2) {
                registerApp();
            } else {
                scheduleTimeUpdate();
            }
        } else if (status.connected) {
            logger.appendLog("cmcc is online");
            scheduleTimeUpdate();
        } else {
            logger.appendLog("cmcc is not online");
            goOffline(false);
        }
    }

}
