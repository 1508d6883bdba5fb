/*
 * Holds process-wide on/off switches that loadFlags reads from the application's manifest
 * meta-data. showCoopView uses one of them to choose between loading the AdRegistry controller's
 * banner into a view and giving that view a plain share click handler. Until loadFlags succeeds,
 * every flag keeps its Java default of false, except bbxEnabled and bbxBannerEnabled, which start
 * true. The fields are static, so every caller in the process sees the same values once they are
 * loaded.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.elbebex.coop.manager.AdRegistry;
import com.elbebex.coop.utils.AdIds;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.RecommendConf;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * 联盟的功能开关，从应用清单的meta-data中读取
 * 
 */
public final class CoopFeatureFlags {
	/**
	 * showCoopView reads this flag directly, and it has no public getter.
	 */
	private static boolean wjxEnabled;
	/**
	 * Starts true, so isBbxEnabled reports true before loadFlags runs or if loading fails before
	 * reaching this key.
	 */
	private static boolean bbxEnabled = true;
	private static boolean xlbEnabled;
	private static boolean tpxwEnabled;
	private static boolean spEnabled;
	private static boolean ishEnabled;
	private static boolean ssmsEnabled;
	private static boolean nYjcxEnabled;
	private static boolean nCheckEnabled;
	private static boolean checkDelPwdEnabled;
	private static boolean yjcxTipEnabled;
	private static boolean kbTipEnabled;
	private static boolean guideRegisterEnabled;
	private static boolean rzFxapEnabled;
	private static boolean reportResponseErrorEnabled;
	private static boolean upgradeTypeCheckEnabled;
	private static boolean trafficaMonitorEnabled;
	/**
	 * Starts true, but loadFlags defaults this key to false. Once loading gets that far, a
	 * manifest without the key turns the banner off.
	 */
	private static boolean bbxBannerEnabled = true;
	private static boolean cnetEnabled;
	private static boolean shareSwitchDependServerEnabled;
	private static boolean bbxSecondStoreEnabled;

	public static boolean isTrafficaMonitorEnabled() {
		return trafficaMonitorEnabled;
	}

	public static boolean isBbxEnabled() {
		return bbxEnabled;
	}

	public static boolean isTpxwEnabled() {
		return tpxwEnabled;
	}

	public static boolean isSpEnabled() {
		return spEnabled;
	}

	public static boolean isIshEnabled() {
		return ishEnabled;
	}

	public static boolean isSsmsEnabled() {
		return ssmsEnabled;
	}

	public static boolean isNYjcxEnabled() {
		return nYjcxEnabled;
	}

	public static boolean isNCheckEnabled() {
		return nCheckEnabled;
	}

	public static boolean isCheckDelPwdEnabled() {
		return checkDelPwdEnabled;
	}

	public static boolean isYjcxTipEnabled() {
		return yjcxTipEnabled;
	}

	public static boolean isUpgradeTypeCheckEnabled() {
		return upgradeTypeCheckEnabled;
	}

	public static boolean isBbxBannerEnabled() {
		return bbxBannerEnabled;
	}

	public static boolean isCnetEnabled() {
		return cnetEnabled;
	}

	public static boolean isBbxSecondStoreEnabled() {
		return bbxSecondStoreEnabled;
	}

	public static boolean isGuideRegisterEnabled() {
		return guideRegisterEnabled;
	}

	public static boolean isShareSwitchDependServerEnabled() {
		return shareSwitchDependServerEnabled;
	}

