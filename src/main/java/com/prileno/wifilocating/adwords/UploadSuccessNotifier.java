/*
 * Runnable for a successful upload: it dismisses any progress dialog, then either packs the
 * server's title, msg, stxt, etxt and url into a map when show is true, or shows a toast and
 * passes null. Either way the callback receives ApNoAddress.
 */
package com.prileno.wifilocating.adwords;

import android.text.TextUtils;
import android.widget.Toast;

import com.prileno.wifilocating.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传位置成功通知
 */
final class UploadSuccessNotifier implements Runnable {
    final UploadAddressTask task;
    final JSONObject response;
    final String errMsg;
    
    UploadSuccessNotifier(UploadAddressTask uploadAddressTask, JSONObject result, String errMsg) {
        this.task = uploadAddressTask;
        this.response = result;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        if (task.apLocator.progressDialog != null) {
            task.apLocator.progressDialog.dismiss();
        }

        // Stays null unless show is true, so callbacks must handle a null map in the toast case.
        HashMap<String, Object> params = null;
        if (response.has("show") && response.optBoolean("show")) {
            params = new HashMap<String, Object>();
            // opt returns null for absent keys, so missing fields appear as null values in the
            // map.
            params.put("title", response.opt("title"));
            params.put("msg", response.opt("msg"));
            params.put("stxt", response.opt("stxt"));
            params.put("etxt", response.opt("etxt"));
            params.put("url", response.opt("url"));
        } else {
            // 优先显示服务器返回的消息
            String msg = "";
            if (!TextUtils.isEmpty(errMsg)) {
                msg = errMsg;
            } else {
                msg = task.apLocator.context.getResources().getString(R.string.act_bmap_apaddr_submit_success);
            }
            Toast.makeText(task.apLocator.context, msg, Toast.LENGTH_SHORT).show();
        }
        task.apLocator.callback.onResult(ApResult.ApNoAddress, params);
    }
}
