/*
 * Resolves a session id into uhid, mobile and nickname on the worker thread, with at most two
 * server queries. A successful reply fills owner.userInfo and sends msgSessionReady. An empty
 * uhid, from errors or two missing replies, sends msgFixUhid. The server's retMsg is stored on the
 * owner first, so mainHandler can pass it on.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.text.TextUtils;

import com.prileno.woa.android.ErrorMessages;
import com.prileno.wifilocating.adwords.RemoteCalls;

import org.json.JSONException;
import org.json.JSONObject;

final class UhidFixTask implements Runnable {
    final String sessionId;
    final WifiPortalManager owner;

    UhidFixTask(WifiPortalManager _owner, String _sessionId) {
        this.owner = _owner;
        this.sessionId = _sessionId;
    }

    @Override
    public final void run() {
        int attempt = 0;
        String uhid = "";
        String mobile = "";
        String nickname = "";
        String retMsg = "";
        // up to two queries; only a missing response is retried
        while (attempt < 2) {
            attempt++;
            JSONObject response = RemoteCalls.queryVwoAsid(sessionId);
            // A missing reply is the only case retried, after a one-second pause. Two nulls in a
            // row end with an empty uhid. For example, a null and then a good reply gives
            // msgSessionReady about a second later.
            if (response == null) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                continue;
            }
            if (RemoteCalls.isSuccess(response)) {
                try {
                    // uhid is read first, so a reply with uhid but no mobile keeps uhid and leaves
                    // mobile and nickname empty after the caught exception.
                    if (response.has("uhid")) {
                        uhid = response.getString("uhid");
                        mobile = response.getString("mobile");
                        nickname = response.getString("nickname");
                    }
                } catch (Exception e) {
                }
            } else if (response.has("retCd")) {
                try {
                    // A non-integer retCd throws, is ignored, and the code moves on to read
                    // retMsg.
                    int retCd = response.getInt("retCd");
                    // -2 stops at once with all fields cleared and no retMsg read.
                    if (-2 == retCd) {
                        uhid = "";
                        mobile = "";
                        nickname = "";
                        break;
                    }
                    // For this woaRetCd the error is shown through ErrorMessages before ending
                    // with empty fields. A failure while showing it still clears uhid and ends the
                    // loop.
                    if ((-1 == retCd) && response.has("woaRetCd")
                            && response.optString("woaRetCd").equalsIgnoreCase("-10256330")) {
                        try {
                            ErrorMessages.showError(this.owner.context, false, -10256330);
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
            // Reached by a success or an unhandled error code. retMsg is kept if present, then the
            // loop ends after this one reply.
            if (response.has("retMsg")) {
                try {
                    retMsg = response.getString("retMsg");
                } catch (JSONException e) {
                    retMsg = "";
                }
            }
            break;
        }
        // Set before the message is sent, so mainHandler sees the new value when it handles
        // msgFixUhid.
        this.owner.retMsg = retMsg;
        if (TextUtils.isEmpty(uhid)) {
            this.owner.mainHandler.sendEmptyMessage(WifiPortalManager.msgFixUhid);
        } else {
            this.owner.userInfo.setUhid(uhid);
            this.owner.userInfo.setMobileNum(mobile);
            this.owner.userInfo.setNickName(nickname);
            this.owner.mainHandler.sendEmptyMessage(WifiPortalManager.msgSessionReady);
        }
    }
}
