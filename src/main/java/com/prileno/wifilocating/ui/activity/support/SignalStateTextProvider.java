/*
 * Builds the status text for a Wi-Fi connection state from a string-array resource. The array with
 * an SSID placeholder is used when an SSID is given.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.prileno.wifilocating.R;

public final class SignalStateTextProvider {
	
	
	public static String getWifiStatusText(final Context context,final String ssid, final NetworkInfo.DetailedState detailedState){
		final String[] wifiStatusPatterns = context.getResources().getStringArray(
				(ssid == null ? R.array.wifi_status : R.array.wifi_status_with_ssid));
		// A null state uses index 5. An index past the array, or an empty pattern there, gives
		// null.
		final int statusIndex = detailedState == null ?5 : detailedState.ordinal();
		if (statusIndex >= wifiStatusPatterns.length
				|| wifiStatusPatterns[statusIndex].length() == 0) {
			return null;
		}
		
		String mSsid = ssid;
		// Hex-style names and "<unknown ssid>" are shown as the localized unknown-SSID text. For
		// example, ssid "Home" with a state of ordinal 2 formats entry 2 of wifi_status_with_ssid
		// with "Home".
		if(!TextUtils.isEmpty(mSsid) && (mSsid.startsWith("0x")||mSsid.startsWith("0X") ||"<unknown ssid>".equalsIgnoreCase(ssid) )){
			mSsid = context.getString(R.string.summary_ssid_unknown);
		}
		
		
		return String.format( wifiStatusPatterns[statusIndex], mSsid);
		
	}

}
