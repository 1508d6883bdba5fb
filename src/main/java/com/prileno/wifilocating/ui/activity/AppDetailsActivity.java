/*
 * Shows one app's detail page. onCreate takes the app id and list position from the intent, shows
 * a loading view and asks AppListRequest for the details, passing an AppDetailsCallback.
 * showAppDetails then swaps the loading view for the filled-in content. The download button's
 * label follows the state AdPackageRegistry reports for the app; the label is refreshed when
 * details are shown and on each resume. A progress listener and a per-app status listener are
 * registered with the registry while the page is up; onDestroy removes both and cancels the
 * pending detail request.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.DownloadState;
import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.download.ProgressListener;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.net.AppListRequest;
import com.prileno.wifilocating.ui.support.AppStarLevel;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppDetailsActivity extends ActionBarActivity {
	/**
	 * Store name passed as the search source of the detail request in onCreate.
	 */
	static final String searchSource = AppConfig.storeName;

	Handler handler;
	private ActionBar actionBar;
	AppListRequest appWallLoader;
	AdPackageRegistry downloadManager;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	LayoutInflater layoutInflater;
	Button downButton;
	LinearLayout imagesLayout;
	int thumbWidth;
	AppInfo appInfo;
	/**
	 * True only between onResume and onPause, so it tells whether the page is in the foreground.
	 */
	boolean resumed;
	/**
	 * Both come from intent extras and are -1 when absent; they are passed on unchanged with the
	 * detail request.
	 */
	int pageIndex;
	int position;
	/**
	 * onCreate sets this to "none" when the intent has no readableId, so the request never gets
	 * null here.
	 */
	String readableId;
	String source;

	/**
	 * Set only in onCreateOptionsMenu, so this and downManagerView stay null until the action bar
	 * menu has been built.
	 */
	TextView downCountText;
	private View downManagerView;

	private View.OnClickListener menuClickListener = new DetailMenuClickListener(this);

	private ProgressListener downloadListener = new AppDetailsProgressListener(this);


	AppStateListener statusListener = new DetailStatusListener(this);


	/**
	 * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
	 * so callers on any thread can change the badge.
	 */
	final void updateDownCount(int count) {
		runOnUiThread(new DownCountUpdater(this,count));
	}

	// Fills the views with the loaded app details.
	static void showAppDetails(AppDetailsActivity activity) {
		// onCreate showed the loading view and hid the content; they are swapped only here, once
		// details exist.
		activity.findViewById(R.id.loadingView).setVisibility(View.GONE);
		activity.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(R.id.appname)).setText(activity.appInfo.getName());
		((TextView) activity.findViewById(R.id.version)).setText(activity.getString(R.string.app_detail_version, activity.appInfo.getVersion()));
		((TextView) activity.findViewById(R.id.appSize)).setText(activity.appInfo.getSize());
		((TextView) activity.findViewById(R.id.appAuthor)).setText(activity.getString(R.string.app_detail_author, activity.appInfo.getAuthor()));
		((TextView) activity.findViewById(R.id.time)).setText(activity.getString(R.string.app_detail_time, activity.appInfo.getUploadDate()));
		((TextView) activity.findViewById(R.id.language)).setText(activity.getString(R.string.app_detail_language, activity.appInfo.getLanguage()));
		final TextView dlTimesText = (TextView) activity.findViewById(R.id.appDlTimes);
		// An empty download count hides the view instead of leaving a blank line.
		if (activity.appInfo.getDownloadTimes().equals("")) {
			dlTimesText.setVisibility(View.GONE);
		} else {
			dlTimesText.setVisibility(View.VISIBLE);
			dlTimesText.setText(activity.appInfo.getDownloadTimes());
		}
		final AppStarLevel starLevel = (AppStarLevel) activity.findViewById(R.id.appStar);
		// A star level of -1.0 means the app has no rating, so the bar is hidden rather than drawn
		// with zero stars.
		if (activity.appInfo.getStarLevel() == -1.0) {
			starLevel.setVisibility(View.GONE);
		} else {
			starLevel.setVisibility(View.VISIBLE);
			starLevel.setStar((float) activity.appInfo.getStarLevel());
		}
		activity.imagesLayout = (LinearLayout) activity.findViewById(R.id.appImagesLayout);
		if (activity.appInfo.getImageUrls() != null) {
			final String[] imageUrls = activity.appInfo.getImageUrls();
			for (int i = 0; i < imageUrls.length; i++) {
				// Inflating with attachToRoot false returns the ImageView itself so it can be
				// cast; addView then appends it. With three URLs, three thumbnails are added in
				// URL order.
				final ImageView imageView = (ImageView) activity.layoutInflater.inflate(R.layout.act_apps_images, activity.imagesLayout, false);
				activity.imagesLayout.addView(imageView);
				// The default image shows until the loader finishes. The index i given to the
				// click listener identifies which screenshot was tapped.
				imageView.setImageResource(R.drawable.app_detail_img_default);
				imageView.setBackgroundResource(R.drawable.app_detail_image_bg);
				activity.imageLoader.displayImage(imageUrls[i], imageView, activity.displayOptions, new BannerImageLoadListener(imageView));
				imageView.setOnClickListener(new ScreenshotClickListener(activity, i));
			}
		}
		final ImageView iconView = (ImageView) activity.findViewById(R.id.appicon);
		activity.imageLoader.displayImage(activity.appInfo.getIconUrl(), iconView);
		((TextView) activity.findViewById(R.id.appDescr)).setText(Html.fromHtml(activity.appInfo.getDescription()));
		activity.downButton = (Button) activity.findViewById(R.id.btnAppDown);
		// downButton was assigned on the line above, so this call can set the label; earlier calls
		// from onResume return early because the button was still null.
		activity.refreshDownButton();
		activity.downButton.setBackgroundResource(R.drawable.app_wall_btn_bg);
		activity.downButton.setOnClickListener(new DownButtonClickListener(activity));
		// Status updates are keyed by this app's id; onDestroy removes the listener again.
		activity.downloadManager.addListener(activity.appInfo.getAppId(), activity.statusListener);
	}

	/**
	 * Maps the registry's state to a label: queued and downloading both show the pause text. A
	 * state not named in the switch leaves the label as it was. The null guard covers onResume
	 * running before details have been shown.
	 */
	final void refreshDownButton() {
		if (appInfo != null && downButton != null) {
			final DownloadState mStatus = downloadManager.getAppStatus(appInfo);
			switch (mStatus) {
				case HasInstalledCurrentVersion:
					downButton.setText(R.string.app_detail_open);
					break;
				case HasDownload:
					downButton.setText(R.string.app_detail_install);
					break;
				case IsDownloading:
				case InDownloadQueue:
					downButton.setText(R.string.app_detail_pause_down);
					break;
				case NotDownload:
					downButton.setText(R.string.app_detail_down);
					break;
			}

		}
	}

	static void shareAppInfo(AppDetailsActivity activity) {
		if (activity.appInfo != null) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.act_detail_share_subject));
			// When the app has no share URL, its plain URL is shared instead.
			final String url = activity.appInfo.getShareUrl().equals("") ? activity.appInfo.getUrl() : activity.appInfo.getShareUrl();
			intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.act_detail_share_content, activity.appInfo.getName(), url));
			DensityUtils.startChooser(activity, intent, activity.getString(R.string.act_detail_share_title));
		}
	}

	public final void openDownloadManager() {
		final Intent intent = new Intent(getApplicationContext(), DownloadManagerActivity.class);
		// CLEAR_TOP brings an existing DownloadManagerActivity in this task forward and closes the
		// activities above it, rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apps_wall_detail);
		final Intent intent = getIntent();
		final String appHid = intent.getStringExtra("appHid");
		// Without an app id there is nothing to load. The activity returns before any field is
		// set, which is why onDestroy checks downloadManager and appWallLoader for null.
		if (appHid == null || "".equals(appHid)) {
			finish();
			return;
		}
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_detail_tit);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		source = intent.getStringExtra("source");
		readableId = intent.getStringExtra("readableId");
		pageIndex = intent.getIntExtra("pageIndex",  -1);
		position = intent.getIntExtra("prositon",  -1);
		if (readableId == null) {readableId = "none";}
		handler = new Handler();
		layoutInflater = LayoutInflater.from(getApplicationContext());
		downloadManager = AdPackageRegistry.getInstance(getApplicationContext());
		appWallLoader =  new AppListRequest(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Worked example: 120 × 1.9 = 228 dp. At density 2.0 that gives 456.5, which truncates to
		// 456 px; at density 1.5 it gives 342.5, which truncates to 342. Adding 0.5 before the int
		// cast rounds to the nearest pixel.
		thumbWidth = (int) (120 * 1.9f * dm.density + 0.5f);
		findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
		findViewById(R.id.scrollView).setVisibility(View.GONE);
		findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		// The screen stays on the loading view until the callback delivers the details.
		appWallLoader.requestAppDetail(searchSource, readableId, appHid, pageIndex, position, new AppDetailsCallback(this));
		// This progress listener covers the activity's whole lifetime, independent of the app
		// shown.
		downloadManager.addProgressListener(downloadListener);
	}

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_appwall_detail, menu);
        final MenuItem downManagerItem = menu.findItem(R.id.menu_down_manager);
        final View shareLayout = MenuItemCompat.getActionView(menu.findItem(R.id.menu_share)).findViewById(R.id.menu_layout_appwall_detail_share);
        shareLayout.setOnClickListener(this.menuClickListener);
        downManagerView = MenuItemCompat.getActionView(downManagerItem);
        downCountText = (TextView) downManagerView.findViewById(R.id.menu_down_count);
        downManagerView.findViewById(R.id.menu_down_manager_action_layout).setOnClickListener(this.menuClickListener);
        // The badge text view exists only once the menu is built, so the first count is pushed
        // here from the size of the downloading task list.
        updateDownCount(downloadManager.getDownloadingTasks().size());
        return true;
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing both listeners stops the registry calling into a destroyed activity. cancel
		// drops a detail request that is still in flight.
		if (downloadManager != null) {
			downloadManager.removeListener(statusListener);
			downloadManager.removeProgressListener(downloadListener);
		}
		if (appWallLoader != null) {
			appWallLoader.cancel();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes the page; the item is still passed on to super afterwards.
			case android.R.id.home:
				finish(); 
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Downloads may have changed state while the page was hidden, so the label is recomputed
		// on every return.
		refreshDownButton();
		resumed = true;
	}


}
