/*
 * Builds the banner's on-screen frame. attachContainer picks or creates the container and puts the
 * ad view in it, hidden. show then adds a 1x1 AssistView, whose first layout triggers
 * LayoutReadyListener. That listener records the container height and posts CloseButtonTask on the
 * main-thread handler, which adds the touch overlay and close button. The flags stop this chain
 * from repeating until resetFlags clears them.
 */
package com.elbebex.coop.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 
 * 横幅广告的基础组件，可配合 {@link AdManager} 使用。<br>
 * 
 */
public abstract class BannerAd extends AdComponent {

    private final String tag = "BannerAd";
    
    protected boolean initialized = false;
    public boolean closedByUser = false;
    protected boolean heightReady = false;
    
    protected int adHeight = 0; // banner的ad的高度
    
    protected int closeIconId = 0;
    protected int closeBgId = 0;

    protected ImageView closeButton; // 广告关闭按钮
    Handler handler; // UI操作时使用
    public ViewGroup container; // 承载广告的容器
    protected View touchView; // 透明布局，用于点击时用
    
    protected final boolean canClose() {
        // 如果是隐藏的广告则可以直接关闭广告
        if (hidden) {
            return true;
        }
        return false;
        
    }

    /**
     * 准备展示广告的view<br>
     * bannerType为news、bbx与browser时直接用root作为容器，其它情况动态构造RelativeLayout作为容器<br>
     */
    protected final void attachContainer(Activity activity, View root, View view) {
        // bannerType must be set before this call. News, bbx and browser placements reuse root,
        // which must be a ViewGroup; other placements get a new bottom-aligned RelativeLayout
        // added inside root.
        switch (bannerType) {
            case banner_news:
            case banner_bbx:
            case banner_browser:
                container = (ViewGroup) root;
                break;
            default:
                container = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.setLayoutParams(layoutParam);

                ((ViewGroup) root).addView(container);
                break;
        }
        // When root is reused, its existing children are removed here, so only the ad view
        // remains, and the container starts as GONE.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        container.addView(view);
    }

    /**
     * 供子类复写，在实现中可用 attachContainer 方法添加Banner到指定的广告显示的位置
     */
    public void prepare(Activity activity, View root, AdIds bannerType) {
    }

    /**
     * 重置状态标记。<br>
     */
    protected final void resetFlags() {
        initialized = false;
        closedByUser = false;
        heightReady = false;
    }

    // 监听高度更新，取子视图高度
    public final void show() {
        // This runs once until resetFlags is called; container and activity must already be set.
        if (!initialized) {
            initialized = true;
            handler = new Handler(Looper.getMainLooper());
            View adLayoutView = new AssistView(activity, new LayoutReadyListener(this));
            container.addView(adLayoutView);
        }
    }

}
