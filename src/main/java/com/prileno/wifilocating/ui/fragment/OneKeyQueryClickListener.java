package com.prileno.wifilocating.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.WifiUtils;

final class OneKeyQueryClickListener implements View.OnClickListener {
	final WifiListFragment fragment;

	OneKeyQueryClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public void onClick(View view) {
		// On API 21 and up, with no connection problem and no mobile data, the DIALOG_QUERY_CONNECTED dialog is shown
		// instead of running a query.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !WifiUtils.isCurrentConnectionProblem() && !WifiUtils.isMobileConnected()) {
			fragment.messageHandler.showDialog(WifiListFragment.DIALOG_QUERY_CONNECTED);
		} else if (fragment.apCategory.getPreferenceCount() <= 0) {
			Toast.makeText(fragment.getActivity(), R.string.act_wifilist_one_key_query_click_tip_if_no_ap,
					Toast.LENGTH_SHORT).show();
		} else {
			// Disabled before starting so the query cannot be run twice.
			fragment.queryButton.setEnabled(false);
			fragment.startOneKeyQuery();
		}
	}
}