	/**
	 * Reads each flag from the meta-data bundle with its own default. The WJX, BBX, XLB, TPXW and
	 * SSMS keys default to true, and all the others default to false. Any exception is swallowed,
	 * for example a missing package or a null metaData bundle when the manifest declares no
	 * meta-data. Flags assigned before the failure keep their new values, and later ones keep
	 * whatever they held before.
	 */
	public static void loadFlags(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// Fields are assigned one after another in this order, so a failure partway through
			// leaves only the earlier ones updated.
			wjxEnabled = info.metaData.getBoolean("LT_FLAG_WJX", true);
			bbxEnabled = info.metaData.getBoolean("LT_FLAG_BBX", true);

			xlbEnabled = info.metaData.getBoolean("LT_FLAG_XLB", true);
			tpxwEnabled = info.metaData.getBoolean("LT_FLAG_TPXW", true);

			spEnabled = info.metaData.getBoolean("LT_FLAG_SP", false);
			ishEnabled = info.metaData.getBoolean("LT_FLAG_ISH", false);

			ssmsEnabled = info.metaData.getBoolean("LT_FLAG_SSMS", true);

			nYjcxEnabled = info.metaData.getBoolean("LT_FLAG_N_YJCX", false);
			nCheckEnabled = info.metaData.getBoolean("LT_FLAG_N_CHECK", false);
			checkDelPwdEnabled = info.metaData.getBoolean(
					"LT_FLAG_CHECK_DEL_PWD", false);
			yjcxTipEnabled = info.metaData.getBoolean("LT_FLAG_YJCX_TIP",
					false);

			kbTipEnabled = info.metaData.getBoolean("LT_FLAG_KB_TIP", false);

			guideRegisterEnabled = info.metaData.getBoolean(
					"LT_FLAG_GUIDE_REGISTER", false);

			rzFxapEnabled = info.metaData.getBoolean("LT_FLAG_RZ_FXAP", false);

			reportResponseErrorEnabled = info.metaData.getBoolean(
					"LT_FLAG_REPORT_RESPONSE_ERROR", false);

			upgradeTypeCheckEnabled = info.metaData.getBoolean(
					"LT_FLAG_UPGRADE_TYPE_CHECK", false);

			trafficaMonitorEnabled = info.metaData.getBoolean(
					"LT_FLAG_TRAFFICA_MONITOR", false);
			
			// A missing key turns this flag off here, even though the field starts true.
			bbxBannerEnabled = info.metaData.getBoolean("LT_FLAG_BBX_BANNER", false);
			
			cnetEnabled = info.metaData.getBoolean("LT_FLAG_CNET_ENABLE", false);

			shareSwitchDependServerEnabled = info.metaData.getBoolean(
					"LT_FLAG_SHARE_SWITCH_DEPEND_SERVER", false);

			bbxSecondStoreEnabled = info.metaData.getBoolean("LT_FLAG_BBX_SECOND_STORE", false);
		} catch (Exception e) {
		}
	}

	/**
	 * With wjxEnabled, it sets up the shared AdRegistry controller and loads the banner into the
	 * view. Otherwise the view only gets a ShareClickListener bound to the activity. The branch
	 * depends on the value loaded at the time of the call, so loadFlags should run first.
	 */
	public static void showCoopView(Activity activity, View view, AdIds adParams) {
		if (wjxEnabled) {
			// The AP-list mode is on only when the RecommendConf show type is exactly 3, and any
			// other value turns it off.
			boolean showAPList = ConfigHolder.getInstance(GlobalApplication.getInstance().getApplicationContext()).getManager().getConf(RecommendConf.class)
					.getShowType() == 3;
			// The mode and listener are set on the controller before loadBanner, so the load below
			// already sees them.
			AdRegistry.getInstance().getController().setShowApList(showAPList);
			AdRegistry.getInstance().getController().setListener(new CoopAdListener(adParams, activity));
			AdRegistry.getInstance().getController().loadBanner(activity, view, adParams);
		} else {
			view.setOnClickListener(new ShareClickListener(activity));
		}
	}

	/**
	 * 非空时记录功能使用统计
	 * 
	 * @param reportKey
	 */
	public static void reportEvent(String reportKey) {
		if (!TextUtils.isEmpty(reportKey)) {
			StatRecorder.getInstance().recordFunctionUse(reportKey);
		}
	}
	
	/**
	 * Unlike showCoopView, this ignores every flag and always prepares the AdRegistry banner ad. A
	 * CoopLogCallback is set as its listener before prepare is called.
	 */
	public static void showCoopPopup(Activity activity, View view, AdIds adParams) {
		AdRegistry.getInstance().getBannerAd().setListener(new CoopLogCallback());
		AdRegistry.getInstance().getBannerAd().prepare(activity, view, adParams);
	}
	
	/**
	 * Stops the same shared controller that showCoopView sets up.
	 */
	public static void stopCoop(){
		AdRegistry.getInstance().getController().stop();
	}
}
