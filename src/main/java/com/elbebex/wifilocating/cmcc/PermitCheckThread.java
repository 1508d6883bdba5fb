/*
 * Fetches permit data on a background thread and turns it into one handler message. A failed
 * request posts 5. A successful one is parsed into a CmccPermitInfo, and its flag chooses the
 * message: 0 gives 1, 1 gives 3 or 4, 2 gives 2, 3 gives 6, 4 gives 7 and 5 gives 8.
 */
package com.elbebex.wifilocating.cmcc;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.elbebex.wifilocating.common.config.CmccConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.application.GlobalApplication;

final class PermitCheckThread extends Thread {
    public PermitCheckThread(Handler handler) {
        this.handler = handler;
    }

    public final void run() {
        JSONObject result = UrlParamHelper.getChinaCardData();
        if (!UrlParamHelper.isSuccess(result)) {
            handler.sendMessage(Message.obtain(handler, 5));
        } else {
            CmccPermitInfo info = new CmccPermitInfo();
            // fastjson's getIntValue returns 0 for a missing key, so a response without a flag is
            // handled as flag 0 and posts 1.
            info.flag = result.getIntValue("flag");
            info.time = result.getIntValue("time");
            info.total = result.getIntValue("total");
            info.remain = result.getIntValue("remain");
            info.aurl = result.getString("aurl");
            info.nextOpen = result.getString("nextOpen");
            // A flag outside 0 to 5 posts no message.
            switch (info.flag) {
                case 0:
                    handler.sendMessage(Message.obtain(handler, 1, info));
                    break;
                case 1:
                    // Flag 1 with no time left posts 3. With time, for example 30, the stored
                    // allowance is set to 30 before 4 is posted; this is the value
                    // AvailableTimeReceiver later reads and decrements.
                    if (info.time <= 0) {
                        handler.sendMessage(Message.obtain(handler, 3, info));
                        break;
                    } else {
                        ConfigHolder.getInstance(GlobalApplication.getInstance()).getManager()
                                .getConf(CmccConf.class).updateAvailableTime(info.time);
                        Message msg = Message.obtain(handler, 4, info);
                        handler.sendMessage(msg);
                        break;
                    }
                case 2:
                    handler.sendMessage(Message.obtain(handler, 2, info));
                    break;
                case 3:
                    handler.sendMessage(Message.obtain(handler, 6, info));
                    break;
                case 4:
                    handler.sendMessage(Message.obtain(handler, 7, info));
                    break;
                case 5:
                    handler.sendMessage(Message.obtain(handler, 8, info));
                    break;
            }
        }
    }

    Handler handler;
}
