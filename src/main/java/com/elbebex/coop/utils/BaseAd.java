/*
 * Base for a banner built on a prepared layout. bind takes a container whose children are content,
 * ad view and close view, then wires the close view and stores the placement and listener. show
 * reports a show id, then posts ContainerSizeTask to size the ad view to the container unless the
 * ad is closed or destroyed. Each listener call carries a string id that getAdId picks from
 * platform, placement and event index.
 */
package com.elbebex.coop.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAd {
    
    protected Activity activity;
    public AdPlatform platform;
    public AdIds bannerType;
    public AdState state = AdState.unknown;
    protected AdListener listener;
    protected ViewGroup contentView;
    protected View adView;
    /**
     * 容器（子视图依次为内容容器、广告视图、关闭按钮）。
     */
    public ViewGroup container;
    public View closeView;

    public BaseAd(Activity activity, AdPlatform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * 返回广告ID
     * @param eventIndex 0-show 1-click 2-close
     */
    protected final String getAdId(int eventIndex) {
        // Index order is platform (QQ, Baidu, Easou, Feiwo), then placement (news, bbx, map,
        // other), then eventIndex.
        final String[][][] ids = {
            {
                {"qqbad_news", "qqbadt_news", "qqbadoff_news"},
                {"qqbad_bbx", "qqbadt_bbx", "qqbadoff_bbx"},
                {"qqbad_map", "qqbadt_map", "qqbadoff_map"},
                {"qqbad_bro", "qqbadt_bro", "qqbadoff_bro"},
            },

            {
                {"bdbad_news", "bdbadt_news", "bdbadoff_news"},
                {"bdbad_bbx", "bdbadt_bbx", "bdbadoff_bbx"},
                {"bdbad_map", "bdbadt_map", "bdbadoff_map"},
                {"bdbad_bro", "bdbadt_bro", "bdbadoff_bro"},
            },

            {
                {"yxbad_news", "yxbadt_news", "ysbadoff_news"},
                {"yxbad_bbx", "yxbadt_bbx", "ysbadoff_bbx"},
                {"yxbad_map", "yxbadt_map", "yxbadoff_map"},
                {"yxbad_bro", "yxbadt_bro", "yxbadoff_bro"},
            },

            {
                {"feiwobad_news", "feiwobadt_news", "feiwobadoff_news"},
                {"feiwobad_bbx", "feiwobadt_bbx", "feiwobadoff_bbx"},
                {"feiwobad_map", "feiwobadt_map", "feiwobadoff_map"},
                {"feiwobad_bro", "feiwobadt_bro", "feiwobadoff_bro"},
            }
        };
        
        // Example: BaiduMob with banner_map and eventIndex 1 gives platformIndex 1, placementIndex
        // 2 and the id "bdbadt_map".
        int platformIndex = 0;
        int placementIndex = 0;

        // platform must be non-null, because a switch on a null enum throws NullPointerException;
        // GoapkFeiwo shares the default branch at index 3.
        switch(platform) {
            case QqGdt:
                platformIndex = 0;
                break;
            case BaiduMob:
                platformIndex = 1;
                break;
            case EasouMads:
                platformIndex = 2;
                break;
            case GoapkFeiwo:
            default:
                platformIndex = 3;
                break;
        }
        
        // bannerType is set by bind. def, banner_browser and the wjx_ placements all share
        // placement index 3, whose ids end in _bro.
        switch(bannerType) {
            case banner_bbx:
                placementIndex = 1;
                break;
            case banner_map:
                placementIndex = 2;
                break;
            case banner_news:
                placementIndex = 0;
                break;
            default:
                placementIndex = 3;
                break;
        }
        
        // eventIndex outside 0..2 throws ArrayIndexOutOfBoundsException.
        return ids[platformIndex][placementIndex][eventIndex]; // 0-show 1-click 2-close
    }

    /**
     * The cast truncates: at density 1.5, 45 dp is 67.5, which becomes 67 px.
     */
    protected final int dpToPx(int dipValue) {
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, activity.getApplicationContext()
                .getResources().getDisplayMetrics());
        return pxValue;
    }

    public void onReady() {
    }

    /**
     * root must be a ViewGroup with at least three children in this order, and child 0 must itself
     * be a ViewGroup; if child 2 is missing, the listener call on closeView fails.
     */
    public void bind(View root, AdIds id, AdListener listener) {
        this.container = (ViewGroup) root;
        this.contentView = (ViewGroup) this.container.getChildAt(0);
        this.adView = this.container.getChildAt(1);

        this.closeView = this.container.getChildAt(2);
        this.closeView.setOnClickListener(new CloseClickListener(this));

        this.bannerType = id;
        this.listener = listener;
    }

    /**
     * This only marks the state; show then skips sizing, although it still reports the show id
     * first.
     */
    public void destroy() {
        this.state = AdState.destroyed;
    }

    /**
     * container.post runs ContainerSizeTask later on the UI thread, usually after layout has given
     * the container a size; bind must already have set container and bannerType.
     */
    public final void show() {
        if(this.listener != null)
            this.listener.onShow(getAdId(0));

        switch(state) {
            case closed:
            case destroyed:
                break;
            default:
                container.post(new ContainerSizeTask(this));
                break;
        }
    }
}
