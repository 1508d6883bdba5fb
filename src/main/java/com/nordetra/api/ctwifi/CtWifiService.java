package com.nordetra.api.ctwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.ResourceBundle;

/**
 * 认证后台服务，通过本地绑定提供CtWifiApi的功能并显示通知。
 */
public class CtWifiService extends Service {
    public static final String LICENCE_STATUS_ACTION = "com.nordetra.android.ctwifi.LICENCE_STATUS";
    public static final String LOGIN_STATUS_ACTION = "com.nordetra.android.ctwifi.LOGIN_STATUS";
    public static final String LOGIN_RESULT_ACTION = "com.nordetra.android.ctwifi.LOGIN_RESULT";
    public static final String LOGOUT_STATUS_ACTION = "com.nordetra.android.ctwifi.LOGOUT_STATUS";
    public static final String CONNECTIONLOST_ACTION = "com.nordetra.android.ctwifi.CONNECTIONLOST";

    public static final String EXTRA_CODE = "CODE";

    public static final String EXTRA_STEP_CURRENT = "STEP_CUR";

    public static final String EXTRA_STEP_TOTAL = "STEP_TOT";

    protected static int NOTIFY_ID=315433;

    protected static Class INT_ACT=null;
    
    /** 通知图标资源id */
    protected static int ICON_NOTIFY_GRAY=android.R.drawable.stat_sys_warning;

    protected static int ICON_NOTIFY=android.R.drawable.stat_sys_warning;

    /** 设置默认的一些描述信息 */
    protected static String STR_APPNAME = null;
    
    protected static String MSG_WELCOME = null;

    protected static String MSG_CONNECTED = null;

    protected static String MSG_DISCONNECTED = null;

    protected static String MSG_CONNECTIONLOST = null;

    private LocalBinder binder = new LocalBinder(this);

    /**
     * 绑定服务后得到的接口，对应CtWifiApi的公开方法.
     */
    public interface IService {
        CtWifiApi getApi();

        int getLoginTime();

        String getStatusMsg(int status);

        int getTimeLeft();

        void init(Context context, CtWifiApi.IDialerListener listener);

        boolean isLogined();

        int login(String username, String password, int timeoutSeconds);

        void logout(int delaySeconds);

        void release();
    }

    CtWifiApi api;

    private NotificationManager notificationManager;

    /**
     * A custom icon makes the notice non-clearable; the default icon lets a tap dismiss it.
     */
    final void showNotification(boolean connected) {
        Intent i = new Intent();
        if (INT_ACT != null) {
            i.setClass(this, INT_ACT);
        }
        
        // Custom means ICON_NOTIFY was changed from the stock warning drawable.
        boolean customIcon = !(ICON_NOTIFY == android.R.drawable.stat_sys_warning);
        Notification notification = new Notification(
                connected ? ICON_NOTIFY : ICON_NOTIFY_GRAY,
                connected ? MSG_CONNECTED : MSG_WELCOME, 
                System.currentTimeMillis());
        notification.flags |= customIcon ? Notification.FLAG_NO_CLEAR
                : Notification.FLAG_AUTO_CANCEL;

        PendingIntent pdIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(STR_APPNAME)
                .setContentText(connected ? MSG_CONNECTED : MSG_DISCONNECTED).setContentIntent(pdIntent).build();

        notificationManager.notify(NOTIFY_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // False means onRebind is not called on later binds.
        return false;
    }

    @Override
    public void onCreate() {

        // Messages load before the api is made so notifications have their texts.
        onLoadData();

        api = new CtWifiApi();
        api.init(this, new ServiceDialerListener(this));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // startForeground is looked up by reflection; when the lookup or call fails, a plain
            // notification with id 0 is posted instead.
            Method mStartForeground = getClass().getMethod("startForeground",
                    new Class[] {
                            int.class, Notification.class
                    });

            mStartForeground.invoke(this, 0, new Notification());
        } catch (Exception e) {
            notificationManager.notify(0, new Notification());
        }

        showNotification(false);
    }

    @Override
    public void onDestroy() {
        // The status notice is removed before the api is released.
        notificationManager.cancel(NOTIFY_ID);

        try {
            if (api != null) {
                api.release();
            }

            Method mStopForeground = getClass().getMethod(
                    "stopForeground",
                    new Class[] {
                            boolean.class
                    });

            mStopForeground.invoke(this, true);
        } catch (Exception e) {
            notificationManager.cancel(0);
        }
    }

    /**
     * Static fields already set, e.g. by a subclass, are kept; only null ones are filled from the
     * locale bundle.
     */
    protected void onLoadData() {
        ResourceBundle res = ResourceBundle.getBundle("com.nordetra.api.ctwifi.res.ctwifi_service",
                this.getResources().getConfiguration().locale);

        if (MSG_WELCOME == null) {
            MSG_WELCOME = res.getString("notify_welcome");
        }
        if (MSG_CONNECTED == null) {
            MSG_CONNECTED = res.getString("notify_connected");
        }
        if (MSG_DISCONNECTED == null) {
            MSG_DISCONNECTED = res.getString("notify_disconnected");
        }
        if (MSG_CONNECTIONLOST == null) {
            MSG_CONNECTIONLOST = res.getString("notify_connectionlost");
        }
        if (STR_APPNAME == null) {
            STR_APPNAME = res.getString("app_name");
        }
    }
}
