/*
 * Grid adapter for app lists that can put a swipeable banner in the grid's first row. With
 * banners, the first columnCount positions are reserved: position 0 returns a full-width pager,
 * and the rest of that row get hidden placeholders. Later positions shift down by columnCount to
 * index appList and reach subclasses through getItemView. A pager with two or more banners is
 * built as a loop with indicator dots, auto-scroll and touch handling. Banner taps reach
 * openAppDetails or openUrl through BannerClickListener.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.browser.CustomActivity;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.browser.BrowserActivity;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.ui.activity.AppDetailsActivity;
import com.prileno.wifilocating.ui.activity.AppFilter;
import com.prileno.wifilocating.util.WifiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseAppAdapter extends BaseAdapter {

	protected Context context;
	protected GridView gridView;
	private ArrayList<AppInfo> appList;
	protected int columnCount;
	private AppFilter[] banners;
	private FrameLayout bannerView;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	private float displayDensity;
	protected String readableId = "";
	private boolean hasBanner = false;
	boolean paused = false;
	long lastResumeTime;

	public BaseAppAdapter(Context context, GridView gridView, ArrayList<AppInfo> appList, int columnCount, AppFilter[] banners, String readableId) {
		this.context = context;
		this.gridView = gridView;
		this.appList = appList;
		this.columnCount = columnCount;
		this.banners = banners;
		// banners is assigned only here, so whether the banner row exists is fixed for the
		// adapter's lifetime; getCount, getItem and getView all branch on this flag.
		this.hasBanner = (this.banners == null || this.banners.length <= 0) ? false : true;
		this.readableId = readableId;
		// A null readableId becomes "none", so openAppDetails never sends a null extra for it.
		if (this.readableId == null) {
			this.readableId = "none";
		}
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Each page shows a loading drawable until the image loader replaces it. The listener gets
	 * whatever bannerView holds at call time, so getView assigns bannerView before building pages.
	 */
	private ImageView createBannerImage(String imageUrl, ViewGroup parent) {
		ImageView imageView = (ImageView) inflater.inflate(R.layout.act_apps_banner, parent, false);
		imageView.setImageResource(R.drawable.app_banner_loading);
		imageView.setBackgroundResource(R.drawable.app_banner_bg);

		this.imageLoader
				.displayImage(imageUrl, imageView, displayOptions, new BannerImageLoadingListener(bannerView));
		return imageView;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	/**
	 * Density is read once and cached. Adding 0.5 before truncating rounds to the nearest pixel,
	 * e.g. 1.3 dp at density 1.5 gives 1.95 + 0.5 = 2.45, which becomes 2.
	 */
	protected final int dpToPx(Context context, float dp) {
		if (displayDensity == 0f)
			displayDensity = context.getResources().getDisplayMetrics().density;
		return (int) (dp * displayDensity + 0.5f);
	}

	/**
	 * Negative positions, which getItem produces for the banner row, yield null; an index at or
	 * past appList.size() throws from ArrayList.get.
	 */
	public final AppInfo getAppInfo(int position) {
		return position < 0 ? null : appList.get(position);
	}

	public final void openUrl(String appUrl) {

		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
			// From Ice Cream Sandwich on, the URL opens in CustomActivity, and on earlier versions
			// in BrowserActivity; both are set as explicit classes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				i.setClass(GlobalApplication.getInstance(), CustomActivity.class);
			} else {
				i.setClass(GlobalApplication.getInstance(), BrowserActivity.class);
			}
			// NEW_TASK lets startActivity work from a context that is not an Activity. A missing
			// activity is swallowed, so the tap then does nothing.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (ActivityNotFoundException anf) {
		}
	}

	public final void openAppDetails(String appId, int spaceId, int position) {
		// Without a network the user only sees a toast. Otherwise the detail screen receives the
		// app id, readableId, both numbers and source "l" under the keys shown.
		if (!WifiUtils.isNetworkConnected()) {
			Toast.makeText(context, R.string.app_toast_check_wifi, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, AppDetailsActivity.class);
			intent.putExtra("appHid", appId);
			intent.putExtra("readableId", readableId);
			intent.putExtra("pageIndex", spaceId);
			intent.putExtra("prositon", position);
			intent.putExtra("source", "l");
			context.startActivity(intent);
		}
	}

	/** Drops the adapter's row listener from the download registry, once its rows are gone. */
	public void removeDownloadListener() {
	}

	/**
	 * Resuming stamps lastResumeTime with the wall clock; pausing keeps the previous stamp.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		if (!this.paused) {
			this.lastResumeTime = System.currentTimeMillis();
		}
	}

	@Override
	public int getCount() {
		// Example: 10 apps in 3 columns with banners give 13 positions, and the first 3 form the
		// banner row.
		int itemCount = appList.size();
		if (hasBanner)
			itemCount += columnCount;

		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Shifts past the banner row, so positions 0 to columnCount-1 map to negative indexes and
		// return null.
		return getAppInfo(hasBanner ? position - columnCount : position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasBanner) {
			// position is shifted in place. Only the original position 0 equals -columnCount after
			// the shift, so only it gets the pager, and the code below sees the shifted index.
			if ((position -= columnCount) == -columnCount) {
				// The pager is rebuilt unless the grid hands back this same banner view for reuse.
				// Each rebuild creates new pages and listeners and, with several banners, posts
				// new scroll tasks.
				if (bannerView == null || bannerView != convertView) {
					bannerView = (FrameLayout) inflater.inflate(R.layout.act_apps_store_banner, parent, false);

					// Uses the parent's measured width so the banner spans the whole row although
					// it sits in one grid cell.
					bannerView.getLayoutParams().width = parent.getMeasuredWidth();

					int bannerHeight = dpToPx(context, 140);

					bannerView.getLayoutParams().height = bannerHeight;

					ChildViewPager pager = (ChildViewPager) bannerView.findViewById(R.id.guidePages);
					ArrayList<View> pages = new ArrayList<View>();
					ImageView headView = null, tailView = null;
					int i = 0, ln = banners.length;
					for (; i < ln; ++i) {
						ImageView view = createBannerImage(banners[i].imageUrl, pager);
						view.setTag(banners[i]);
						pages.add(view);

						// The first and last banners each get a second image to serve as
						// wrap-around copies. With a single banner, only headView is made, and it
						// goes unused.
						if (i == 0) {
							headView = createBannerImage(banners[i].imageUrl, pager);
							headView.setTag(banners[i]);
						} else if (i == (ln - 1)) {
							tailView = createBannerImage(banners[i].imageUrl, pager);
							tailView.setTag(banners[i]);
						}
					}
					// banner selected dot
					ImageView indicators[] = null;
					if (banners.length > 1) {
						LinearLayout viewPoints = (LinearLayout) bannerView.findViewById(R.id.viewPoints);
						// Example with banners A, B, C: pages become [C', A, B, C, A'], which is
						// five pages and three dots, since the size minus 2 counts only real
						// banners.
						pages.add(0, tailView);
						pages.add(headView);

						indicators = new ImageView[(pages.size() - 2)];
						for (i = 0; i < indicators.length; i++) {
							indicators[i] = new ImageView(context);

							// Only the first dot starts focused, matching the first real banner
							// that BannerAutoScrollRunnable moves to.
							if (i == 0) {
								indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
							} else {
								indicators[i].setBackgroundResource(R.drawable.page_indicator);
							}
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(10, 0, 0, 0);
							indicators[i].setLayoutParams(layoutParams);

							viewPoints.addView(indicators[i]);
						}
					} else {
						indicators = new ImageView[0];
					}
					BannerPagerAdapter adapter = new BannerPagerAdapter(pages);
					pager.setAdapter(adapter);

					// Taps are handled for any number of banners. Page-change tracking,
					// auto-scroll, touch handling and the looping task are set up only when there
					// is more than one banner.
					pager.setOnSingleTouchListener(new BannerClickListener(this, pages));
					if (this.banners.length > 1) {
						pager.setOnPageChangeListener(new BannerPageChangeListener(this, pager, pages.size(), indicators));

						// After 100 ms the pager goes to page 1, skipping the copy at index 0; the
						// looping task is posted to start after 3000 ms.
						pager.postDelayed(new BannerAutoScrollRunnable(this, pager), 100);
						pager.setOnTouchListener(new BannerTouchListener(this));

						pager.postDelayed(new AutoLoopTask(this, pager, bannerView, pages), 3000);
					}
				}
				return bannerView;
			}
		}

		// The remaining banner-row cells get a hidden image built from the first banner. It is
		// created fresh on every call, and convertView is ignored.
		if (position < 0) {
			// remaining banner slots get a hidden placeholder
			View placeholder = createBannerImage(banners[0].imageUrl, parent);
			placeholder.setVisibility(View.GONE);
			return placeholder;
		}
		// With banners, position has already been shifted past the banner row here, so subclasses
		// always receive an appList index.
		return getItemView(position, convertView, parent);
	}
}
