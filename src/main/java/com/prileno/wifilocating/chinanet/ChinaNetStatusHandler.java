/*
 * Drives the ChinaNet auto-connect screen as a state machine on this Handler's thread. Worker
 * threads and listeners (account fetch, mobile-data open and wait, dialer callbacks and scan
 * events) send MSG_ codes here, and handleMessage answers each with status text, dialogs,
 * statistics and the next step. One path runs from MSG_STARTED_MOBILE through a data wait and
 * permit recheck, then MSG_GET_ACCOUNT_SUCCESS restores WiFi and connects, an access-point change
 * yields MSG_CONNECT_CHINANET and a login, and the flow ends in MSG_LOGIN_SUCCESS or
 * MSG_LOGIN_FAIL. The last handled code is kept so later scans are ignored once the flow has
 * ended.
 */
package com.prileno.wifilocating.chinanet;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetra.api.ctwifi.WifiUtil;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ButtonType;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.Toaster;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.service.listener.ScanListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ChinaNetStatusHandler extends Handler implements ScanListener {

    /**
     * 低版本
     */
    public static final int MSG_LOW_VERSION = 1;

    /**
     * 没有许可
     */
    public static final int MSG_NO_PERMIT = 2;

    /**
     * 有许可但未取到账号
     */
    public static final int MSG_GET_ACCOUNT_SUCCESS_WITHOUT_ACCOUNT = 3;

    /**
     * 成功取到账号
     */
    public static final int MSG_GET_ACCOUNT_SUCCESS = 5;

    /**
     * 取号异常
     */
    public static final int MSG_GET_ACCOUNT_FAILED = 6;

    /**
     * 已连接ChinaNet，开始登录
     */
    public static final int MSG_CONNECT_CHINANET = 8;

    /**
     * 登录成功
     */
    public static final int MSG_LOGIN_SUCCESS = 10;

    /**
     * 登录失败
     */
    public static final int MSG_LOGIN_FAIL = 11;

    /**
     * 连接ChinaNet超时
     */
    public static final int MSG_PENDING_CONNECT_TIMEOUT = 12;

    /**
     * Sent from onAccessPointChanged when the access point's SSID is not exactly "ChinaNet";
     * handling removes the WiFi config, shows a toast and finishes the screen.
     */
    public static final int MSG_CONNECT_CHINANET_FAILED = 13;

    /**
     * 手机网络已开启
     */
    public static final int MSG_STARTED_MOBILE = 18;

    /**
     * Sent by MobileDataWaitThread at the end of every wait and by MobileDataOpenThread when
     * enabling data throws. Handling checks mobile data again and either reruns checkPermit or
     * restores WiFi and finishes.
     */
    public static final int MSG_OPEN_MOBILE_NET_FAILED = 19;

    /**
     * Sent for account flag 3; like MSG_NO_NYJC_ACTIVITY, it opens authUrl in the in-app browser
     * and then finishes the screen.
     */
    public static final int MSG_NO_SIGN_ACTIVITY = 20;

    /**
     * Sent for account flag 4; handled exactly like MSG_NO_SIGN_ACTIVITY.
     */
    public static final int MSG_NO_NYJC_ACTIVITY = 21;

    /**
     * Sent for account flag 5; the error dialog shows info.nextOpenTime and the screen stays open.
     */
    public static final int MSG_NOT_IN_TIME_RANGE = 22;

    /**
     * Sent when the SSID is "ChinaNet" but WifiUtil does not report a ChinaNet connection; shows
     * an error dialog and removes the WiFi config.
     */
    public static final int MSG_SSID_NOT_CHINA_NET = 23;

    /**
     * Sent by MobileDataOpenThread on Lollipop and later, where data is not switched on from code;
     * shows a tip asking the user to enable it by hand.
     */
    public static final int MSG_START_MOBILE_NET_TIPS = 24;

    /**
     * Held weakly so that queued messages and worker threads holding this handler do not keep the
     * activity reachable; handleMessage drops messages once it is cleared.
     */
    private WeakReference<ChinaNetAutoConnectActivity> activityRef;
    /**
     * The last handled msg.what, used by onAccessPointChanged to ignore scans after the flow has ended.
     */
    private int state = 0;
    /**
     * Counts MSG_PENDING_CONNECT_TIMEOUT messages over this handler's life. The first one retries
     * connectWifi, and the second and any later ones fail; nothing in this class resets it.
     */
    private int retryCount = 0;

    public ChinaNetStatusHandler(ChinaNetAutoConnectActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Joins params as key=value pairs separated by "&", in the map's iteration order and without
     * URL encoding. For example, {a=1, b=2} gives "a=1&b=2" or "b=2&a=1", and an empty map gives
     * "".
     */
    private static String buildQueryString(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        int i = 0;
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            // i counts pairs already written, so "&" goes only between pairs and never before the
            // first.
            if (0 != i) {
                sb.append("&");
            }
            ++i;
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    // 恢复之前的WIFI设置
    private static void restoreWifiState(ChinaNetAutoConnectActivity activity) {
        // Mobile data is switched off only when connecting is set, which MobileDataOpenThread does
        // after enabling data itself. The flag is cleared first so a second call skips this step,
        // and a failure to switch off is ignored.
        if (activity.connecting) {
            activity.connecting = false;
            try {
                WifiUtils.setMobileDataEnabled(false);
            } catch (Exception e) {
                // 关闭移动网络失败时忽略
            }
        }
        if (!activity.wifiManager.isWifiEnabled()) {
            activity.wifiManager.setWifiEnabled(true);
            int retry = 0;
            // retry runs 0 through 10, so up to 11 sleeps of 500 ms (about 5.5 s) block the
            // calling thread. The loop ends early once WiFi reports enabled, and it returns even
            // if WiFi never comes up.
            while(retry++<=10){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // 忽略中断，继续等待
                }
                // 如果WiFi已经打开
                if(activity.wifiManager.isWifiEnabled()){
                    break;
                }
            }
        }
    }

    /**
     * Hides the activity's views and shows a one-button failure dialog with the given text.
     * ResultAction handles the button and ExitOnCancelListenerE handles cancel. Every caller in
     * handleMessage returns afterwards, so the screen is not finished here.
     */
    private void showErrorDialog(ChinaNetAutoConnectActivity activity,
                                 String content) {
        activity.hideViews();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setButtonCount(ButtonCount.one);
        dialog.setTitle(R.string.cnet_title);
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View view = inflater.inflate(R.layout.dlg_cnet_message, null, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.ivImgHint);
        imageView.setImageResource(R.drawable.dlg_icon_failed);
        TextView tvMessage = (TextView)view.findViewById(R.id.tvMessage);
        tvMessage.setText(content);
        dialog.setCustomContent(view);
        dialog.setCallback(new ResultAction(this, activity));
        dialog.setOnCancelListener(new ExitOnCancelListenerE(this, activity));
        dialog.show();
    }

    @Override
    public void onWifiEnabled() {

    }

    @Override
    public void onAccessPointChanged(AccessPoint ap) {
        // Any access-point change cancels a pending connect timeout, even one the checks below
        // then ignore.
        removeMessages(MSG_PENDING_CONNECT_TIMEOUT);
        // These codes mark a finished or failed flow, so later scan events must not start a new
        // connect or login.
        if (MSG_GET_ACCOUNT_FAILED == state ||
                MSG_GET_ACCOUNT_SUCCESS_WITHOUT_ACCOUNT == state ||
                MSG_LOGIN_FAIL == state ||
                MSG_PENDING_CONNECT_TIMEOUT == state ||
                MSG_CONNECT_CHINANET_FAILED == state ||
                MSG_SSID_NOT_CHINA_NET == state ||
                MSG_NOT_IN_TIME_RANGE == state) {
            return;
        }
        // The SSID must equal "ChinaNet" exactly, case included, and WifiUtil must then confirm
        // the connection itself before login is started.
        if (!"ChinaNet".equals(ap.ssid)) {
            this.sendEmptyMessage(MSG_CONNECT_CHINANET_FAILED);
            return;
        }
        if (WifiUtil.getInstance().isConnectChinaNet()) {
            this.sendEmptyMessage(MSG_CONNECT_CHINANET);
        } else {
            this.sendEmptyMessage(MSG_SSID_NOT_CHINA_NET);
        }
    }

    @Override
    public void onConnectionStateChanged(String ssid,
                               NetworkInfo.DetailedState state) {

    }

    @Override
    public void onWifiDisabled() {
    }

    @Override
    public void handleMessage(Message msg) {
        ChinaNetAccountInfo info;
        ChinaNetAutoConnectActivity activity = activityRef.get();
        // Messages arriving after the activity is gone, finishing or marked destroyed are dropped
        // without updating state.
        if (activity == null || activity.isFinishing() || activity.destroyed) {
            return;
        }
        // state is recorded before the switch, so onAccessPointChanged sees every message, even those that
        // later finish the screen.
        state = msg.what;
        // Only the account-fetch messages (other than the failure code) carry a
        // ChinaNetAccountInfo. For every other code info stays null, so any case that reads info
        // must be sent with one.
        if (msg.obj != null) {
            info = (ChinaNetAccountInfo) msg.obj;
        } else {
            info = null;
        }

        // Cases that return keep the screen open, usually behind a dialog or a next step; cases
        // that break fall through to activity.finish() at the end.
        switch (msg.what) {
            case MSG_LOW_VERSION:
                activity.logger.appendLog("low version");
                // Opens authUrl with the common params in the in-app browser; the screen then
                // finishes after the break.
                openInBrowser(activity, info.authUrl);
                StatRecorder.getInstance().recordFunctionUse("needup");
                break;
            case MSG_NO_PERMIT:
                activity.logger.appendLog("no permit");
                activity.updateStatusMsg(activity.getString(R.string.cnet_not_permit), true);
                activity.updateCdCount(info.total, info.remain);
                String authUrl = info.authUrl;
                activity.hideViews();
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setButtonCount(ButtonCount.one);
                dialog.setTitle(R.string.cnet_title);
                LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
                View view = inflater.inflate(R.layout.dlg_cnet_message, null, false);
                ImageView imageView = (ImageView)view.findViewById(R.id.ivImgHint);
                imageView.setImageResource(R.drawable.dlg_icon_no_permit);
                TextView tvMessage = (TextView)view.findViewById(R.id.tvMessage);
                tvMessage.setText(R.string.cnet_not_permit);
                dialog.setCustomContent(view);
                // The single button passes authUrl to ConnectAction, and cancelling goes through
                // ExitOnCancelListenerB; the screen stays open behind the dialog.
                dialog.setCallback(new ConnectAction(this, activity, authUrl));
                dialog.setOnCancelListener(new ExitOnCancelListenerB(this, activity));
                dialog.show();
                StatRecorder.getInstance().recordFunctionUse("needsign");
                return;
            case MSG_GET_ACCOUNT_SUCCESS:
                // Credentials are kept on the activity because MSG_CONNECT_CHINANET later logs in
                // with activity.account and activity.password.
                activity.account = info.account;
                activity.password = info.password;
                // 更新账号的剩余可用的次数
                activity.updateCdCount(info.total, info.remain);
                activity.updateStatusMsg(activity.getString(R.string.cnet_get_account_ing), false);
                activity.updateStatusMsg(activity.getString(R.string.cnet_get_account_success), false);
                // 恢复WIFI
                restoreWifiState(activity);
                // connectWifi runs only after restoreWifiState has waited for WiFi. Once
                // onAccessPointChanged sees a confirmed ChinaNet, MSG_CONNECT_CHINANET follows.
                activity.connectWifi();
                StatRecorder.getInstance().recordFunctionUse("chnpermit");
                StatRecorder.getInstance().recordFunctionUse("getchnsuc");
                return;
            case MSG_GET_ACCOUNT_FAILED:
                activity.updateStatusMsg(activity.getString(R.string.cnet_get_account_failed), true);
                // 恢复WIFI
                restoreWifiState(activity);
                Toaster.showResShort(R.string.cnet_get_account_failed);
                StatRecorder.getInstance().recordFunctionUse("cnttimeout");
                break;
            case MSG_GET_ACCOUNT_SUCCESS_WITHOUT_ACCOUNT:
                activity.updateStatusMsg(activity.getString(R.string.cnet_get_account_ing), false);
                activity.updateStatusMsg(activity.getString(R.string.cnet_had_permit), true);
                // 恢复WIFI
                restoreWifiState(activity);
                StatRecorder.getInstance().recordFunctionUse("chnpermit");
                // 更新账号的剩余可用的次数
                activity.updateCdCount(info.total, info.remain);
                String nextOpenTime = info.nextOpenTime;
                // A nextOpenTime of "over", compared ignoring case, selects the no-card-over text.
                // Any other value, null included, is formatted into the no-card text instead.
                if ("over".equalsIgnoreCase(nextOpenTime)) {
                    showErrorDialog(activity, activity.getString(R.string.cnet_get_account_no_card_over));
                    StatRecorder.getInstance().recordFunctionUse("cntover");
                } else {
                    showErrorDialog(activity, activity.getString(R.string.cnet_get_account_no_card, nextOpenTime));
                    StatRecorder.getInstance().recordFunctionUse("getchnfail");
                }

                return;
            case MSG_CONNECT_CHINANET:
                // Logs in with the credentials stored by MSG_GET_ACCOUNT_SUCCESS, and removes the
                // pending timeout so it cannot fire a reconnect during login.
                activity.loginWithEncodedAccount(activity.account, activity.password);
                this.removeMessages(MSG_PENDING_CONNECT_TIMEOUT);
                return;
            case MSG_LOGIN_SUCCESS:
                activity.updateStatusMsg(activity.getString(R.string.cnet_login_success), true);
                // autoLogin only chooses which statistic is recorded; the success dialog is the
                // same either way.
                if(activity.autoLogin){
                    StatRecorder.getInstance().recordFunctionUse("concnbyownsuc");
                } else {
                    StatRecorder.getInstance().recordFunctionUse("getchnconsuc");
                }
                activity.hideViews();
                ConfirmDialog cdialog = new ConfirmDialog(activity);
                cdialog.setButtonCount(ButtonCount.two);
                cdialog.setButtonTextRes(ButtonType.cancel, R.string.cnet_dlg_btn_ok);
                cdialog.setButtonTextRes(ButtonType.ok, R.string.cnet_dlg_btn_share);
                cdialog.setTitle(R.string.cnet_title);
                LayoutInflater cinflater = LayoutInflater.from(activity.getApplicationContext());
                View cview = cinflater.inflate(R.layout.dlg_cnet_message, null, false);
                ImageView cimageView = (ImageView)cview.findViewById(R.id.ivImgHint);
                cimageView.setImageResource(R.drawable.dlg_icon_success);
                TextView ctvMessage = (TextView)cview.findViewById(R.id.tvMessage);
                ctvMessage.setText(R.string.cnet_login_success);
                cdialog.setCustomContent(cview);
                // ShareAction handles both buttons, where the ok button is labelled share and the
                // cancel button is labelled ok. Cancelling goes to ExitOnCancelListenerD, and only
                // this dialog calls build() before show().
                cdialog.setCallback(new ShareAction(this, activity, cdialog));
                cdialog.setOnCancelListener(new ExitOnCancelListenerD(this, activity));
                cdialog.build();
                cdialog.show();
                // Success sound, then the logout is scheduled for when the card time runs out.
                activity.playSuccessSound();
                activity.scheduleLogout();
                return;
            case MSG_LOGIN_FAIL:
                activity.updateStatusMsg(activity.getString(R.string.cnet_login_failed), true);
                // The ChinaNet network is dropped before the dialog.
                activity.removeWifiConfig();
                // Removing the timeout keeps a late MSG_PENDING_CONNECT_TIMEOUT from calling
                // connectWifi again after the failure.
                this.removeMessages(MSG_PENDING_CONNECT_TIMEOUT);
                // With autoLogin, RetryAction handles a two-button dialog offering a retry or a
                // new account fetch. Without it, a plain failure dialog is shown and a different
                // statistic is recorded.
                if(activity.autoLogin){
                    StatRecorder.getInstance().recordFunctionUse("concnbyownfail");
                    activity.hideViews();
                    ConfirmDialog fdialog = new ConfirmDialog(activity);
                    fdialog.setButtonCount(ButtonCount.two);
                    fdialog.setButtonTextRes(ButtonType.cancel, R.string.cnet_dlg_btn_retry);
                    fdialog.setButtonTextRes(ButtonType.ok, R.string.cnet_dlg_btn_re_get_account);
                    fdialog.setTitle(R.string.cnet_title);
                    LayoutInflater finflater = LayoutInflater.from(activity.getApplicationContext());
                    View fview = finflater.inflate(R.layout.dlg_cnet_message, null, false);
                    ImageView fimageView = (ImageView)fview.findViewById(R.id.ivImgHint);
                    fimageView.setImageResource(R.drawable.dlg_icon_failed);
                    TextView ftvMessage = (TextView)fview.findViewById(R.id.tvMessage);
                    ftvMessage.setText(R.string.cnet_dlg_local_conn_failed);
                    fdialog.setCustomContent(fview);
                    fdialog.setCallback(new RetryAction(this, activity));
                    fdialog.setOnCancelListener(new ExitOnCancelListenerC(this, activity));
                    fdialog.show();
                } else {
                    showErrorDialog(activity, activity.getString(R.string.cnet_login_failed));
                    StatRecorder.getInstance().recordFunctionUse("getsucconfail");
                }
                return;
            case MSG_NOT_IN_TIME_RANGE:
                activity.logger.appendLog("not in time range");
                // nextOpenTime comes from the flag-5 account response and is formatted into the
                // closed message.
                showErrorDialog(activity, activity.getString(R.string.cnet_get_account_close, info.nextOpenTime));
                StatRecorder.getInstance().recordFunctionUse("cntnit");
                return;
            case MSG_NO_SIGN_ACTIVITY:
            case MSG_NO_NYJC_ACTIVITY:
                activity.logger.appendLog("no activity");
                openInBrowser(activity, info.authUrl);
                break;
            case MSG_OPEN_MOBILE_NET_FAILED:
                // When mobile data is still down, WiFi is restored, a toast is shown and the break
                // finishes the screen.
                if (!WifiUtils.isMobileConnected()) {
                    restoreWifiState(activity);
                    Toaster.showResShort(R.string.cnet_open_mobile_net_failed);
                    break;
                }
                // Mobile data is up, so the permit check runs again and the screen stays open.
                activity.checkPermit();
                return;
            // The data wait runs on its own thread because it polls for up to 15 seconds, and it
            // always answers with MSG_OPEN_MOBILE_NET_FAILED.
            case MSG_STARTED_MOBILE:
                // 等待移动网络连通
                new MobileDataWaitThread(this).start();
                return;
            case MSG_CONNECT_CHINANET_FAILED:
                activity.updateStatusMsg(activity.getString(R.string.cnet_login_failed), true);
                activity.removeWifiConfig();
                Toaster.showResShort(R.string.cnet_login_failed);
                break;
            case MSG_START_MOBILE_NET_TIPS:
                activity.hideViews();
                // The tip cannot be dismissed by touching outside; ExitOnClickListener handles its
                // button and ExitOnCancelListener handles cancel.
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.frg_wifilist_dlg_title_need_enable_mobile_net_byhand);
                builder.setMessage(R.string.frg_wifilist_dlg_msg_need_enable_mobile_net_byhand);
                builder.setPositiveButton(R.string.frg_wifilist_dlg_btn_i_know, new ExitOnClickListener(this, activity));
                builder.setOnCancelListener(new ExitOnCancelListener(this, activity));
                ConfirmDialog tipsDialog = builder.create();
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.show();
                return;
            case MSG_SSID_NOT_CHINA_NET:
                showErrorDialog(activity, activity.getString(R.string.cnet_not_a_truth_chinanet));
                activity.removeWifiConfig();
                return;
            case MSG_PENDING_CONNECT_TIMEOUT:
                // For example, the first timeout makes retryCount 1 and calls connectWifi again
                // with the screen open. The second makes it 2, removes the WiFi config, records
                // cnttimeout and finishes.
                retryCount++;
                if (retryCount == 1) {
                    activity.connectWifi();
                    return;
                }
                activity.updateStatusMsg(activity.getString(R.string.cnet_connect_chinanet_failed), true);
                activity.removeWifiConfig();
                Toaster.showResShort(R.string.cnet_connect_chinanet_timeout);
                StatRecorder.getInstance().recordFunctionUse("cnttimeout");
                break;
            default:
                break;
        }
        // Reached only by the cases that break: low version, fetch failure, the no-activity flags,
        // data still down, a failed ChinaNet connect, a repeated connect timeout and any unknown
        // code.
        activity.finish();
    }

    /**
     * Builds authUrl + "?" + the common params from UrlParamHelper. It aims the intent at
     * WkBrowserActivity explicitly and adds FLAG_ACTIVITY_NEW_TASK before starting it from the
     * activity.
     */
    static void openInBrowser(ChinaNetAutoConnectActivity activity, String authUrl) {
        HashMap<String, String> params = UrlParamHelper.buildCommonParams("");
        String queryString = ChinaNetStatusHandler.buildQueryString(params);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl + "?" + queryString));
        intent.setClass(GlobalApplication.getAppContext(), WkBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
