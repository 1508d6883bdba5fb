/*
 * Background thread that asks the remote API for the address of the locator's current access
 * point, saves any successful answer locally, then posts at most one outcome notifier to the main
 * handler, and only when a callback is set. A null response posts the exception notifier; a
 * non-success response, or a success with no recent entry for the returned ssid, posts the fail
 * notifier. Otherwise an empty address posts the no-address notifier and a non-empty one posts the
 * found notifier carrying the recent entry.
 */
package com.prileno.wifilocating.adwords;

import android.text.TextUtils;

import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.util.AppState;

import java.util.HashMap;

import org.json.JSONObject;

final class ApQueryThread extends Thread {
    final ApAddrManager apLocator;

    ApQueryThread(ApAddrManager apAddrManager) {
        this.apLocator = apAddrManager;
    }

    @Override
    public final void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pid", "qryapaddress");
        map.put("ssid", apLocator.apName);
        map.put("bssid", apLocator.apMac);
        map.put("mapSP", MapManager.getInstance().getMapTypeCode());
        JSONObject result = RemoteApi.request(RemoteCalls.apiUrl(), map);
        if (result == null) {
            if (apLocator.callback != null) {
                apLocator.mainHandler.post(new QueryExceptionNotifier(this));
            }
        } else {
            if (RemoteCalls.isSuccess(result)) {
                String lati = result.optString("lati");
                String longi = result.optString("longi");
                String address = result.optString("address");
                String siteType = result.optString("sitetype");
                String owner = result.optString("owner");
                String phoneNum = result.optString("phonenum");
                String ssid = result.optString("ssid");
                String bssid = result.optString("bssid");
                
                // Saved before the recent lookup, using the ssid and bssid returned by the server
                // rather than the ones sent.
                ApAddrManager.saveAddressInfo(ssid, bssid, address, lati, longi, siteType, owner, phoneNum);

                // The entity passed on comes from AppState by the returned ssid, not from the
                // fields parsed above.
                AddressEntity recent = AppState.getInstance().getRecent(ssid);
                
                if (recent != null) {
                    if (apLocator.callback != null) {
                        // A success with an empty address still ends in onFailure, through
                        // NoAddressNotifier.
                        if (TextUtils.isEmpty(address)) {
                            apLocator.mainHandler.post(new NoAddressNotifier(this));
                        } else {
                            apLocator.mainHandler.post(new AddressFoundNotifier(this, recent));
                        }
                    }
                } else if (apLocator.callback != null) {
                    apLocator.mainHandler.post(new QueryFailNotifier(this));
                }
            } else
                if (apLocator.callback != null)
                    apLocator.mainHandler.post(new QueryFailNotifier(this));
        }
    }
}
