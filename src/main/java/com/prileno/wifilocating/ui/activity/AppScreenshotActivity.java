/*
 * Shows the screenshot URLs from the "images" extra in a swipeable pager, opening at the
 * "current_item" index. Each URL becomes one page image that loads asynchronously, and all pages
 * share one click listener. With more than one image, a row of dots marks the current page. The
 * dot array is handed to ScreenshotPageChangeListener, which is told about page changes.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prileno.wifilocating.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AppScreenshotActivity extends Activity {
	static final String tag = AppScreenshotActivity.class.getSimpleName();
	private int currentItem;
	private ViewPager imagesPager;
	private LinearLayout pointsLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private String[] imageUrls;
	private LayoutInflater layoutInflater;
	View.OnClickListener pageClickListener = new ScreenshotPageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apps_screenshot);
		imageUrls = getIntent().getStringArrayExtra("images");
		// The activity closes at once when there is nothing to page through.
		if (imageUrls == null || imageUrls.length == 0) {finish(); return;}

		currentItem = getIntent().getIntExtra("current_item", 0);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		layoutInflater = LayoutInflater.from(getApplicationContext());
		imagesPager = (ViewPager) findViewById(R.id.imagesPager);
		pointsLayout = (LinearLayout) findViewById(R.id.viewPoints);
		final ArrayList<View> images = new ArrayList<>();


		for (String str : imageUrls) {
			// Each page shows the loading drawable until its image arrives.
			final ImageView pageImage = (ImageView) layoutInflater.inflate(R.layout.act_apps_screenshot_page, imagesPager, false);
			pageImage.setImageResource(R.drawable.app_banner_loading);
			imageLoader.displayImage(str, pageImage, displayOptions, new SimpleImageLoadingListener());
			images.add(pageImage);
			pageImage.setOnClickListener(pageClickListener);
		}
		imagesPager.setAdapter(new BannerPagerAdapter(images));
		ImageView[] pointViews;
		// Dots appear only for two or more images; a single image gets an empty array, so the
		// listener has nothing to highlight. For example, with 3 URLs and current_item 1, the
		// second dot starts focused.
		if (imageUrls.length > 1) {
			pointViews = new ImageView[imageUrls.length];
			for (int i = 0; i < pointViews.length; i++) {
				final ImageView pointImage = new ImageView(getApplicationContext());
				if (i == currentItem) {
					pointImage.setBackgroundResource(R.drawable.app_detail_screenshot_focused);
				} else {
					pointImage.setBackgroundResource(R.drawable.app_detail_screenshot_no_focused);
				}
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the 10 px gap is not scaled by density. Every dot,
				// the first included, gets this left margin.
				params.setMargins(10, 0, 0, 0);
				pointImage.setLayoutParams(params);
				pointViews[i] = pointImage;
				pointsLayout.addView(pointImage);
			}
		} else {pointViews = new ImageView[0];}
		imagesPager.setOnPageChangeListener(new ScreenshotPageChangeListener(this, pointViews));




		// The jump happens after the adapter and page listener are attached, so the listener is
		// told of the move.
		imagesPager.setCurrentItem(currentItem);
	}

}
