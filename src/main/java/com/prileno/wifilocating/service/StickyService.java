package com.prileno.wifilocating.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.receiver.AppWidgetReceiver;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.service.listener.ScanListener;
import com.prileno.wifilocating.service.notify.NeedLoginNotifier;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.service.wifi.WifiEventHandler;
import com.prileno.wifilocating.ui.support.widget.AppWidgetProviderUtils;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.wifi.a.ConnectionState;
import com.prileno.wifilocating.wifi.a.FreeApNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Background service that follows the phone's Wi-Fi (on/off, connection state, the network
 * connected to), keeps the current access point in AppState, checks whether the network reaches
 * the internet or a login page, and tells the registered listeners.
 * Registering a listener starts the service; it stays running (START_STICKY).
 */
public class StickyService extends Service {

    /** Set when a new network was joined; the news tab reloads once and clears it. */
    public static boolean scanEnabled = false;

    private static final List<ScanListener> listeners = new CopyOnWriteArrayList<ScanListener>();

    private BroadcastReceiver receiver;
    private String connectedBssid;

    /** Adds the listener and tells it at once whether Wi-Fi is on. */
    public static void registerListener(ScanListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        GlobalApplication app = GlobalApplication.getInstance();
        app.startService(new Intent(app, StickyService.class));
        if (app.getWifiManager().isWifiEnabled()) {
            listener.onWifiEnabled();
        } else {
            listener.onWifiDisabled();
        }
    }

    public static void unregisterListener(ScanListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(receiver, filter);
        // arms the power-saving rules
        NotificationHandler.getInstance().sendEmptyMessage(5);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                for (ScanListener listener : listeners) {
                    listener.onWifiEnabled();
                }
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                for (ScanListener listener : listeners) {
                    listener.onWifiDisabled();
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            NetworkInfo.DetailedState state = networkInfo.getDetailedState();
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo == null ? null : AccessPoint.normalizeSsid(wifiInfo.getSSID());
            for (ScanListener listener : listeners) {
                listener.onConnectionStateChanged(ssid, state);
            }
            if (state == NetworkInfo.DetailedState.CONNECTED && wifiInfo != null && wifiInfo.getBSSID() != null) {
                if (wifiInfo.getBSSID().equals(connectedBssid)) {
                    return;
                }
                AccessPoint accessPoint = findAccessPoint(wifiManager, wifiInfo);
                if (accessPoint == null) {
                    return;
                }
                accessPoint.update(wifiInfo, state);
                connectedBssid = wifiInfo.getBSSID();
                FreeApNotifier.getInstance(this).cancelNotification();
                AppState.getInstance().setAccessPoint(accessPoint);
                MapManager.getInstance().updateAccessPoint();
                scanEnabled = true;
                for (ScanListener listener : listeners) {
                    listener.onAccessPointChanged(accessPoint);
                }
                checkConnectivity(accessPoint);
            } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                connectedBssid = null;
                AppState.getInstance().clearAccessPoint();
                NotificationHandler.getInstance().sendEmptyMessage(6);
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            noticeFreeAp();
        }
    }

    /**
     * With Wi-Fi on and no connection, tells of an open network of the scan: in the notification
     * bar and on the home-screen widgets, as the two free-hotspot settings ask.
     */
    private void noticeFreeAp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (!wifiManager.isWifiEnabled() || (wifiInfo != null && wifiInfo.getNetworkId() != -1)) {
            return;
        }
        AppPreferences settings = GlobalApplication.getInstance().getAppPreferences();
        ScanResult open = AppWidgetReceiver.findOpenNetwork(this, wifiManager);
        if (open != null && settings.isNoticeFreeApInNb()) {
            FreeApNotifier notifier = FreeApNotifier.getInstance(this);
            notifier.setAccessPoint(new AccessPoint(this, open));
            notifier.showNotification(ConnectionState.idle);
        }
        if (settings.isNoticeFreeApInDesktop()) {
            AppWidgetReceiver.loadWidgetStatus(this);
            AppWidgetProviderUtils.broadcastUpdateAll(this);
        }
    }

    /**
     * Probes the internet over the network just joined, keeps the result on its access point and,
     * when a login page answers, asks the Wi-Fi event handlers to check the network.
     */
    private static void checkConnectivity(final AccessPoint accessPoint) {
        new Thread() {
            @Override
            public void run() {
                WifiStatus status = WifiUtils.checkConnectivity();
                accessPoint.setWifiStatus(status);
                NotificationHandler.getInstance().sendEmptyMessage(6);
                if (!status.needsLogin()) {
                    return;
                }
                NeedLoginNotifier.post(GlobalApplication.getInstance());
                for (ScanListener listener : listeners) {
                    if (listener instanceof WifiEventHandler) {
                        final WifiEventHandler handler = (WifiEventHandler) listener;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onWifiCheckNeeded();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /** The scanned or saved network the connection is on; null when the phone knows neither. */
    private AccessPoint findAccessPoint(WifiManager wifiManager, WifiInfo wifiInfo) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (wifiInfo.getBSSID().equals(result.BSSID)) {
                    return new AccessPoint(this, result);
                }
            }
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.networkId == wifiInfo.getNetworkId()) {
                    return new AccessPoint(this, config);
                }
            }
        }
        return null;
    }
}
