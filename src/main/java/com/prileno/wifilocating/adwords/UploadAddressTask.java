/*
 * AsyncTask that uploads the first AddressEntity given to execute to the remote API with pid
 * uploadapaddress and reports the outcome on the main handler. The do-while(false) block lets each
 * check break out early. A cancel before or after the request resets the locator and posts
 * nothing, and a missing callback also posts nothing. A null response posts UploadFailNotifier;
 * otherwise a success posts UploadSuccessNotifier and a failure posts UploadErrorNotifier, both
 * carrying the server's retMsg.
 */
package com.prileno.wifilocating.adwords;

import android.os.AsyncTask;

import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.util.AppState;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *  上传AP地址信息
 */
final class UploadAddressTask extends AsyncTask {
    final ApAddrManager apLocator;

    UploadAddressTask(ApAddrManager apAddrManager) {
        this.apLocator = apAddrManager;
    }

    
    /**
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast succeeds only when execute received an AddressEntity array; only element 0 is
        // used.
        AddressEntity[] argv = (AddressEntity[]) params;

        HashMap<String, String> api_params = new HashMap<String, String>();
        api_params.put("ssid", argv[0].getSsid());
        api_params.put("bssid", argv[0].getBssid());
        api_params.put("lati", argv[0].getLati());
        api_params.put("longi", argv[0].getLongi());
        api_params.put("address", argv[0].getAddress());
        api_params.put("owner",  argv[0].getOwner());
        api_params.put("sitetype", argv[0].getSiteType());
        api_params.put("addressEditType", argv[0].getAddressEditType());
        // phonenum is always sent empty, whatever the entity holds.
        api_params.put("phonenum", "");
        api_params.put("pid", "uploadapaddress");
        api_params.put("mapSP", MapManager.getInstance().getMapTypeCode());
        
        do {
            // Checking before the request avoids a network call after the dialog was cancelled.
            if (isCancelled()) {
                apLocator.resetState();
                break;
            }

            JSONObject result = RemoteApi.request(RemoteCalls.apiUrl(), api_params);
            
            // Checking again after the request drops a response that arrived after cancellation.
            if (isCancelled()) {
                apLocator.resetState();
                break;
            }

            if (apLocator.callback == null) {
                break;
            }
            
            if (result == null) {
                apLocator.mainHandler.post(new UploadFailNotifier(this));
                break;
            }
            
            // retMsg defaults to empty, so the notifiers fall back to their string resources.
            String errMsg = "";
            if (result.has("retMsg")) {
                errMsg = result.optString("retMsg");
            }
            
            if (RemoteCalls.isSuccess(result)) {
                // Only an entry the server marks checked=true is cached as recent.
                if (result.has("checked") && result.optBoolean("checked", false)) {
                    // 已经通过审核的才缓存
                    AppState.getInstance().cacheRecent(argv[0]);
                }
                
                apLocator.mainHandler.post(new UploadSuccessNotifier(this, result, errMsg));
            } else {
                apLocator.mainHandler.post(new UploadErrorNotifier(this, errMsg));
            }
        } while (false);

        return null;
    }
}
