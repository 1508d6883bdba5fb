package com.prileno.wifilocating.adwords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.map.bmap.APAddrShowActivity;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.util.AppState;

/**
 * AP地址的查询：在后台线程查询服务器，结果经 mainHandler 回调到 ApCallback。
 */
public final class ApAddrManager {
    private static ApAddrManager instance;

    Context context;
    Handler mainHandler;
    String apMac;
    String apName;
    ApCallback callback;
    ProgressDialog progressDialog;

    private ApAddrManager(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ApAddrManager getInstance() {
        if (instance == null) {
            instance = new ApAddrManager(GlobalApplication.getAppContext());
        }
        return instance;
    }

    /** Looks up the address of the AP (bssid, ssid); the answer goes to callback. */
    public final void requestAddress(String bssid, String ssid, ApCallback callback) {
        this.apMac = bssid;
        this.apName = ssid;
        this.callback = callback;
        new ApQueryThread(this).start();
    }

    /** Toasts of the address submit are shown in this context. */
    public final void init(Context context) {
        this.context = context;
    }

    /** Sends the address the user gave for an AP; the answer goes to callback on the main thread. */
    public final void submit(Activity activity, ApCallback callback, AddressEntity address) {
        this.callback = callback;
        this.progressDialog = ProgressDialog.show(activity, null, null, true, false);
        // The task reads its parameters as an AddressEntity[]: hand it one.
        new UploadAddressTask(this).execute(new AddressEntity[] {address});
    }

    public final void showAddressPage(String bssid, String ssid, Fragment fragment) {
        APAddrShowActivity.start(fragment, ssid, bssid);
    }

    /** Drops the pending request, so no further result is delivered. */
    final void resetState() {
        this.callback = null;
        this.progressDialog = null;
    }

    /** Keeps the address the server gave for an AP as its recent address. */
    static void saveAddressInfo(String ssid, String bssid, String address, String lati, String longi,
            String siteType, String owner, String phoneNum) {
        AddressEntity entity = new AddressEntity(ssid, bssid, address, lati, longi, siteType, owner, phoneNum);
        AppState.getInstance().cacheRecent(entity);
    }
}
