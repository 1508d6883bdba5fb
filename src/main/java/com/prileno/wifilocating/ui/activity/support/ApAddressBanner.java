/*
 * Banner showing the address of the current access point, looked up through ApAddrManager for the
 * access point held in AppState. refresh and onNetworkChanged both bump requestSeq, and each
 * lookup callback compares the value it captured with the current one, so only the newest request
 * updates the view. View changes are posted to the container, which runs them on its UI thread.
 * Tapping the banner opens the address page for the current access point.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.ApAddrManager;
import com.prileno.wifilocating.adwords.ApCallback;
import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.util.AppState;

/**
 * AP位置的广告.
 * 
 * Show/hide via {@link NetworkInfo}.
 * 
 * This banner not reloads when page shows every time, only when you call
 * {@link #refresh()} manually and when wifi network recently connected.
 */
public final class ApAddressBanner {
	/**
	 * Id of the latest lookup, kept within 0..99999 by refresh; replies tagged with an older value
	 * are ignored.
	 */
	int requestSeq = 0;
	Fragment fragment;
	ViewGroup container;
	Context context;
	ImageView icon;
	TextView addressText;
	boolean hasAddress;
	AddressEntity apLocation;

	private WifiManager wifiManager;

	public ApAddressBanner(Fragment fragment, WifiManager wifiManager, ViewGroup bannerContainer) {
		this.fragment = fragment;

		this.container = bannerContainer;
		this.context = fragment.getActivity();

		// Expects the container's first child to be a ViewGroup holding the icon at index 0 and
		// the text at index 1; any other layout fails these casts.
		ViewGroup subLayer = (ViewGroup) this.container.getChildAt(0);
		this.icon = (ImageView) subLayer.getChildAt(0);
		this.addressText = (TextView) subLayer.getChildAt(1);

		this.wifiManager = wifiManager;
		this.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击广告头显示AP位置
				AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
				if (accessPoint != null) {
					ApAddrManager.getInstance().showAddressPage(accessPoint.bssid, accessPoint.ssid, fragment);
				}
			}
		});
	}

	public final void refresh() {
		requestSeq += 1; // increase sequence id so that stale responses are ignored.
		if (requestSeq > 99999) {
			requestSeq = 0;
		}

		AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
		if (accessPoint == null) {
			container.setVisibility(View.GONE);
		} else {
			final int seq = requestSeq;
			ApAddrManager.getInstance().requestAddress(accessPoint.bssid, accessPoint.ssid, new ApCallback() {
				@Override
				public void onAddressFound(AddressEntity e) {
					// Example: refresh captures 4, then the network drops and requestSeq becomes
					// 5, so this reply is dropped.
					if (seq == requestSeq) {
						hasAddress = true;
						apLocation = e;
						final boolean found = hasAddress;
						final AddressEntity location = apLocation;

						container.post(new Runnable() {
							@Override
							public void run() {
								if (found) {
									container.setBackgroundResource(R.drawable.bg_ap_address_has);
									icon.setVisibility(View.VISIBLE);
									// Shows the location label followed by the address held in the
									// returned entity.
									addressText.setText(context.getResources().getString(
											R.string.act_ap_detail_cur_ap_location)
											+ location.getAddress());
								} else {
									container.setBackgroundResource(R.drawable.bg_ap_address_none);
									icon.setVisibility(View.GONE);
									addressText.setText(R.string.frg_wifilist_ap_addr_banner_none);
								}
								container.setVisibility(View.VISIBLE);
							}
						});
					}
				}

				@Override
				public void onFailure() {
					if (seq == requestSeq) {
						// A failed lookup clears the stored address, so the posted update takes
						// the none branch: plain background, hidden icon and the "none" text.
						hasAddress = false;
						apLocation = null;
						final boolean found = hasAddress;
						final AddressEntity location = apLocation;

						container.post(new Runnable() {
							@Override
							public void run() {
								if (found) {
									container.setBackgroundResource(R.drawable.bg_ap_address_has);
									icon.setVisibility(View.VISIBLE);
									addressText.setText(context.getResources().getString(
											R.string.act_ap_detail_cur_ap_location)
											+ location.getAddress());
								} else {
									container.setBackgroundResource(R.drawable.bg_ap_address_none);
									icon.setVisibility(View.GONE);
									addressText.setText(R.string.frg_wifilist_ap_addr_banner_none);
								}
								container.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			});
		}
	}

	public final void onNetworkChanged(NetworkInfo info) {
		// info must be non-null. Only a connected Wi-Fi network starts a lookup; any other state
		// makes the pending reply stale and hides the banner.
		if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			refresh();
		} else {
			requestSeq += 1;
			container.setVisibility(View.GONE);
		}
	}
}
