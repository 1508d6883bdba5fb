/*
 * Drives one attempt to get online through the carrier WLAN. onCreate reads the target network
 * from the launch intent. When the stored CmccConf still has minutes, it registers the SDK at
 * once; otherwise it first checks whether an account may be fetched, turning on mobile data when
 * needed. Most package-private methods below are never called inside this class. They are the
 * later steps (connect to WiFi, log in for the stored minutes, show success, failure or prompt
 * dialogs), reached by the handler, worker threads and callback objects created here. onDestroy
 * releases the SDK, turns WiFi back on and clears the static running flag.
 */
package com.elbebex.wifilocating.cmcc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.api.StateCallback;
import com.b.a.a.api.PlanType;
import com.b.a.a.api.WlanSdk;
import com.elbebex.wifilocating.common.config.CmccConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.LogManager;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.util.WifiConnectManager;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ButtonType;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class CMCCAutoConnectActivity extends Activity {
    static final String TAG = CMCCAutoConnectActivity.class.getSimpleName();

    WifiManager wifiManager;
    CmccConf cmccConf;

    // 配置信息
    WifiConfiguration wifiConfig;
    LogManager logger;
    CmccMessageHandler handler;

    ConnectingDialog connectDialog;
    /**
     * Read only by closeMobileNet, which switches mobile data off only while this is true and then
     * clears it.
     */
    boolean mobileNetOpened = false;

    /**
     * Counts calls to registerSdk; nothing in this class resets it.
     */
    int sdkRegisterCount = 0;
    /**
     * Becomes true only in onDestroy, so anything still holding this activity can tell it has been
     * torn down.
     */
    boolean destroyed = false;

    /**
     * True when the connection runs on minutes already stored in CmccConf rather than on the
     * account check path.
     */
    boolean onlineByOwnTime = false;

    // 用于放完成音效
    MediaPlayer mediaPlayer;

    /**
     * Static, so isRunning answers for the whole process; onCreate sets it even when it then
     * finishes for a missing config, and only onDestroy clears it.
     */
    private static boolean running = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        running = true;

        // Uses the same log name as CMCCCheckService.
        logger = LogManager.getInstance("cmcc_debug");
        logger.appendLog("---cmcc auto connect start---");
        handler = new CmccMessageHandler(this);
        // The handler is removed from StickyService again in onDestroy.
        StickyService.registerListener(handler);

        // 获取wifi管理器
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // 从启动Intent中得到WiFi配置
        wifiConfig = getIntent().getParcelableExtra("wifi_config");
        // finish() does not return, so onCreate returns here itself while wifiConfig is null.
        // Later uses such as openMobileNet and connectToWifi need it.
        if (wifiConfig == null) {
            // 说明Intent传入的参数有问题
            finish();
            return;
        }
        // 显示连接Dialog
        showConnectDialog();

        cmccConf = ConfigHolder.getInstance(getApplicationContext()).getManager().getConf(CmccConf.class);

        // With stored minutes the account check is skipped: countdown views are hidden and the SDK
        // is registered at once; otherwise fetchAccount checks whether an account may be obtained.
        if (cmccConf.hasAvailableTime()) {
            connectDialog.hideCdViews();
            onlineByOwnTime = true;
            StatRecorder.getInstance().recordFunctionUse("concmccbyown");
            // 使用自己剩余的在线时长
            registerSdk();
        } else {
            // 通过各种条件判断，看用户是否有权限获取测试账号
            fetchAccount();
        }
        // 声音管理类，用于获取当前声音
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 用于放成功提示音的播放器
        mediaPlayer = MediaPlayer.create(this, R.raw.conn_suc_02);
        // The player is created only after the connect flow has started, so playSuccessSound
        // checks it for null; onDestroy stops and releases it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * @param reason 打开移动网络的原因
     */
    private void openMobileNet(int reason) {
        // A saved network (id not -1) is disabled and WiFi turned off so the next step runs over
        // mobile data; reason 1 comes from openMobileNetForAccount, 2 from
        // checkNetworkAndRegister, and MobileOpenThread receives it.
        logger.appendLog("openMobileNet for:" + reason);
        // 先暂时关闭WiFi，再开启移动网络
        if (wifiConfig.networkId != -1) {
            wifiManager.disableNetwork(wifiConfig.networkId);
        }
        wifiManager.setWifiEnabled(false);
        new MobileOpenThread(this, reason).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 both become message 17 for the handler, with the request code
        // copied into arg1; resultCode and data are ignored.
        switch (requestCode) {
            // 点击了去获取测试账号的按钮
            case 1:
                Message msg = Message.obtain(handler, 17);
                msg.arg1 = 1;
                handler.sendMessage(msg);
                break;
            // 重新登录授权
            case 2:
                Message msg2 = Message.obtain(handler, 17);
                msg2.arg1 = 2;
                handler.sendMessage(msg2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released and the handler unhooked first, then WiFi is turned back on if this
        // flow left it off.
        WlanSdk.release();
        StickyService.unregisterListener(handler);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        destroyed = true;
        running = false;
        logger.appendLog("---cmcc auto connect end---");
    }

    public static boolean isRunning() {
        return running;
    }

    final void showConnectDialog() {
        // A new dialog is built only when none exists or the old one is no longer showing, so each
        // step can call this and reuse the visible one.
        if (connectDialog == null || !connectDialog.isShowing()) {
            logger.appendLog("new CMCCConnectDialog");
            connectDialog = new ConnectingDialog(this);
            connectDialog.setOnCancelListener(new CancelTimeoutListener(this));
            connectDialog.show();
        }
    }


    final void dismissConnectDialog() {
        logger.appendLog("dismissConnnectDialog");
        // The null check makes repeated calls harmless; clearing the field makes showConnectDialog
        // build a fresh dialog next time.
        if (connectDialog != null) {
            connectDialog.dismiss();
            connectDialog = null;
        }
    }

    final void fetchAccount() {
        logger.appendLog("-------getAccountFromServer-------");
        showConnectDialog();

        // The status text is set and the countdown reset to zero before the check starts.
        connectDialog.updateStatusMsg(getString(R.string.cmcc_permit_query));
        connectDialog.updateCdCount(0, 0);

        // The permit check needs mobile data, connected or merely available; otherwise the user is
        // asked to turn it on, with OpenMobileNetCallback on confirm and FinishOnCancelListener on
        // cancel.
        if (WifiUtils.isMobileConnected() || WifiUtils.isMobileAvailable()) { // 用户在移动网络(有权限)
            logger.appendLog("get account");
            // The thread is given only the handler, so its result comes back as a handler message.
            PermitCheckThread permitChecker = new PermitCheckThread(handler);
            permitChecker.start();
        } else {
            dismissConnectDialog();
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setButtonTextRes(ButtonType.ok, R.string.btn_yes);
            dialog.setButtonTextRes(ButtonType.cancel, R.string.btn_no);
            dialog.setCallback(new OpenMobileNetCallback(this));
            dialog.setOnCancelListener(new FinishOnCancelListener(this));
            ((ConfirmDialog) dialog.setTitleRes(R.string.dlg_whether_open_mobile_conn_title))
                    .setMessageRes(R.string.dlg_whether_open_mobile_conn_msg);
            dialog.show();
        }
    }

    final void registerSdk() {
        showConnectDialog();
        connectDialog.updateStatusMsg(getString(R.string.cmcc_get_account_success));

        logger.appendLog("---------------SDK register---------");
        // Each call counts and registers again; the result goes to RegisterResultCallback and
        // state changes to reachabilityCallback.
        sdkRegisterCount++;
        WlanSdk.register(getApplication(), PlanType.TimePlan, "YOUR_CMCC_APP_KEY", reachabilityCallback, new RegisterResultCallback(this));
    }

    /**
     * Field initialisers run before the constructor body, so this is set before onCreate can call
     * registerSdk, although it is declared after it.
     */
    private final StateCallback reachabilityCallback = new ReachabilityCallback(this);


    /**
     * Joins entries as key=value pairs separated by &, in HashMap iteration order and with no URL
     * encoding; {a=1, b=2} gives a=1&b=2 or b=2&a=1, and an empty map gives an empty string.
     */
    static String buildQuery(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // index is 0 only for the first entry, so no leading & is written.
            if (index++ != 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    // 显示失败提示框，确认或取消后关闭页面
    private void showErrorDialog(String message) {
        // The progress dialog is closed first; confirm (ErrorDialogAction) and cancel
        // (ErrorCancelListener) both finish the activity.
        dismissConnectDialog();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonCount(ButtonCount.one);
        dialog.setTitle(R.string.cmcc_title);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dlg_cmcc_message, null, false);
        ((ImageView) view.findViewById(R.id.ivImgHint)).setImageResource(R.drawable.dlg_icon_failed);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        dialog.setCustomContent(view);
        dialog.setCallback(new ErrorDialogAction(this));
        dialog.setOnCancelListener(new ErrorCancelListener(this));
        dialog.show();
    }

    void appendLog(String message) {
        logger.appendLog(message);
    }

    void showAccountClosed(String reason) {
        // The reason is formatted into the message resource.
        showErrorDialog(getString(R.string.cmcc_get_account_close, reason));
    }

    /**
     * The caller finishes this screen right after, so the upgrade page is opened in the in-app
     * browser, as the not-permit dialog's confirm does, instead of a dialog on this activity.
     */
    void showUpgradeDialog(String url) {
        new OpenBrowserAction(this, url).onConfirm();
    }

    void openMobileNetForAccount() {
        openMobileNet(1);
    }

    void showNotPermitDialog(String url) {
        // One button: confirm opens url in the in-app browser with common parameters and finishes,
        // cancel only finishes.
        dismissConnectDialog();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonCount(ButtonCount.one);
        dialog.setTitle(R.string.cmcc_title);
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.dlg_cmcc_message, null, false);
        ((ImageView) view.findViewById(R.id.ivImgHint)).setImageResource(R.drawable.wifi_icon_cmcc);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.cmcc_not_permit);
        dialog.setCustomContent(view);
        dialog.setCallback(new OpenBrowserAction(this, url));
        dialog.setOnCancelListener(new NotPermitCancelListener(this));
        dialog.show();
    }

    void showNoCardError(String reason) {
        // A reason of over, in any letter case, gets its own message and statistic; any other
        // reason is shown inside the generic no-card text.
        if ("over".equalsIgnoreCase(reason)) {
            showErrorDialog(getString(R.string.cmcc_get_account_no_card_over));
            StatRecorder.getInstance().recordFunctionUse("cmccover");
        } else {
            showErrorDialog(getString(R.string.cmcc_get_account_no_card, reason));
            StatRecorder.getInstance().recordFunctionUse("getcmccfail");
        }
    }

    void checkNetworkAndRegister() {
        // Registration needs mobile data; without it mobile data is opened with reason 2 instead
        // of registering.
        if (!WifiUtils.isMobileConnected() && !WifiUtils.isMobileAvailable()) {
            openMobileNet(2);
        } else {
            registerSdk();
        }
    }

    void closeMobileNet() {
        // Blocks the calling thread: after enabling WiFi it polls every 500 ms and stops once
        // tries reaches 10, so at most 11 polls, about 5.5 s.
        int tries = 0;
        logger.appendLog("closeMobileNet");
        // Mobile data is switched off only if the flag says it was opened; a failure to switch it
        // off is ignored.
        if (mobileNetOpened) {
            mobileNetOpened = false;
            try {
                WifiUtils.setMobileDataEnabled(false);
            } catch (Exception e) {
                // 后台关闭移动网络失败时忽略
            }
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            // 等待WiFi打开，最多等待若干次
            while (true) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // 等待被打断时继续检查
                }
                if (wifiManager.isWifiEnabled()) {
                    return;
                }
                // The comparison sees the old value: polls with tries 0 to 9 go on, the eleventh
                // poll returns.
                if (tries++ >= 10) {
                    return;
                }
            }
        }
    }

    void showConnectFailed() {
        showErrorDialog(getString(R.string.cmcc_conn_failed));
    }

    void connectToWifi() {
        logger.appendLog("-----connectionToWifi------ssid:" + wifiConfig.SSID);
        WifiConfiguration config = wifiConfig;
        // beforeConnect runs before connectWifi; message 16 is then queued for 20 s later,
        // whatever the connect result.
        WifiConnectManager.getInstance().beforeConnect();
        WifiUtils.connectWifi(config);
        handler.sendMessageDelayed(Message.obtain(handler, 16), 20000L);
    }

    void showOnlineSuccess() {
        dismissConnectDialog();
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Two buttons: cancel is labelled OK and only finishes; ok is labelled share and runs
        // ShareDialogAction, which needs the dialog to screenshot it.
        dialog.setButtonCount(ButtonCount.two);
        dialog.setButtonTextRes(ButtonType.cancel, R.string.cmcc_dlg_btn_ok);
        dialog.setButtonTextRes(ButtonType.ok, R.string.cmcc_dlg_btn_share);
        dialog.setTitle(R.string.cmcc_title);
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.dlg_cmcc_message, null, false);
        ((ImageView) view.findViewById(R.id.ivImgHint)).setImageResource(R.drawable.dlg_icon_success);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.cmcc_online_success);
        dialog.setCustomContent(view);
        dialog.setCallback(new ShareDialogAction(this, dialog));
        dialog.setOnCancelListener(new OnlineSuccessCancelListener(this));
        dialog.build();
        dialog.show();
    }

    void startCheckService() {
        startService(new Intent(this, CMCCCheckService.class));
    }

    void playSuccessSound() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    void onOnline() {
        // Stored minutes are turned into seconds for login, so 30 minutes becomes 1800; the result
        // goes to OnlineResultCallback.
        int availableTime = cmccConf.getAvailableTime();
        logger.appendLog("-----online------,avaliable time(\u5206\u949f):" + availableTime);
        showConnectDialog();
        connectDialog.updateStatusMsg(getString(R.string.cmcc_connect_cmcc_success));
        WlanSdk.login(availableTime * 60, new OnlineResultCallback(this));
    }

    void showNetworkBad() {
        showErrorDialog(getString(R.string.cmcc_online_network_bad));
    }

    void showOnlineFailed() {
        showErrorDialog(getString(R.string.cmcc_online_failed));
    }

    void resetWifiConfig() {
        // Only a saved network (id not -1) is removed; an open config (KeyMgmt.NONE) with the same
        // SSID replaces it, and a new WifiConfiguration has networkId -1, so a second call does
        // nothing.
        if (wifiConfig.networkId != -1) {
            logger.appendLog("try remove old wifi config,add new later!");
            wifiManager.removeNetwork(wifiConfig.networkId);
            wifiManager.saveConfiguration();
            String ssid = wifiConfig.SSID;
            wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = ssid;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
    }

    void removeWifiConfig() {
        // Disconnects even when there is no saved network to remove.
        if (wifiConfig.networkId != -1) {
            wifiManager.removeNetwork(wifiConfig.networkId);
            wifiManager.saveConfiguration();
        }
        wifiManager.disconnect();
    }

    void showEnableMobileNetByHand() {
        dismissConnectDialog();
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.frg_wifilist_dlg_title_need_enable_mobile_net_byhand);
        builder.setMessage(R.string.frg_wifilist_dlg_msg_need_enable_mobile_net_byhand);
        builder.setPositiveButton(R.string.frg_wifilist_dlg_btn_i_know, new FinishOnClickListener(this));
        builder.setOnCancelListener(new ExitOnCancelListener(this));
        ConfirmDialog dialog = builder.create();
        // Outside touches do not close it; back goes to ExitOnCancelListener and the button to
        // FinishOnClickListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
