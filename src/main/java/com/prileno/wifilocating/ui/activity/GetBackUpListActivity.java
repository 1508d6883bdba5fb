/*
 * Shows the Wi-Fi networks saved in the backup store and writes them back into the system Wi-Fi
 * configuration. reloadList rebuilds backupItems from the store, decrypting each password and
 * dropping open networks, then hands the list to the adapter. A background HandlerThread owned by
 * SyncHandler receives message 0 for backup and message 1 for the initial sync. Restore is started
 * through ProgressHandler. restoreNetwork and removeBackupBySsid work on an activity passed in, so
 * they read its wifiManager and backupItems directly. The background looper lives from onCreate
 * until onDestroy quits it.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.core.PasswordCipher;
import com.prileno.wifilocating.model.SavedNetwork;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点备份列表界面
 */

public class GetBackUpListActivity extends ActionBarActivity implements
        android.view.View.OnClickListener {

    private final String tag = "GetBackUpListActivity";
    private ActionBar actionBar;

    /**
     * AP列表相关
     */
    private ListView apList;
    private CloudSyncAdapter listAdapter;

    private Button backupButton;
    private Button restoreButton;

    Context context;
    WifiManager wifiManager;
    /**
     * Runs on the background thread started in onCreate; it gets message 0 from the backup button
     * and message 1 from onCreate when the network is online or Wi-Fi is busy.
     */
    protected SyncHandler bizHandler;

    RotateProgressDialog dialog;
    LinearLayout noBackupTipView; // 无备份提示
    private LinearLayout noNetworkView; // 无网络提示

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GetBackUpListActivity.class);
        context.startActivity(intent);
    }

    // 备份的AP列表
    List<BackupItem> backupItems = new ArrayList<BackupItem>();

    /**
     * 按备份记录把热点配置写回系统
     */
    static void restoreNetwork(GetBackUpListActivity activity, BackupItem item) {
        // Backups without a password are skipped entirely, so neither branch below ever sees an
        // empty key.
        String ssid = item.ssid;
        String password = item.password;
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // 在扫描结果中查找同名的非Ad-hoc热点
        WifiConfiguration config = null;
        // Uses the first scan result whose SSID equals the backup's exactly; empty SSIDs and
        // ad-hoc networks, whose capabilities carry [IBSS], are skipped, and a null result list
        // leaves config null.
        List<ScanResult> scanResults = activity.wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result.SSID == null || result.SSID.length() == 0
                        || result.capabilities.contains("[IBSS]") || !result.SSID.equals(ssid)) {
                    continue;
                }
                // Built from the live scan result, so the security settings come from the access
                // point in range rather than from the stored security code.
                config = WifiUtils.buildConfig(new AccessPoint(activity, result), password);
                break;
            }
        }
        if (config != null) {
            // WPA密码不足8位时不写入
            if (WifiUtils.getSecurity(config) != 2 || password.length() >= 8) {
                // Reached for any security type except 2, and for type 2 only when the password
                // has at least 8 characters; a 6-character password on a type-2 network writes
                // nothing.
                WifiUtils.setPassword(config, password);
                // A networkId of -1 means the system doesn't know this network yet, so it is
                // added; otherwise the existing entry is updated, and saveConfiguration persists
                // either change.
                if (config.networkId == -1) {
                    activity.wifiManager.addNetwork(config);
                } else {
                    activity.wifiManager.updateNetwork(config);
                }
                activity.wifiManager.saveConfiguration();
            }
        } else {
            // No matching network is in range, so the configuration is built from the stored
            // security code alone; item.security must parse as an integer, or Integer.valueOf
            // throws NumberFormatException.
            WifiConfiguration newConfig = new WifiConfiguration();
            newConfig.SSID = WifiUtils.quote(item.ssid);
            String key = item.password;
            if (!TextUtils.isEmpty(key)) {
                // Code 0 sets key management NONE; 1 sets NONE with open and shared auth plus a
                // WEP key; 2 sets WPA_PSK; 3 sets WPA_EAP and IEEE8021X and stores no key. Any
                // other code still adds the network with no key management set.
                switch (Integer.valueOf(item.security)) {
                    case 0:
                        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        break;
                    case 1:
                        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                        newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        if (key.length() != 0) {
                            // Lengths 10, 26 and 58 made only of hex digits count as raw hex keys
                            // and go in unquoted; anything else is wrapped in quotes, so
                            // "0123456789" stays as is and "abcde" becomes "\"abcde\"".
                            int length = key.length();
                            // 十六进制WEP密钥原样写入，其余加引号
                            if ((length != 10 && length != 26 && length != 58)
                                    || !key.matches("[0-9A-Fa-f]*")) {
                                newConfig.wepKeys[0] = "\"" + key + "\"";
                            } else {
                                newConfig.wepKeys[0] = key;
                            }
                        }
                        break;
                    case 2:
                        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        if (key.length() != 0) {
                            // A 64-character hex string is a raw PSK and stays unquoted; a
                            // passphrase such as "mypass123" is stored quoted.
                            if (key.matches("[0-9A-Fa-f]{64}")) {
                                newConfig.preSharedKey = key;
                            } else {
                                newConfig.preSharedKey = "\"" + key + "\"";
                            }
                        }
                        break;
                    case 3:
                        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                        break;
                    default:
                        break;
                }
                // Forces add semantics, so the system assigns a new id.
                newConfig.networkId = -1;
                activity.wifiManager.addNetwork(newConfig);
                activity.wifiManager.saveConfiguration();
            }
        }
    }

    /**
     * 从列表中删除指定SSID的备份
     */
    static void removeBackupBySsid(GetBackUpListActivity activity, String ssid) {
        // Removes only the first item whose SSID equals the argument; equals is called on each
        // item's ssid field, so none may be null.
        for (int i = 0; i < activity.backupItems.size(); i++) {
            if (activity.backupItems.get(i).ssid.equals(ssid)) {
                activity.backupItems.remove(i);
                break;
            }
        }
    }

    final void reloadList() {
        // Rebuilt from the saved-network store on every call; clearing first keeps repeated calls
        // from duplicating entries.
        backupItems.clear();
        List<SavedNetwork> dbListData = GlobalApplication.getInstance().getSavedNetworkStore()
                .getSavedNetworks();
        for (int i = 0; i < dbListData.size(); i++) {
            BackupItem item = new BackupItem(this);
            item.ssid = dbListData.get(i).getSsid();
            // Stored passwords are encrypted; valid is true only when decryption yields a
            // non-empty string.
            item.password = PasswordCipher.decrypt(dbListData.get(i)
                    .getEncryptedPassword());
            item.bssid = dbListData.get(i).getBssid();
            item.networkId = dbListData.get(i).getNetworkId();
            item.security = dbListData.get(i).getSecurity();
            item.valid = StringUtils.isNotEmpty(item.password);
            // Only entries whose security code is non-empty and not "0" are listed, so open
            // networks never appear.
            if (StringUtils.isNotEmpty(item.security) && !item.security.equals("0")) {
                backupItems.add(item);
            }
        }
        // An empty list swaps the ListView for the no-backup tip; noNetworkView is only hidden
        // here and never shown.
        if (backupItems.size() <= 0) {
            apList.setVisibility(View.GONE);
            noBackupTipView.setVisibility(View.VISIBLE);
        } else {
            apList.setVisibility(View.VISIBLE);
            noBackupTipView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }

        listAdapter.setItems(backupItems);
    }

    /**
     * True only when AppState holds a current access point whose status is non-null, connected and
     * not in need of a login; a null access point or null status gives false.
     */
    static boolean isCurrentNetworkOnline() {
        AccessPoint connectedAp = AppState.getInstance()
                .getAccessPoint();
        if (connectedAp != null) {
            WifiStatus connection = connectedAp.getWifiStatus();
            return connection != null && connection.isConnected() && !connection.needsLogin();
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hots_backup_list);
        context = this;
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.wifi_menu_backup);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

        listAdapter = new CloudSyncAdapter(this, this);
        apList = (ListView) findViewById(R.id.aplist);
        apList.setAdapter(listAdapter);

        // 无备份提示
        noBackupTipView = (LinearLayout) findViewById(R.id.no_backup_tip_view);

        // 无网络
        noNetworkView = (LinearLayout) findViewById(R.id.no_network_view);

        /** 备份/恢复按钮处理 */
        backupButton = (Button) findViewById(R.id.bt_backup_list_backup);
        restoreButton = (Button) findViewById(R.id.bt_backup_list_restore);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        restoreButton.setOnClickListener(this);
        backupButton.setOnClickListener(this);

        // 创建一个HandlerThread对象，设置Process.THREAD_PRIORITY_BACKGROUND参数
        HandlerThread thr = new HandlerThread("BizHandlerOfAutoConnect",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // 开始处理线程
        thr.start();
        // SyncHandler processes its messages on this background looper, off the main thread; the
        // thread runs until onDestroy quits the looper.
        bizHandler = new SyncHandler(this, thr.getLooper());

        // removeMessages before sending keeps at most one message 1 queued; in the other branch
        // the list loads directly on the main thread.
        if (isCurrentNetworkOnline() || WifiUtils.isWifiBusy()) {
            // 交给后台Handler处理
            bizHandler.removeMessages(1);
            bizHandler.sendEmptyMessage(1);
        } else {
            // 直接显示列表
            reloadList();
        }
    }

    boolean isDestroyed = false;

    @Override
    protected void onDestroy() {
        // The flag is set before the looper quits; Looper.quit discards any messages still queued,
        // so a pending sync may never run.
        isDestroyed = true;
        bizHandler.getLooper().quit();
        super.onDestroy();
    }

    /**
     * 点击备份或恢复按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_backup_list_backup:
                // Backup work goes to the background handler as message 0.
                bizHandler.obtainMessage(0).sendToTarget();
                break;
            case R.id.bt_backup_list_restore:
                // 恢复网络
                progressHandler.showProgress(getString(R.string.act_wifi_cloud_sync_being_onekey_restore));
                // The progress text is shown first, and the restore is posted 100 ms later on
                // progressHandler, so the click returns and the dialog can appear before
                // RestoreConflictRunnable runs.
                progressHandler.postDelayed(new RestoreConflictRunnable(this), 100);
                break;
        }
    }

    /**
     * Created during field initialization, before onCreate, so it already exists when any click
     * arrives.
     */
    ProgressHandler progressHandler = new ProgressHandler(GetBackUpListActivity.this);

    /**
     * Walks the whole list without breaking, so when SSIDs repeat the last match wins; returns
     * null when nothing matches, and ssid must be non-null.
     */
    public final BackupItem findBackupBySsid(String ssid) {
        BackupItem item = null;
        for (int i = 0; i < backupItems.size(); i++) {
            item = ssid.equals(backupItems.get(i).ssid) ? backupItems.get(i) : item;
        }
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home/up finishes the activity, and the call still falls through to super.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
