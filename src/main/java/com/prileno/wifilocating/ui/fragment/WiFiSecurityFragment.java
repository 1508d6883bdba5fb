/*
 * Security tab screen showing a local HTML page, a block describing the current access point's
 * security level, and an ad area run by the shared ApkUpdater. onCreate obtains the ApkUpdater
 * before onCreateView binds it to two views; onResume refreshes it and onDestroy dismisses its
 * dialog. Each resume reads the current access point from AppState again and shows either the
 * no-AP or the has-AP layout. Taps on the email subject row open a report page in
 * WkBrowserActivity.
 */
package com.prileno.wifilocating.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.ApkUpdater;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.WkBrowserActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.LocaleUtils;

public class WiFiSecurityFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated in onCreateView and read again by onResume.
	 */
	private View rootView;
	private ActionBar actionBar;
	private RelativeLayout emailSubjectLayout;
	
	private ApkUpdater adManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_wifi_share_email_subject:
			// The report URL is the server base, then the page path, then a lang query taken from
			// the device locale.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(
					RemoteCalls.serverUrl() + "wifi/allege_ap.html?lang=" + LocaleUtils.getLanguageCode()
							+ "&appid=YOUR_APP_ID"));
			intent.setClass(getActivity(), WkBrowserActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retaining the instance keeps adManager across configuration changes, so onCreate runs
		// once while onCreateView runs again for each new view.
		setRetainInstance(true);

		adManager = ApkUpdater.getInstance();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Clearing first means this fragment contributes no menu items, whatever was inflated
		// before it.
		menu.clear();
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_security, container, false);

		adManager.bind(getActivity(), rootView.findViewById(R.id.act_wifisec_wifi_360),
				rootView.findViewById(R.id.act_wifisec_wifi_logo));
		emailSubjectLayout = (RelativeLayout) rootView.findViewById(R.id.act_wifi_share_email_subject);
		WebView securityWebView = (WebView) rootView.findViewById(R.id.act_wifisec_webview_html);
		securityWebView.setWebViewClient(new WiFiSecurityWebViewClient(this));
		securityWebView.setWebChromeClient(new WiFiSecurityChromeClient(this));
		securityWebView.loadUrl(getString(R.string.assets_html_wifisecurity));
		emailSubjectLayout.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		adManager.dismissDialog();

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The cast requires the host to be HomeActivity, and the custom title is set only when the
		// security tab is the current one.
		if (((HomeActivity) getActivity()).getCurrentTabIndex() == HomeActivity.tabSecurity) {
			actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			((TextView) actionBarView.findViewById(R.id.title_name))
					.setText(R.string.activity_home_label_wifisecurity);
			actionBar.setCustomView(actionBarView);
			setHasOptionsMenu(true);
		}

		View noApLayout = rootView.findViewById(R.id.act_wifisec_no_ap);
		View hasApLayout = rootView.findViewById(R.id.act_wifisec_has_ap);
		AccessPoint ap = AppState.getInstance().getAccessPoint();
		if (ap == null) {
			hasApLayout.setVisibility(View.GONE);
			noApLayout.setVisibility(View.VISIBLE);
		} else {
			noApLayout.setVisibility(View.GONE);
			hasApLayout.setVisibility(View.VISIBLE);

			// The three arrays are indexed in parallel by securityLevel: level 2 takes element 2
			// of names, colors and details, so the arrays must share order and length.
			String[] securityNames = getResources().getStringArray(R.array.wifi_sec_state_name);
			String[] securityColors = getResources().getStringArray(R.array.wifi_sec_state_color);
			String[] securityDesps = getResources().getStringArray(R.array.wifi_sec_state_detail);
			// Any exception, such as an index out of range or an unparsable color, stops the
			// remaining updates and leaves the earlier ones in place.
			try {
				TextView securityName = (TextView) rootView.findViewById(R.id.act_wifisec_ap_sec_name);
				TextView securityDesp = (TextView) rootView.findViewById(R.id.act_wifisec_ap_sec_des);

				securityName.setText(securityNames[ap.securityLevel]);
				securityName.setTextColor(Color.parseColor(securityColors[ap.securityLevel]));
				securityDesp.setText(securityDesps[ap.securityLevel]);
			} catch (Exception e) {
			}
		}

		adManager.refresh();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
