/*
 * Fetches a ChinaNet account from the server on a background thread and reports the outcome to the
 * given Handler as exactly one message, or none for an unknown flag. The JSON result is copied
 * into a ChinaNetAccountInfo, whose flag selects the message code, and that info travels as the
 * message object so the handler can read counts, URLs and credentials. A failed request sends only
 * the failure code, with no object attached. For flag 1 with both credentials present, they are
 * saved in ChinaNet928Conf before the success message is sent.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.ChinaNet928Conf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.application.GlobalApplication;

final class ChinaNetAccountFetchThread extends Thread {

    private Handler handler;

    public ChinaNetAccountFetchThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ChinaNetAccountInfo info;
        // The request runs on this thread, and nothing below touches views, so all UI work happens
        // where the handler processes the message.
        JSONObject result = UrlParamHelper.getChinaCard();
        if (!UrlParamHelper.isSuccess(result)) {
            handler.sendMessage(Message.obtain(handler,
                    ChinaNetStatusHandler.MSG_GET_ACCOUNT_FAILED));
            return;
        }

        info = new ChinaNetAccountInfo();
        // fastjson's getIntValue gives 0 for a missing key, so a response without "flag" falls
        // into case 0 and is reported as low version.
        info.flag = result.getIntValue("flag");
        info.account = result.getString("cd");
        info.password = result.getString("pd");
        info.total = result.getIntValue("total");
        info.remain = result.getIntValue("remain");
        info.authUrl = result.getString("aurl");
        info.nextOpenTime = result.getString("nextOpen");

        switch (info.flag) {
            // 低版本
            case 0:
                handler.sendMessage(Message.obtain(handler,
                        ChinaNetStatusHandler.MSG_LOW_VERSION, info));
                break;
            // 没有许可
            case 2:
                handler.sendMessage(Message.obtain(handler,
                        ChinaNetStatusHandler.MSG_NO_PERMIT, info));
                break;
            // 正常取到账号
            case 1:
                // Flag 1 with a null or empty account or password is reported as permitted but
                // without an account, and nothing is saved.
                if (TextUtils.isEmpty(info.account) || TextUtils.isEmpty(info.password)) {
                    handler.sendMessage(Message.obtain(handler,
                            ChinaNetStatusHandler.MSG_GET_ACCOUNT_SUCCESS_WITHOUT_ACCOUNT, info));
                    return;
                }
                // 保存CD/PD
                ConfigHolder.getInstance(GlobalApplication.getAppContext())
                        .getManager().getConf(ChinaNet928Conf.class).saveCnetAccount(info.account, info.password);
                Message msg = Message.obtain(handler, ChinaNetStatusHandler.MSG_GET_ACCOUNT_SUCCESS, info);
                handler.sendMessage(msg);
                break;
            case 3:
                handler.sendMessage(Message.obtain(handler,
                        ChinaNetStatusHandler.MSG_NO_SIGN_ACTIVITY, info));
                break;
            case 4:
                handler.sendMessage(Message.obtain(handler,
                        ChinaNetStatusHandler.MSG_NO_NYJC_ACTIVITY, info));
                break;
            case 5:
                handler.sendMessage(Message.obtain(handler,
                        ChinaNetStatusHandler.MSG_NOT_IN_TIME_RANGE, info));
                break;
            // Any other flag value sends no message, so the handler never hears about this fetch.
            default:
        }
    }
}
