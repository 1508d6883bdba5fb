/*
 * Feeds the fragment's app grid. When banners exist, the first row of columnCount cells is given
 * to a banner carousel: only its first cell is drawn and the others are hidden, followed by one
 * cell per appList entry. The banner is a ChildViewPager of image pages plus indicator dots, wired
 * to the page-change, touch, click, initial-page and auto-loop helpers. App cells keep an
 * AppItemViewHolder under app_item_view_holder, are tagged with the app id for
 * AppDownloadStateListener, and take their button state from installStore. Sizes and the banner
 * view are cached in fields of the fragment.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.ui.activity.support.ChildViewPager;

import java.util.ArrayList;

final class AppWallAdapter extends BaseAdapter {
    final AppWallTabItemFragment_HOnly fragment;
    private LayoutInflater inflater;

    public AppWallAdapter(AppWallTabItemFragment_HOnly fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.appContext);
    }

    /**
     * banner广告条item
     */
    private ImageView createBannerItem(String image, ViewGroup parent) {
        ImageView imageView = (ImageView) this.inflater.inflate(R.layout.act_apps_banner, parent, false);// 添加了parent，宽度最大
        imageView.setImageResource(R.drawable.app_banner_loading);
        imageView.setBackgroundResource(R.drawable.app_banner_bg);

        // Each image gets its own listener with firstLoad set, so each finished load recomputes
        // the shared banner height from that image's aspect ratio.
        this.fragment.imageLoader.displayImage(image, imageView, this.fragment.displayOptions, new BannerImageLoadListener(this.fragment.bannerLayout));
        return imageView;
    }

    /**
     * The banner row adds columnCount positions. For example, 10 apps and 3 columns give 13.
     */
    public int getCount() {
        int count = this.fragment.appList.size();
        if (this.fragment.hasBanners) {
            count = count + this.fragment.columnCount;// 此时banner占一行
        }
        return count;
    }

    /**
     * Positions in the banner row become negative and return null. For example, with 3 columns,
     * position 4 returns appList item 1.
     */
    public Object getItem(int position) {
        if (this.fragment.hasBanners) {
            // banner广告占一行
            position = position - this.fragment.columnCount;
        }
        if (position < 0) {
            return null;
        }
        return this.fragment.appList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.fragment.hasBanners) {// 显示banner广告时，第一行为banner
            // After the shift, only position -columnCount builds the banner. The other cells of
            // the banner row stay negative and are hidden further down.
            position = position - this.fragment.columnCount;
            // 初始化banner广告条
            if (position == -this.fragment.columnCount) {
                // The banner is reused only when the grid hands back this same view; otherwise a
                // new one is built and replaces the fragment's reference.
                if ((this.fragment.bannerLayout != null) && (this.fragment.bannerLayout == convertView)) {
                    return this.fragment.bannerLayout;
                }
                this.fragment.bannerLayout = ((FrameLayout) this.inflater.inflate(R.layout.act_apps_store_banner, parent, false));
                FrameLayout bannerLayout = this.fragment.bannerLayout;
                // Set to the grid's measured width so the banner spans the whole row even though
                // it sits in one cell.
                bannerLayout.getLayoutParams().width = parent.getMeasuredWidth();
                // Starting height of 140 units through dpToPx, before the first image sets
                // the real height.
                int height = AppWallTabItemFragment_HOnly.dpToPx(this.fragment, this.fragment.appContext, 140.0F);
                bannerLayout.getLayoutParams().height = height;

                ChildViewPager bannerPager = (ChildViewPager) bannerLayout.findViewById(R.id.guidePages);

                ArrayList<View> listViews = new ArrayList<View>();
                ImageView view;
                ImageView viewLast = null;
                ImageView viewFirst = null;
                // Builds one page per banner, plus separate copies of the first and last banner
                // for the looping ends, because one view cannot be placed twice. With a single
                // banner, the j == 0 branch wins and viewLast stays null, but it is only used when
                // there is more than one banner.
                for (int j = 0, length = this.fragment.banners.length; j < length; ++j) {
                    view = createBannerItem(this.fragment.banners[j].imageUrl, bannerPager);
                    view.setTag(this.fragment.banners[j].appId);
                    listViews.add(view);
                    if (j == 0) {
                        viewFirst = createBannerItem(this.fragment.banners[j].imageUrl, bannerPager);
                        viewFirst.setTag(this.fragment.banners[j].appId);
                    } else if (j == (length - 1)) {
                        viewLast = createBannerItem(this.fragment.banners[j].imageUrl, bannerPager);
                        viewLast.setTag(this.fragment.banners[j].appId);
                    }
                }

                // 创建圆点指示器
                ImageView[] indicators;
                if (this.fragment.banners.length > 1) {// 多于一张时，首尾各添加一页用于循环滚动
                    LinearLayout indicatorLayout = (LinearLayout) bannerLayout.findViewById(R.id.viewPoints);
                    listViews.add(0, viewLast);
                    listViews.add(viewFirst);
                    // The list now holds banners + 2 pages, and there is one dot per real banner.
                    // For example, 3 banners give 5 pages and 3 dots.
                    indicators = new ImageView[listViews.size() - 2];
                    for (int j = 0; j < indicators.length; ++j) {
                        indicators[j] = new ImageView(this.fragment.appContext);
                        if (j == 0) {
                            indicators[j].setBackgroundResource(R.drawable.page_indicator_focused);
                        } else {
                            indicators[j].setBackgroundResource(R.drawable.page_indicator);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each dot gets a 10 px left margin.
                        layoutParams.setMargins(10, 0, 0, 0);
                        indicators[j].setLayoutParams(layoutParams);
                        indicatorLayout.addView(indicators[j]);
                    }
                } else {
                    indicators = new ImageView[0];
                }

                bannerPager.setAdapter(new BannerPagerAdapter(listViews));
                // The page count passed is banners + 2 when looping, or 1 for a single banner.
                bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this.fragment, bannerPager, listViews.size(), indicators));
                bannerPager.setOnSingleTouchListener(new BannerItemClickListener(this,listViews));

                if (this.fragment.banners.length > 1) {
                    // After 100 ms the pager moves off the leading copy to the first real banner.
                    bannerPager.postDelayed(new BannerInitialPageTask(this, bannerPager), 100L);

                    // Holding a finger on the banner sets fragment.paused, which the auto-loop
                    // task checks before it advances.
                    bannerPager.setOnTouchListener(new BannerTouchListener(this));

                    // The first automatic advance comes 3 s after the banner is built; after that
                    // the task reposts itself.
                    bannerPager.postDelayed(new BannerAutoLoopTask(this, bannerPager, bannerLayout, listViews), 3000L);
                }
                return bannerLayout;
            }
        }
        View view = convertView;
        // A recycled view without a holder, such as the banner layout, is not reused as an app
        // item, and a new one is inflated.
        if ((view == null) || (view.getTag(R.id.app_item_view_holder) == null)) {
            AppItemViewHolder holder = new AppItemViewHolder();

            int layoutId = (this.fragment.isListMode) ? R.layout.act_apps_appitem_h_h_only : R.layout.act_apps_appitem_v_h_only;

            view = this.inflater.inflate(layoutId, parent, false);

            holder.icon = ((ImageView) view.findViewById(R.id.appicon));
            holder.name = ((TextView) view.findViewById(R.id.appname));
            holder.size = ((TextView) view.findViewById(R.id.appsize));
            holder.downloadButton = ((TextView) view.findViewById(R.id.downbtn));
            holder.slogan = ((TextView) view.findViewById(R.id.appSlogan));

            ImageView icon = holder.icon;

            // 动态调整item的宽度为view的宽度的三分之一

            if (!AppWallAdapter.this.fragment.isListMode) {
                // Sizes are computed once and cached on the fragment. For example, if the parent
                // is 720 px and dpToPx gives 10 for 5 dp and 16 for 8 dp, the item width is (720 -
                // 20) / 3 ≈ 233 and the icon is 233 - 32 ≈ 201.
                if (this.fragment.itemWidth == 0.0F && this.fragment.iconSize == 0.0F) {
                    float padding = AppWallTabItemFragment_HOnly.dpToPx(this.fragment, this.fragment.appContext, 5.0F);
                    float measuredWidth = parent.getMeasuredWidth();
                    this.fragment.itemWidth = ((measuredWidth - padding * 2.0F) / 3.0F);
                    float iconPadding = AppWallTabItemFragment_HOnly.dpToPx(this.fragment, this.fragment.appContext, 8.0F);
                    this.fragment.iconSize = (this.fragment.itemWidth - iconPadding * 2.0F);
                }

                view.getLayoutParams().width = ((int) this.fragment.itemWidth);
                ViewGroup.LayoutParams layParams = icon.getLayoutParams();
                layParams.width = ((int) this.fragment.iconSize);
                layParams.height = ((int) this.fragment.iconSize);
            }

            view.setTag(R.id.app_item_view_holder, holder);
        } else {
            // A recycled item may have been hidden as a filler cell in the banner row, so it is
            // made visible again before it is bound.
            view.setVisibility(View.VISIBLE);
        }

        // A negative position is one of the extra banner-row cells, and hiding it leaves the row
        // to the banner.
        if (position < 0) {
            view.setVisibility(View.GONE);
        } else {
            AppInfo appInfo = this.fragment.appList.get(position);
            // The app id tag lets AppDownloadStateListener find this view with findViewWithTag;
            // the holder stays under its own key.
            view.setTag(appInfo.getAppId());
            AppItemViewHolder holder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            holder.name.setText(appInfo.getName());
            // 处理按钮事件
            View downButtonView = holder.downloadButton;

            if (AppWallAdapter.this.fragment.isListMode) {
                downButtonView = holder.downloadButton;
                holder.size.setVisibility(View.GONE);
                holder.slogan.setVisibility(View.VISIBLE);
                holder.slogan.setText(appInfo.getSlogan());
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
            // Both layouts have the button; the vertical one keeps it hidden.
            downButtonView.setOnClickListener(new AppItemClickHandler(this, appInfo, holder));

            // [begin] 初始化按钮显示
            if (this.fragment.installStore.getInstalledPackage(appInfo.getPackageName()) != null) {
                AppWallTabItemFragment_HOnly.showOpenButton(this.fragment, holder);
            } else {
                DownloadTask task = this.fragment.installStore.findDownloaded(appInfo);
                if (task != null) {
                    AppWallTabItemFragment_HOnly.showInstallButton(this.fragment, holder);
                } else {
                    task = this.fragment.installStore.getTask(appInfo.getAppId());
                    if (task != null) {
                        if (task.isWaiting() || task.isDownloading()) {
                            AppWallTabItemFragment_HOnly.showDownloadingButton(this.fragment, holder);
                        } else {
                            AppWallTabItemFragment_HOnly.showDownloadButton(this.fragment, holder);
                        }
                    } else {
                        AppWallTabItemFragment_HOnly.showDownloadButton(this.fragment, holder);
                    }
                }
            }
            // [end] 初始化按钮显示

            // 设置应用按钮的文本，由服务端返回
            if ("2".equals(appInfo.getType())) {
                String buttonText = appInfo.getButtonText();
                if (buttonText == null || buttonText.equals("")) {
                    buttonText = this.fragment.appContext.getString(R.string.app_item_btn_def_text_by_fake_app);
                }
                holder.downloadButton.setText(buttonText);
            }

            // Registers the status listener for this app id every time the item is bound.
            this.fragment.installStore.addObserver(appInfo.getAppId(), this.fragment.appStatusListener);

            // The placeholder keeps a recycled view from showing the previous app's icon while the
            // new one loads.
            holder.icon.setImageResource(R.drawable.app_item_icon_loading);
            fragment.imageLoader.displayImage(appInfo.getIconUrl(), holder.icon);
        }

        return view;
    }
}
