/*
 * Share dialog button: saves the dialog's auto-share checkbox as the share-automatically setting,
 * then shares the stored access point's ok-status request, tagged sharebyhand.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.ApRequest;

final class WifiListShareClickListener implements DialogInterface.OnClickListener {

	final WifiListFragment fragment;

	/**
	 * The dialog's content view, searched for the auto-share checkbox on each click.
	 */
	final View view;

	WifiListShareClickListener(WifiListFragment wifilistfragment, View view1) {
		super();
		fragment = wifilistfragment;
		view = view1;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (fragment.apRecordStore.getAccessPoint() != null) {
			if (((CheckBox) view.findViewById(R.id.dlg_shareap_shareauto)).isChecked()) {
				fragment.appConfigStore.setShareApAuto(true);
			} else {
				fragment.appConfigStore.setShareApAuto(false);
			}

			String s = fragment.apRecordStore.getAccessPoint().ssid;
			// findRequest may give null when the SSID has no ok request, and that null is still
			// passed on to shareAccessPoint.
			ApRequest aprequest = fragment.apInfoStore.findRequest(s, "ok");
			fragment.shareAccessPoint(aprequest, "sharebyhand");
		}
	}
}
