/*
 * First-run setup screen. onCreate inflates a single page into a ViewPager and wires up the
 * agreement checkbox and option controls. It then resets the power-saving preferences to their
 * first resource values, turns on the notification-bar icon, and broadcasts a launcher shortcut if
 * the reminder flag is set. btnOnekeyOnClick works only after the agreement is checked: it saves
 * the share and backup choices, records the agreement, starts LoginGuardActivity and closes this
 * screen. tvUserAgreementOnClick opens the agreement page from the app's assets in
 * WebviewActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;

import java.util.ArrayList;
import java.util.Collections;

public class SetupActivity extends Activity {

	private ViewPager viewPager;
	/**
	 * Holds the single inflated page; SetupPagerAdapter serves its pages from this list by
	 * position.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	Button startButton;

	int currentPage;
	private String[] hoursOfDay;
	private String[] blackScreenValues;
	private String[] savingStrategyValues;

	private AppPreferences settings = null;

	private TextView userAgreementView;
	CheckBox agreeCheck;
	private RadioGroup autoShareGroup;

	private Dialog dialog = null;
	private CheckBox autoBackupCheck;
	private CheckBox install360Check;

	/**
	 * Set on the first accepted tap, so later taps return early even if the button is re-enabled.
	 */
	private boolean oneKeyDone = false;

	/**
	 * 一键登录
	 * 
	 * @param v
	 */
	public void btnOnekeyOnClick(final View v) {
		// Does nothing until the agreement box is checked.
		if (!agreeCheck.isChecked() || oneKeyDone) {
			return;
		}
		oneKeyDone = true;
		((Button) v).setEnabled(false);

		// Auto-share is stored as true only when the "auto" radio option is the selected one.
		settings.setShareApAuto(autoShareGroup.getCheckedRadioButtonId() == R.id.act_setup_option_auto);
		settings.setBackupApAuto(autoBackupCheck.isChecked());
		settings.setUserAgreementAgreed();

		startActivity(new Intent(this, LoginGuardActivity.class));

		// If no activity matches the named browser component, the ActivityNotFoundException is
		// caught and a plain VIEW intent is started instead.
		if (install360Check.isChecked()) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
				intent.setClassName("com.android.browser", "com.android.browser.com.android.browser");
				startActivity(intent);
			} catch (final ActivityNotFoundException ex) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
			}
		}

		this.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before setContentView; any failure here is ignored and
		// setup continues with the default window.
		try {
			// 设置像素格式
			getWindow().setFormat(PixelFormat.RGBA_8888);
			// 无标题栏
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} catch (final Exception ex) {
		}
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.act_setup);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		View nextView;
		final LayoutInflater inflater = LayoutInflater.from(this);

		nextView = inflater.inflate(R.layout.act_setup_view, null);
		pageViews.add(nextView);

		startButton = (Button) (nextView.findViewById(R.id.btn_startuse));
		userAgreementView = (TextView) nextView.findViewById(R.id.tv_user_agreement);
		userAgreementView.setClickable(true);
		agreeCheck = (CheckBox) nextView.findViewById(R.id.checkbox_user_agreement);
		agreeCheck.setOnClickListener(new AgreeClickListener(this));
		autoShareGroup = (RadioGroup) nextView.findViewById(R.id.act_setup_autoshare_option);

		autoBackupCheck = (CheckBox) nextView.findViewById(R.id.cb_auto_backup);

		install360Check = (CheckBox) nextView.findViewById(R.id.cb_install_360);

		WifiUtils.getConnectionInfo();
		nextView.findViewById(R.id.install_360).setVisibility(View.GONE);

		// pagerAdapter is a field initializer, so it already exists here even though it is
		// declared further down.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		if (CoopFeatureFlags.isSsmsEnabled()) {
			nextView.findViewById(R.id.act_setup_sms_tip).setVisibility(View.VISIBLE);
		} else {
			nextView.findViewById(R.id.act_setup_sms_tip).setVisibility(View.GONE);
		}

		hoursOfDay = getResources().getStringArray(R.array.hours_of_day_value);
		blackScreenValues = getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
		savingStrategyValues = getResources().getStringArray(R.array.pref_act_power_saving_strategy_value);
		settings = GlobalApplication.getInstance().getAppPreferences();

		// 先初始化各个选项
		settings.setPowerSavingStrategy(savingStrategyValues[0]);
		settings.setCloseWifiPerScreenoff(blackScreenValues[0]);
		settings.setCloseWifiPerZeroap(blackScreenValues[0]);
		// Both hour lists start empty.
		settings.setOpenWifiInHours(Collections.<String>emptyList());
		settings.setCloseWifiInHours(Collections.<String>emptyList());

		settings.setPowerSavingEnabled(false);

		NotificationHandler.getInstance().sendEmptyMessage(5);

		// 再接受用户协议之前即默认打开了显示wifi信息，及提示也应该是一直打开的
		settings.setShowIconOnNotificationBar(true);
		// Empty message 1 is sent after the icon preference is stored as on.
		NotificationHandler.getInstance().sendEmptyMessage(1);

		final GlobalApplication gApp = GlobalApplication.getInstance();
		// Runs only while the reminder flag is set; the flag is cleared after the broadcast, so
		// the shortcut is requested once.
		if (gApp.getAppPreferences().isAddShortcutRemindNeeded()) {
			final Context context = getApplicationContext();
			final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// /名称
			String title = null;
			// If the label lookup fails, the title stays null and the shortcut is sent with a null
			// name.
			try {
				final PackageManager pm = context.getPackageManager();
				final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				title = pm.getApplicationLabel(ai).toString();
			} catch (final Exception e) {
			}

			// 快捷方式名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcut.putExtra("duplicate", false); // 不允许重复创建

			final Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

			// 快捷方式的图标
			final Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			context.sendBroadcast(shortcut);

			gApp.getAppPreferences().clearAddShortcutRemind();
		}
	}

	private PagerAdapter pagerAdapter = new SetupPagerAdapter(this);

	// ViewPage左右滑动页面适配器
	private class SetupPagerAdapter extends PagerAdapter {

		private final SetupActivity activity;

		public SetupPagerAdapter(final SetupActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == ((View) object);
		}

		@Override
		public int getCount() {
			return activity.pageViews.size();
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			// Removes the view for that position but keeps it in pageViews, so it can be added
			// again later.
			container.removeView(activity.pageViews.get(position));
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			container.addView(activity.pageViews.get(position));
			return activity.pageViews.get(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void tvUserAgreementOnClick(final View v) {
		final Intent intent = new Intent(SetupActivity.this, WebviewActivity.class);
		// Index 2 of both resource arrays must refer to the same agreement entry.
		intent.putExtra("extra.title", getResources().getStringArray(R.array.about_list_name)[2]);
		intent.putExtra("extra.weburl", "file:///android_asset/html/" + getResources().getStringArray(R.array.about_list_htmlfile)[2]);
		startActivity(intent);
	}

}
