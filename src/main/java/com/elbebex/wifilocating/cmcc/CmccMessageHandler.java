/*
 * Drives the connect activity as a state machine of numbered messages. Worker threads and SDK
 * callbacks post a what code, and handleMessage runs the matching UI or network step on the
 * handler's thread. The activity is held only weakly, and messages are dropped once it is gone,
 * destroyed or finishing. As a scan listener, it turns access-point changes into message 10 or 15
 * unless a settling step is already current. The timeout and online-retry counters live for the
 * handler's lifetime.
 */
package com.elbebex.wifilocating.cmcc;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.b.a.a.api.StatusInfo;
import com.b.a.a.api.WlanSdk;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.service.listener.ScanListener;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.Toaster;
import com.prileno.wifilocating.util.WifiUtils;

import java.lang.ref.WeakReference;

final class CmccMessageHandler extends Handler
        implements ScanListener {
    public CmccMessageHandler(CMCCAutoConnectActivity activity) {
        currentWhat = 0;
        connectTimeoutCount = 0;
        onlineRetryCount = 0;
        // A weak reference, so queued messages do not keep a closed activity reachable through
        // this handler.
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void onWifiEnabled() {
    }

    @Override
    public final void onAccessPointChanged(AccessPoint ap) {
        // Ignored while the last handled message was 5, 3, 10, 16, 12 or 15. Otherwise a null
        // access point posts 10, and one whose unquoted SSID equals the expected name posts 15.
        if (currentWhat != 5 && currentWhat != 3 && currentWhat != 10
                && currentWhat != 16 && currentWhat != 12
                && currentWhat != 15) {
            if (ap == null) {
                sendEmptyMessage(10);
            } else if ("CMCC".equals(WifiUtils.stripQuotes(ap.ssid))) {
                sendEmptyMessage(15);
            }
        }
    }

    @Override
    public final void onConnectionStateChanged(String ssid, NetworkInfo.DetailedState state) {
    }

    @Override
    public final void onWifiDisabled() {
    }

    public final void handleMessage(Message msg) {
        CMCCAutoConnectActivity activity = (CMCCAutoConnectActivity) activityRef
                .get();
        // Messages that arrive late are dropped without updating currentWhat.
        if (activity != null && !activity.destroyed && !activity.isFinishing()) {
            // Recorded here so onAccessPointChanged can tell which step is running.
            currentWhat = msg.what;
            activity.appendLog("current msg:" + currentWhat);
            // Cases 1, 2, 3, 4, 6, 7 and 8 read fields of this object, so their messages must
            // carry one; PermitCheckThread is the sender that attaches it.
            CmccPermitInfo info = null;
            if (msg.obj != null) {
                info = (CmccPermitInfo) msg.obj;
            }
            // Cases 1, 5, 6, 7, the give-up branch of 16 and the failure branch of 18 finish the
            // activity; 2, 3 and 8 leave it open behind a dialog.
            switch (msg.what) {
                case 1:
                    activity.dismissConnectDialog();
                    activity.appendLog("low version");
                    activity.showUpgradeDialog(info.aurl);
                    StatRecorder.getInstance().recordFunctionUse("needup");
                    activity.finish();
                    break;
                case 2:
                    activity.appendLog("no permit");
                    activity.showNotPermitDialog(info.aurl);
                    StatRecorder.getInstance().recordFunctionUse("needsign");
                    break;
                case 3:
                    activity.closeMobileNet();
                    StatRecorder.getInstance().recordFunctionUse("cmccpermit");
                    activity.showNoCardError(info.nextOpen);
                    break;
                // Permit granted with time left: shows total and remaining counts, then moves on
                // to SDK registration.
                case 4:
                    activity.connectDialog.updateCdCount(info.total, info.remain);
                    activity.registerSdk();
                    StatRecorder.getInstance().recordFunctionUse("cmccpermit");
                    StatRecorder.getInstance().recordFunctionUse("getcmccsuc");
                    break;
                case 5:
                    activity.dismissConnectDialog();
                    activity.closeMobileNet();
                    Toaster.showResShort(R.string.cmcc_get_account_failed);
                    activity.finish();
                    break;
                case 6:
                case 7:
                    activity.dismissConnectDialog();
                    activity.appendLog("no activity");
                    activity.showUpgradeDialog(info.aurl);
                    activity.finish();
                    break;
                case 8:
                    activity.appendLog("not in time range");
                    activity.showAccountClosed(info.nextOpen);
                    StatRecorder.getInstance().recordFunctionUse("cmccnit");
                    break;
                // Clears the pending timeout and closes mobile data but leaves the activity open.
                case 10:
                    removeMessages(16);
                    activity.closeMobileNet();
                    break;
                // Each connection attempt raises connectTimeoutCount. The first timeout (16) sees
                // 1, resets the config and retries through 11, raising the count to 2. The next
                // timeout sees 2 and gives up.
                case 11:
                    connectTimeoutCount++;
                    activity.closeMobileNet();
                    activity.connectToWifi();
                    break;
                case 12:
                    removeMessages(16);
                    activity.showOnlineSuccess();
                    activity.playSuccessSound();
                    activity.startCheckService();
                    if (activity.onlineByOwnTime) {
                        StatRecorder.getInstance().recordFunctionUse("concnbyownsuc");
                    } else {
                        StatRecorder.getInstance().recordFunctionUse("getcmccconsuc");
                    }
                    break;
                case 13:
                    activity.showOnlineFailed();
                    activity.closeMobileNet();
                    if (activity.onlineByOwnTime) {
                        StatRecorder.getInstance().recordFunctionUse("concmccbyownfail");
                    } else {
                        StatRecorder.getInstance().recordFunctionUse("getcmccsucconfail");
                    }
                    break;
                case 14:
                    activity.registerSdk();
                    break;
                // The expected access point appeared, so the timeout is cancelled and the activity
                // goes online. Counting this as an attempt limits the retries in case 21.
                case 15:
                    removeMessages(16);
                    activity.onOnline();
                    onlineRetryCount++;
                    break;
                case 16:
                    activity.appendLog(
                            "connect cmcc timeout,times:" + connectTimeoutCount);
                    // retry once before giving up
                    if (connectTimeoutCount == 1) {
                        activity.resetWifiConfig();
                        sendEmptyMessage(11);
                    } else {
                        activity.showConnectFailed();
                        activity.dismissConnectDialog();
                        Toaster.showResShort(R.string.cmcc_conn_timeout);
                        StatRecorder.getInstance().recordFunctionUse("cmccconntimeout");
                        activity.finish();
                    }
                    break;
                // Mobile data is on or connecting; a background thread waits for it and replies
                // with 18, carrying this mode in arg1.
                case 17:
                    int i = msg.arg1;
                    new MobileWaitThread(this, msg, i).start();
                    break;
                // Re-checks the mobile connection itself rather than trusting the waiting thread.
                // Mode 1 fetches an account, mode 2 registers the SDK, and any other mode only
                // logs.
                case 18:
                    if (!WifiUtils.isMobileConnected()) {
                        activity.closeMobileNet();
                        Toaster.showResShort(R.string.cmcc_open_mobile_net_failed);
                        activity.finish();
                        activity.appendLog("open mobile net failed!");
                        break;
                    } else {
                        activity.appendLog("open mobile net success!");
                        int mode = msg.arg1;
                        if (1 == mode) {
                            activity.fetchAccount();
                        } else if (2 == mode) {
                            activity.registerSdk();
                        }
                    }
                    break;
                // Sent when online reports an existing login. A connected SDK status counts as
                // success (12). Otherwise onOnline is retried while onlineRetryCount is at most 1,
                // and after that 13 is posted. For example, after one 15 the count is 1, so one
                // retry runs and raises it to 2, and the next 21 posts 13.
                case 21:
                    StatusInfo stat = WlanSdk.getStatus();
                    if (stat != null && stat.connected) {
                        sendEmptyMessage(12);
                    } else if (onlineRetryCount <= 1) {
                        activity.onOnline();
                        onlineRetryCount++;
                    } else {
                        sendEmptyMessage(13);
                    }
                    break;
                case 22:
                    StatRecorder.getInstance().recordFunctionUse("cmccnetworkbad");
                    activity.showNetworkBad();
                    activity.closeMobileNet();
                    break;
                case 23:
                    activity.showEnableMobileNetByHand();
                    break;
            }
        }
        return;
    }

    private WeakReference activityRef;
    /**
     * The what of the last handled message, which onAccessPointChanged reads to decide whether to
     * react.
     */
    private int currentWhat;
    /**
     * Raised only in case 11 and read in case 16 to allow exactly one retry.
     */
    private int connectTimeoutCount;
    /**
     * Raised in cases 15 and 21 and compared in case 21.
     */
    private int onlineRetryCount;
}
