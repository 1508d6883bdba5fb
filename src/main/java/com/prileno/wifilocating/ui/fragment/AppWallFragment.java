/*
 * Shows an app wall of three tabs backed by a ViewPager, a banner ad, and a download-manager menu
 * action whose badge counts running downloads. onCreate registers a progress listener with the
 * AdPackageRegistry singleton and onDestroy removes it; setRetainInstance keeps the fragment, and
 * with it that registration, across configuration changes. onCreateView builds the tabs, may post
 * an AppWallAdLauncher and may choose a random starting tab. onCreateOptionsMenu wires the badge,
 * which updateDownloadCount refreshes on the UI thread. onResume replaces the action bar view only
 * while the home screen's tools tab is current.
 */
package com.prileno.wifilocating.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elbebex.coop.utils.AdIds;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.ToolBoxScreenAdConf;
import com.elbebex.wifilocating.common.config.ToolboxTabRandomConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.download.ProgressListener;
import com.prileno.wifilocating.ui.activity.AppWallTabItemFragment;
import com.prileno.wifilocating.ui.activity.DownloadManagerActivity;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.support.BannerAdController;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.AppConfig;

import java.util.Random;

public class AppWallFragment extends Fragment {
    private ActionBar actionBar;
    private View downloadMenuView;
    private View rootView;
    private LayoutInflater layoutInflater;
    private TabHost tabHost;
    private ViewPager viewPager;
    /**
     * Application context captured in onAttach, so it outlives the host activity. It is used for
     * the registry, the configs and the tab inflater.
     */
    Context context;
    TextView downloadCountView;
    private TabPagerAdapter tabAdapter;
    private AdPackageRegistry downloadManager;
    private BannerAdController adBanner;
    private String TAG = "AppWallFragment";
    /**
     * Built at field initialization, so the same object is both added in onCreate and removed in
     * onDestroy.
     */
    private ProgressListener downloadListener = new AppWallProgressListener(this);

    final void openDownloadManager() {
        Intent intent = new Intent(this.context, DownloadManagerActivity.class);
        // Reuses an existing DownloadManagerActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    final void updateDownloadCount(int count) {
        // Download callbacks may arrive off the main thread, so the badge update is marshalled to
        // the UI thread. Callbacks while detached are skipped; the menu sets the badge again.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new BadgeCountUpdater(this, count));
    }

    /**
     * Each tab gets an indicator inflated from act_apps_widget with the given title. The Bundle
     * carries readableId and storeId to the AppWallTabItemFragment that the adapter creates for
     * the tab.
     */
    private void addTab(String storeId, String readableId, int resourceId) {
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(readableId);
        // The inflater is created lazily from the application context and then reused for later
        // tabs.
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(this.context);
        }
        RelativeLayout view = (RelativeLayout) this.layoutInflater.inflate(R.layout.act_apps_widget, null);
        TextView textView = (TextView) view.findViewById(R.id.app_tv_title);
        textView.setText(getString(resourceId));
        tabSpec.setIndicator(view);
        Bundle bundle = new Bundle();
        bundle.putString("readableId", readableId);
        bundle.putString("storeId", storeId);
        this.tabAdapter.addTab(tabSpec, AppWallTabItemFragment.class, bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
        // Relies on onAttach having already set context.
        this.downloadManager = AdPackageRegistry.getInstance(this.context);
        this.downloadManager.addProgressListener(this.downloadListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_appwall, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
        // The lookups are used without null checks, so menu_appwall must provide an action view
        // containing menu_down_count and menu_down_manager_action_layout.
        this.downloadMenuView = MenuItemCompat.getActionView(menu.findItem(R.id.menu_down_manager));
        this.downloadCountView = (TextView) this.downloadMenuView.findViewById(R.id.menu_down_count);
        this.downloadMenuView.findViewById(R.id.menu_down_manager_action_layout).setOnClickListener(new AppWallClickListener(this));
        // Seeds the badge with the current number of running downloads. Later changes arrive
        // through the listener.
        updateDownloadCount(this.downloadManager.getDownloadingTasks().size());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_appwall, viewGroup, false);
        // The banner is created here, and onResume and onDestroy use it without a null check, so a
        // view must have been created before either runs.
        this.adBanner = new BannerAdController(getActivity(), this.rootView.findViewById(R.id.ll_ad), AdIds.banner_bbx);
        ToolBoxScreenAdConf toolBoxScreenAdConf = ConfigHolder.getInstance(this.context).getManager().getConf(ToolBoxScreenAdConf.class);
        if (toolBoxScreenAdConf.needShowAd()) {
            // The Handler is created on the main thread, so the launcher runs after the current
            // view creation returns. The ad is marked as shown and counted right away under the
            // key "gdpv" plus its ad id.
            new Handler().post(new AppWallAdLauncher(this));
            toolBoxScreenAdConf.setHasShow();
            StatRecorder.getInstance().recordFunctionUse("gdpv" + toolBoxScreenAdConf.getAdAppinfo().getAdId());
        }
        this.tabHost = (TabHost) this.rootView.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.pager);
        this.tabAdapter = new TabPagerAdapter(getChildFragmentManager(), this.context, this.tabHost, this.viewPager);
        // The recommend tab always uses AppConfig.storeName. Only the games and apps tabs switch
        // to "store-04" when the flag is on.
        String storeId = CoopFeatureFlags.isBbxSecondStoreEnabled() ? "store-04" : AppConfig.storeName;
        addTab(AppConfig.storeName, "recommend", R.string.app_wall_tit_recom);
        addTab(storeId, "games", R.string.app_wall_tit_game);
        addTab(storeId, "apps", R.string.app_wall_tit_apps);
        ToolboxTabRandomConf toolboxTabRandomConf = ConfigHolder.getInstance(getActivity().getApplicationContext()).getManager().getConf(ToolboxTabRandomConf.class);
        // The count is incremented before needRandom, so the decision already counts this showing.
        toolboxTabRandomConf.incrementShowCount();
        if (toolboxTabRandomConf.needRandom()) {
            // Indexes follow the addTab order. When isBorder is true, nextInt(2)+1 gives 1 or 2
            // (games or apps); otherwise nextInt(3) gives 0 to 2, which can also land on
            // recommend.
            int tabIndex = toolboxTabRandomConf.isBorder() ? new Random().nextInt(2) + 1 : new Random().nextInt(3);
            this.tabHost.setCurrentTab(tabIndex);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike the listener removal below, this call has no null guard.
        this.adBanner.hide();
        if (this.downloadManager != null) {
            this.downloadManager.removeProgressListener(this.downloadListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.menu_down_manager:
                openDownloadManager();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The casts require a HomeActivity host that is also an ActionBarActivity. A fresh title
        // view is inflated on each resume as the tools tab.
        if (((HomeActivity) getActivity()).getCurrentTabIndex() == HomeActivity.tabTools) {
            this.actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.action_bar_customer_view, null, false);
            ((TextView) inflate.findViewById(R.id.title_name)).setText(R.string.activity_home_label_tabtools);
            this.actionBar.setCustomView(inflate);
            // The options menu, and so the download badge, is enabled only on this path.
            setHasOptionsMenu(true);
        }
        this.adBanner.show();
        super.onResume();
    }
}
