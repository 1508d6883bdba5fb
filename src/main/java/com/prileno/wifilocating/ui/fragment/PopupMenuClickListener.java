/*
 * View click handler for the items of the more popup menu. Every click first closes the popup and
 * its dim overlay, then dispatches on the view id. The avatar, wifi, battery and traffic items
 * each record a stat and open a fragment page. The gift item opens the configured URL in a browser
 * activity and resets the gift indicators. The quit item finishes the host activity unless an exit
 * confirmation is shown instead.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.android.browser.CustomActivity;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.PresentBoxConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.browser.BrowserActivity;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.HomeActivity;

final class PopupMenuClickListener implements View.OnClickListener {
	final WifiListFragment fragment; 
	
	PopupMenuClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Both windows close before the dispatch, even for ids that match no case.
		fragment.moreMenu.dismiss();
        fragment.dimWindow.dismiss();
        switch (view.getId()) {
            case R.id.pop_window_avatar:
                StatRecorder.getInstance().recordFunctionUse("usercenter");
                fragment.openCloudSync();
                return;
            case R.id.pop_window_wifi:
                StatRecorder.getInstance().recordFunctionUse("sswifi");
                fragment.openHotspot();
                return;
            case R.id.pop_window_battery:
                StatRecorder.getInstance().recordFunctionUse("wifisd");
                fragment.openPowerSaving();
                return;
            case R.id.pop_window_traffic:
            	StatRecorder.getInstance().recordFunctionUse("menulltj");
                fragment.openNetTraffic();
                return;
            case R.id.pop_window_gift:
            	PresentBoxConf presentBoxConf = ConfigHolder.getInstance(fragment.getActivity()).getManager().getConf(PresentBoxConf.class);
                // The remind flag is set before the launch, so it stays set even if the activity
                // cannot be started.
                presentBoxConf.setRemindHasShow();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(presentBoxConf.getTUrl()));
                    // API 14 and above use CustomActivity; older releases fall back to
                    // BrowserActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        intent.setClass(GlobalApplication.getInstance(), CustomActivity.class);
                    } else {
                        intent.setClass(GlobalApplication.getInstance(), BrowserActivity.class);
                    }
                    // NEW_TASK is added because the class is bound to the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // These resets run even when the launch threw ActivityNotFoundException, which is
                // swallowed above.
                if (fragment.moreView != null) {
                    fragment.moreView.findViewById(R.id.comp_apptitle_btn_more).setBackgroundResource(R.drawable.icon_title_more);
                }
                if (fragment.moreMenuView != null) {
                    fragment.moreMenuView.findViewById(R.id.icon_red).setBackgroundResource(R.drawable.pop_window_gift);
                }
                return;
            case R.id.pop_window_quite:
                StatRecorder.getInstance().recordFunctionUse("menuexit");
                // The cast requires a HomeActivity host. When showExitConfirm returns true the
                // activity is not finished here.
                if (!((HomeActivity) fragment.getActivity()).showExitConfirm()) {
                    fragment.getActivity().finish();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
	}
}
