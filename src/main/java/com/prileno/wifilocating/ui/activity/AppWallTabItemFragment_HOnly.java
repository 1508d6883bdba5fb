/*
 * Shows one tab of a paged app wall in a GridView. loadApps asks appListLoader for the page at
 * beginIndex under this tab's readableId and hands the reply to a RefreshTask. The static helpers
 * take the fragment as their first argument: they turn JSON into AppInfo rows and banners, switch
 * the spinners and footer, and set each row's button label. The loaded and loadingMore flags carry
 * request state between these helpers and the lifecycle methods. loadApps needs the views from
 * onCreateView and the services from onActivityCreated, and the platform calls onCreateView first.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.browser.CustomActivity;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.browser.BrowserActivity;
import com.prileno.wifilocating.download.DownloadListener3;
import com.prileno.wifilocating.download.DownloadManagerService;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.ui.support.LoadingView;
import com.prileno.wifilocating.util.WifiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWallTabItemFragment_HOnly extends Fragment {
	/**
	 * Offset sent with every list request. A refresh sets it back to 0, and a load-more call sends
	 * whatever value it holds.
	 */
	int beginIndex;
	Handler handler;
	/**
	 * Display density read lazily by dpToPx; 0 means it has not been read yet.
	 */
	float density;
	float itemWidth;
	float iconSize;
	LoadingView loadingView;
	/**
	 * Picks one column instead of three in setupGrid, and is the only state in which the button
	 * helpers change a row's button.
	 */
	boolean isListMode;
	/**
	 * True once a request has gone out. onActivityCreated and onResume load only while it is
	 * false, and clearLoaded resets it so the next resume asks again.
	 */
	boolean loaded;
	String readableId;
	int columnCount;
	GridView gridView;
	ArrayList<AppInfo> appList;
	BaseAdapter gridAdapter;
	StatsReporter appListLoader;
	DownloadManagerService installStore;
	AppRecordStore recordStore;
	/**
	 * Set by parseBanners only when the reply lists at least one banner; an empty list leaves this
	 * flag and banners as they were.
	 */
	boolean hasBanners = false;
	boolean paused = false;
	boolean resumed = false;
	/**
	 * True from the moment a request is sent until clearLoadingMore runs, so loadMoreIfIdle never
	 * starts a second request while one is pending.
	 */
	boolean loadingMore = false;
	LinearLayout bottomLoading;
	AppFilter[] banners;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	FrameLayout bannerLayout;
	Context appContext;
	private View noNetworkLayout;

	void hideBottomLoading() {
		bottomLoading.setVisibility(View.GONE);
	}

	/**
	 * A refresh needs a connection and restarts at page 0. Without one it shows the no-network
	 * state and returns before loaded is set, so onResume will try again. A non-refresh call keeps
	 * beginIndex and only shows the footer spinner.
	 */
	void loadApps(final boolean refresh) {
		if (refresh) {
			if (WifiUtils.isWifiConnected() || WifiUtils.isMobileConnected()) {
				loadingView.setVisibility(View.VISIBLE);
				bottomLoading.setVisibility(View.GONE);
				this.beginIndex = 0;
			} else {
				showNoInternet();
				return;
			}
		} else {
			bottomLoading.setVisibility(View.VISIBLE);
			bottomLoading.findViewById(R.id.bottomLoadingProgressBar)
					.setVisibility(View.VISIBLE);
			((TextView) bottomLoading.findViewById(R.id.bottomLoadingText))
					.setText(R.string.app_load_more);
		}
		// Reached only after the connectivity check passed, or on a load-more call. Both flags are
		// set before the request goes out, so a trigger that arrives during it is ignored.
		loaded = true;
		loadingMore = true;
		noNetworkLayout.setVisibility(View.GONE);
		// The refresh flag goes to RefreshTask along with this fragment. hideLoading takes the
		// same flag to pick which spinner to hide.
		appListLoader.requestAppList("store-02", readableId, beginIndex,
				new RefreshTask(this, refresh));
	}

	void showNoInternet() {
		loadingView.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
		bottomLoading.setVisibility(View.VISIBLE);
		bottomLoading.findViewById(R.id.bottomLoadingProgressBar)
				.setVisibility(View.GONE);
		((TextView) bottomLoading.findViewById(R.id.bottomLoadingText))
				.setText(R.string.app_wall_no_internet);
	}

	/**
	 * synchronized makes the check of loadingMore and its setting inside loadApps one step, so two
	 * calls cannot both start a request.
	 */
	synchronized void loadMoreIfIdle() {
		if (!loadingMore)
			loadApps(false);
	}

	// converts dp to px, caching the display density on first use
	static int dpToPx(AppWallTabItemFragment_HOnly fragment, Context context,
			float dp) {
		if (fragment.density == 0.0F) {
			fragment.density = context.getResources().getDisplayMetrics().density;
		}
		// Rounds to the nearest pixel. Density 1.5 and 3 dp give 4.5 + 0.5 = 5.0, cast to 5;
		// density 2 and 10.2 dp give 20.4 + 0.5 = 20.9, cast to 20.
		return (int) (fragment.density * dp + 0.5F);
	}

	static void refresh(AppWallTabItemFragment_HOnly fragment) {
		fragment.loadApps(true);
	}

	/**
	 * These button helpers change the holder only while isListMode is true.
	 */
	static void showDownloadButton(AppWallTabItemFragment_HOnly fragment,
			AppItemViewHolder holder) {
		if (fragment.isListMode) {
			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(R.string.app_item_btn_down);
		}
	}

	static void openUrl(AppWallTabItemFragment_HOnly fragment, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Devices on API 14 or later open the URL in CustomActivity, older ones in
			// BrowserActivity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent.setClass(GlobalApplication.getInstance(),
						CustomActivity.class);
			} else {
				intent.setClass(GlobalApplication.getInstance(),
						BrowserActivity.class);
			}
			// appContext is the application context, and starting an activity from a non-activity
			// context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	// adds the apps of one page that are not yet known to the download manager
	static void appendApps(AppWallTabItemFragment_HOnly fragment,
			JSONArray array) throws JSONException {
		if (fragment.appList == null) {
			fragment.appList = new ArrayList<AppInfo>();
		}
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject item = array.getJSONObject(i);
			// getString throws JSONException when packageName is missing, which ends the loop;
			// apps added earlier in the page stay in the list.
			String packageName = item.getString("packageName");
			if (fragment.installStore.getInstalledPackage(packageName) == null) {
				AppInfo app = new AppInfo();
				app.setHid(item.optString("hid"));
				app.setTitle(item.optString("title"));
				app.setVersion(item.optString("version"));
				app.setSlogan(item.optString("slogan"));
				app.setIcon(item.optString("icon"));
				app.setAuthor(item.optString("author"));
				app.setLocUrl(item.optString("locUrl"));
				app.setReadableFileSize(item.optString("readableFileSize"));
				app.setPackageName(packageName);
				app.setMd5(item.optString("md5"));
				app.setLang(item.optString("lang"));
				app.setDescription(item.optString("descr"));
				// optString gives an empty string for a missing key, and splitting that yields a
				// one-element array holding an empty string, not an empty array.
				app.setImages(item.optString("images").split(";"));
				app.setDownloadTimes(item.optString("dlTimes"));
				app.setScore(item.optDouble("score", -1.0));
				app.setShowType(item.optString("showType", "1"));
				app.setBtnText(item.optString("btnText"));
				// The position is 1-based over the whole list and counts only apps that were
				// added. With (position - 1) / 20, positions 1 to 20 give 0, 21 to 40 give 1, and so on.
				int position = fragment.appList.size() + 1;
				// This replaces the locUrl read from the item with one built from the tab id, the
				// app id, the page index and the position.
				app.setLocUrl(UrlParamHelper.buildAppDownUrl("store-02", fragment.readableId,
						app.getAppId(), (position - 1) / 20, position, 1));
				fragment.appList.add(app);
			}
		}
	}

	static void parseBanners(AppWallTabItemFragment_HOnly fragment,
			JSONObject object) throws JSONException {
		// getJSONArray throws JSONException when the key is absent, so a reply without
		// bannerItemInfoList fails here rather than counting as no banners.
		JSONArray bannerArray = object.getJSONArray("bannerItemInfoList");
		int length = bannerArray.length();
		if (length > 0) {
			fragment.hasBanners = true;
			fragment.banners = new AppFilter[length];
			for (int i = 0; i < length; i++) {
				JSONObject bannerObject = (JSONObject) bannerArray.get(i);
				fragment.banners[i] = new AppFilter();
				fragment.banners[i].imageUrl = bannerObject.getString("imgUrl");
				fragment.banners[i].appId = bannerObject.getString("appHid");
			}
		}
	}

	static void hideLoading(AppWallTabItemFragment_HOnly fragment,
			boolean refresh) {
		if (refresh) {
			fragment.loadingView.setVisibility(View.GONE);
		} else {
			fragment.hideBottomLoading();
		}
	}

	// starts the installer for a downloaded apk, or forgets the download if the file is gone
	static boolean installApk(AppWallTabItemFragment_HOnly fragment,
			DownloadTask task) {
		boolean started = false;
		File file = new File(task.getFilePath());
		// A missing file is treated as a stale download. After the toast, its record is deleted by
		// app id, the task leaves the completed list, and the method returns false.
		if (!file.exists()) {
			Toast.makeText(fragment.appContext, R.string.act_app_apk_not_found,
					Toast.LENGTH_SHORT).show();
			fragment.recordStore.deleteHonlyAppByHid(task.getAppId());
			fragment.installStore.getCompletedTasks().remove(task);
		} else {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// This starts the activity from the fragment, not from appContext, so the fragment
			// must be attached to an activity.
			fragment.startActivity(intent);
			started = true;
		}
		return started;
	}

	static void showOpenButton(AppWallTabItemFragment_HOnly fragment,
			AppItemViewHolder holder) {
		if (fragment.isListMode) {
			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(R.string.app_item_btn_open);
		}
	}

	static void openAppDetails(AppWallTabItemFragment_HOnly fragment,
			String appHid) {
		if (!WifiUtils.isNetworkConnected()) {
			Toast.makeText(fragment.appContext, R.string.app_toast_check_wifi,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(fragment.appContext,
					AppDetailsActivity_HOnly.class);
			intent.putExtra("appHid", appHid);
			intent.putExtra("source", "l");
			fragment.startActivity(intent);
		}
	}

	static void showInstallButton(AppWallTabItemFragment_HOnly fragment,
			AppItemViewHolder holder) {
		if (fragment.isListMode) {
			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(R.string.app_item_btn_install);
		}
	}

	/**
	 * Always returns false. Clearing the flag lets loadMoreIfIdle send the next request.
	 */
	static boolean clearLoadingMore(AppWallTabItemFragment_HOnly fragment) {
		fragment.loadingMore = false;
		return false;
	}

	static void showDownloadingButton(AppWallTabItemFragment_HOnly fragment,
			AppItemViewHolder holder) {
		if (fragment.isListMode) {
			// This is the only helper that disables the button.
			holder.downloadButton.setEnabled(false);
			holder.downloadButton.setText(R.string.app_item_btn_down_ing);
		}
	}

	static boolean clearLoaded(AppWallTabItemFragment_HOnly fragment) {
		fragment.loaded = false;
		return false;
	}

	static void showResumeButton(AppWallTabItemFragment_HOnly fragment,
			AppItemViewHolder holder) {
		if (fragment.isListMode) {
			// Only the label changes. The enabled state stays as the previous helper left it, so
			// after showDownloadingButton the button stays disabled.
			holder.downloadButton.setText(R.string.app_item_btn_resume);
		}
	}

	static void toastCheckWifi(AppWallTabItemFragment_HOnly fragment) {
		// resumed is true only between onResume and onPause, so no toast appears while the
		// fragment is in the background.
		if (fragment.resumed) {
			Toast.makeText(fragment.appContext, R.string.app_toast_check_wifi,
					Toast.LENGTH_SHORT).show();
		}
	}

	static void showNoMore(AppWallTabItemFragment_HOnly fragment) {
		fragment.bottomLoading.setVisibility(View.VISIBLE);
		fragment.bottomLoading.findViewById(R.id.bottomLoadingProgressBar)
				.setVisibility(View.GONE);
		((TextView) fragment.bottomLoading.findViewById(R.id.bottomLoadingText))
				.setText(R.string.app_not_more);
		// View.postDelayed runs the runnable on the UI thread 2000 ms later.
		fragment.bottomLoading.postDelayed(new HideBottomLoadingRunnable(fragment),
				2000L);
	}

	static void setupGrid(AppWallTabItemFragment_HOnly fragment) {
		// One column while isListMode is true, three otherwise.
		fragment.columnCount = fragment.isListMode ? 1 : 3;
		fragment.gridView.setNumColumns(fragment.columnCount);
		// Each call makes a new adapter and scroll listener and replaces any earlier ones on the
		// grid.
		fragment.gridAdapter = new AppWallAdapter(fragment);
		fragment.gridView.setAdapter(fragment.gridAdapter);
		fragment.gridView.setOnItemClickListener(fragment.itemClickListener);
		fragment.gridView.setOnScrollListener(new GridScrollListener(fragment));
	}

	AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
	DownloadListener3 appStatusListener = new AppDownloadStateListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application context is kept here; the toasts and openUrl use it.
		appContext = getActivity().getApplicationContext();
		handler = new Handler();
		installStore = DownloadManagerService.getInstance(appContext
				.getApplicationContext());
		recordStore = AppRecordStore.getInstance(appContext
				.getApplicationContext());
		appListLoader = new StatsReporter(
				appContext.getApplicationContext());
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		Bundle bundle = getArguments();
		// The fragment needs arguments that contain readableId. Without a Bundle, getArguments
		// returns null and this line throws.
		readableId = bundle.getString("readableId");
		// On first start this runs before onResume, so a request sent here sets loaded and keeps
		// onResume from sending a second one.
		if (!loaded)
			loadApps(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_apps_store_honly, container,
				false);
		loadingView = (LoadingView) v.findViewById(R.id.loadingView);
		gridView = (GridView) v.findViewById(R.id.itemGridView);
		bottomLoading = (LinearLayout) v.findViewById(R.id.bottomLoading);
		bottomLoading.setVisibility(View.GONE);

		this.noNetworkLayout = v.findViewById(R.id.noNetworkLayout);
		noNetworkLayout.setOnClickListener(new HOnlyRetryClickListener(this));
		noNetworkLayout.setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		paused = false;
		// Drops the requests still pending with appListLoader when the views go away.
		appListLoader.cancelAll();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		paused = false;
		if (!loaded)
			loadApps(true);
	}
}
