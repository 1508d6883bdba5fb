/*
 * Turns a session id into a user on the worker thread. It queries the server at most twice and
 * keeps uhid, mobile and nickname from a successful reply. It stores the server's retMsg on the
 * owner. It then either fills owner.userInfo and sends msgSessionReady, or sends msgFixUhid when
 * no uhid was found; the owner's mainHandler turns either message into callback results.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.text.TextUtils;

import com.prileno.woa.android.ErrorMessages;
import com.prileno.wifilocating.adwords.RemoteCalls;

import org.json.JSONException;
import org.json.JSONObject;

final class UhidFixRetryTask implements Runnable {

    final String sessionId;
    final WifiPortalManager owner;

    UhidFixRetryTask(WifiPortalManager manager, String sessionId) {
        super();
        owner = manager;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        int attempt = 0;
        String uhid = "";
        String mobile = "";
        String nickname = "";
        String retMsg = "";

        // up to two queries; only a missing response is retried
        while (attempt < 2) {
            attempt++;
            JSONObject response = RemoteCalls.queryVwoAsid(sessionId);
            // No reply: wait one second and query again. After two empty replies the loop ends
            // with uhid empty, which gives msgFixUhid. For example, null and then a success
            // carrying a uhid gives msgSessionReady after about one second.
            if (response == null) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                continue;
            }
            if (RemoteCalls.isSuccess(response)) {
                try {
                    // uhid is assigned before mobile and nickname. If a later key is missing, the
                    // exception leaves uhid set and the others empty, and the session still counts
                    // as ready.
                    if (response.has("uhid")) {
                        uhid = response.getString("uhid");
                        mobile = response.getString("mobile");
                        nickname = response.getString("nickname");
                    }
                } catch (Exception e) {
                }
            } else if (response.has("retCd")) {
                try {
                    // A retCd that is not an integer throws here; the exception is ignored and
                    // only retMsg is read.
                    int retCd = response.getInt("retCd");
                    // retCd -2 ends the loop at once with every field empty, so retMsg stays empty
                    // too.
                    if (-2 == retCd) {
                        uhid = "";
                        mobile = "";
                        nickname = "";
                        break;
                    }
                    // This woaRetCd value is reported through ErrorMessages.showError before the
                    // loop ends with empty fields. If showing it throws, uhid is still cleared
                    // before the break.
                    if ((-1 == retCd) && response.has("woaRetCd")
                            && response.optString("woaRetCd").equalsIgnoreCase("-10256330")) {
                        try {
                            ErrorMessages.showError(owner.context, false, -10256330);
                            uhid = "";
                            mobile = "";
                            nickname = "";
                            break;
                        } catch (Exception ee) {
                        }
                        uhid = "";
                        break;
                    }
                } catch (JSONException e) {
                }
            }
            // Any other reply, successful or not, ends the loop here after its retMsg is read.
            if (response.has("retMsg")) {
                try {
                    retMsg = response.getString("retMsg");
                } catch (JSONException e) {
                    retMsg = "";
                }
            }
            break;
        }
        // Written on the worker thread and read by mainHandler when it handles msgFixUhid in vcd
        // mode.
        owner.retMsg = retMsg;

        if (TextUtils.isEmpty(uhid)) {
            owner.mainHandler.sendEmptyMessage(WifiPortalManager.msgFixUhid);
        } else {
            owner.userInfo.setUhid(uhid);
            owner.userInfo.setMobileNum(mobile);
            owner.userInfo.setNickName(nickname);
            owner.mainHandler.sendEmptyMessage(WifiPortalManager.msgSessionReady);
        }

    }


}
