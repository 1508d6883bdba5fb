/*
 * Dialog click handler that reads the "lati" and "longi" strings from the stored location when one
 * exists.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import org.json.JSONException;

final class LocationCheckClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	LocationCheckClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// A null location means no reads at all.
    	if (fragment.apRecordStore.getLocation() == null) {
    	} else {
    		// A key missing from the location JSON throws JSONException, which is caught without
    		// any further action.
    		try {
    			fragment.apRecordStore.getLocation().getString("lati");
    			fragment.apRecordStore.getLocation().getString("longi");
    		} catch (JSONException e) {
    		}
    	}
    }

}
