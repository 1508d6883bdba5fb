/*
 * Lighter address banner for the current access point: it stays hidden when an address is found
 * and appears only to show a "none" tip when the lookup finds nothing or fails. Each refresh or
 * network change bumps requestSeq, and callbacks act only if the value they captured still
 * matches. View updates are posted to the container so they run on its UI thread; tapping it opens
 * the address page for the access point in AppState.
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
 * 
 * This Banner only shows "none" if not have address info.
 */
public final class ApAddressBannerLite {
	private Context context;

	/**
	 * Id of the latest lookup; both refresh and onNetworkChanged keep it within 0..99999.
	 */
	int requestSeq = 0;
	Fragment fragment;
	ViewGroup container;
	ImageView icon;
	TextView addressText;
	boolean hasAddress;
	AddressEntity apLocation;

	private WifiManager wifiManager;

	public ApAddressBannerLite(Fragment fragment, WifiManager wifiManager, ViewGroup bannerContainer) {
		this.fragment = fragment;

		this.container = bannerContainer;
		this.context = fragment.getActivity();

		// The container's first child must be a ViewGroup with the icon at index 0 and the text at
		// index 1, or these casts throw.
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
					if (seq == requestSeq) {
						hasAddress = true;
						// The found address is stored in apLocation, and the posted update hides
						// the banner.
						apLocation = e;
						final boolean found = hasAddress;

						container.post(new Runnable() {
							@Override
							public void run() {
								if (found) {
									container.setVisibility(View.GONE);
								} else {
									// No address is available::
									container.setBackgroundResource(R.drawable.bg_ap_address_none);
									icon.setVisibility(View.GONE);
									addressText.setText(R.string.frg_wifilist_ap_addr_banner_none);
									container.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}

				@Override
				public void onFailure() {
					if (seq == requestSeq) {
						// A failure sets found to false, so the posted update shows the "none"
						// tip.
						hasAddress = false;
						apLocation = null;
						final boolean found = hasAddress;

						container.post(new Runnable() {
							@Override
							public void run() {
								if (found) {
									container.setVisibility(View.GONE);
								} else {
									// No address was available.
									// just show an bright tips: "no address".
									container.setBackgroundResource(R.drawable.bg_ap_address_none);
									icon.setVisibility(View.GONE);
									addressText.setText(R.string.frg_wifilist_ap_addr_banner_none);
									container.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			});
		}
	}

	public final void onNetworkChanged(NetworkInfo info) {
		// info must be non-null; only a connected Wi-Fi network starts a new lookup.
		if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			refresh();
		} else {
			// Example: 99999 wraps to 0, matching the reset in refresh.
			requestSeq = (requestSeq + 1) % 100000; // drop replies from the pending lookup.
			container.setVisibility(View.GONE);
		}
	}
}
