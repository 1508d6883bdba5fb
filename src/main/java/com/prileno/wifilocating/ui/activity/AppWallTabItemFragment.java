/*
 * Shows one store tab: it reads its store id and tab id from the fragment arguments, asks
 * StatsReporter for a page of apps with an AppWallListCallback, and turns the JSON into AppInfo
 * entries and banner items shown through a list or grid adapter. The loading flag gates fresh
 * loads from onActivityCreated and onResume. requestPending stops loadMore from sending a second
 * page request while one is still out. The connectivity check, the full-screen loader and the
 * bottom loading bar give each load path its own visible state.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.ui.activity.support.AppGridAdapter;
import com.prileno.wifilocating.ui.activity.support.AppListAdapter;
import com.prileno.wifilocating.ui.activity.support.BaseAppAdapter;
import com.prileno.wifilocating.ui.support.LoadingView;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWallTabItemFragment extends Fragment {
    String readableId;
    String storeId;
    GridView gridView;
    LoadingView loadingView;
    LinearLayout bottomLoading;
    BaseAppAdapter adapter;
    boolean hasBanner = false;
    AdPackageRegistry registry;
    /**
     * Toasts are shown only while this is true, so a paused fragment does not pop messages.
     */
    boolean resumed = false;
    boolean loading;
    /**
     * Set before every request; loadMore sends nothing while it is true.
     */
    boolean requestPending = false;
    StatsReporter statsReporter;
    /**
     * Paging offset sent with each request; it is reset to 0 only for an initial load.
     */
    int beginIndex;
    ArrayList<AppInfo> appList;
    /**
     * 当前是不是列表模式
     */
    boolean isListMode;
    int columns;
    Context context;
    Handler handler;
    private View noNetworkLayout;

    /**
     * Stays null until parseBanner finds at least one item, and is handed to the adapter as is.
     */
    AppFilter[] bannerItems;// banner的组件

    AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    /**
     * 显示没有网络
     */
    final void showNoInternet() {
        loadingView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        bottomLoading.setVisibility(View.VISIBLE);
        bottomLoading.findViewById(R.id.bottomLoadingProgressBar).setVisibility(View.GONE);
        ((TextView) bottomLoading.findViewById(R.id.bottomLoadingText)).setText(R.string.app_wall_no_internet);
    }

    /**
     * An initial load first checks connectivity. With neither wifi nor mobile it shows the
     * no-internet state and returns without touching the flags. Otherwise it shows the full-screen
     * loader and restarts at offset 0. A load-more keeps beginIndex and shows the bottom progress
     * bar instead.
     */
    final void loadAppList(boolean initAppList) {
        if (initAppList) {
            if (!WifiUtils.isWifiConnected() && !WifiUtils.isMobileConnected()) {
                showNoInternet();
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            bottomLoading.setVisibility(View.GONE);
            beginIndex = 0;
        } else {
            bottomLoading.setVisibility(View.VISIBLE);
            bottomLoading.findViewById(R.id.bottomLoadingProgressBar).setVisibility(View.VISIBLE);
            ((TextView) bottomLoading.findViewById(R.id.bottomLoadingText)).setText(R.string.app_load_more);
        }
        loading = true;
        requestPending = true;
        noNetworkLayout.setVisibility(View.GONE);
        // The callback carries initAppList so its result can hide the matching loader through
        // hideLoading.
        statsReporter.requestAppList(storeId, readableId, beginIndex, new AppWallListCallback(this, initAppList));
    }

    /**
     * 隐藏底部的加载进度条
     */
    final void hideBottomLoading() {
        bottomLoading.setVisibility(View.GONE);
    }

    /**
     * 加载更多
     */
    final synchronized void loadMore() {
        if (!requestPending) {
            loadAppList(false);
        }
    }

    void reload() {
        loadAppList(true);
    }

    /**
     * 解析app列表,跳过已有下载任务的app
     */
    void parseAppList(JSONArray array) throws JSONException {
        // appList is created once and grows across pages. A missing "packageName" makes getString
        // throw and ends parsing, but items already added stay in the list.
        if (appList == null) {
            appList = new ArrayList<>();
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            String packageName = jsonObject.getString("packageName");
            // Apps that the registry finds installed are skipped, so they never reach the list.
            if (registry.findInstalled(packageName) == null) {
                AppInfo app = new AppInfo();
                app.setHid(jsonObject.optString("hid"));
                app.setTitle(jsonObject.optString("title"));
                app.setVersion(jsonObject.optString("version"));
                app.setSlogan(jsonObject.optString("slogan"));
                app.setIcon(jsonObject.optString("icon"));
                app.setAuthor(jsonObject.optString("author"));
                app.setLocUrl(jsonObject.optString("locUrl"));
                app.setReadableFileSize(jsonObject.optString("readableFileSize"));
                app.setPackageName(packageName);
                app.setMd5(jsonObject.optString("md5"));
                app.setLang(jsonObject.optString("lang"));
                app.setDescription(jsonObject.optString("descr"));
                // An absent "images" value becomes a one-element array holding an empty string,
                // not an empty array.
                app.setImages(jsonObject.optString("images").split(";"));
                app.setDownloadTimes(jsonObject.optString("dlTimes"));
                // A missing score falls back to -1.0, and a missing showType to "1".
                app.setScore(jsonObject.optDouble("score", -1.0));
                app.setShowType(jsonObject.optString("showType", "1"));
                app.setBtnText(jsonObject.optString("btnText"));
                // position is 1-based across all pages. (position - 1) / 20 gives 0 for items
                // 1–20, 1 for 21–40, and so on.
                int position = appList.size() + 1;
                app.setLocUrl(UrlParamHelper.buildAppDownUrl(storeId, readableId, app.getAppId(), (position - 1) / 20, position, 1));
                appList.add(app);
            }
        }
    }

    /**
     * A missing "bannerItemInfoList" throws JSONException. An empty array leaves hasBanner and
     * bannerItems as they were. The item type defaults to 1.
     */
    void parseBanner(JSONObject object) throws JSONException {
        JSONArray jsonArray = object.getJSONArray("bannerItemInfoList");
        int length = jsonArray.length();
        if (length > 0) {
            hasBanner = true;
            bannerItems = new AppFilter[length];
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = (JSONObject) jsonArray.get(i);
                bannerItems[i] = new AppFilter();
                bannerItems[i].imageUrl = itemObject.optString("imgUrl");
                bannerItems[i].appId = itemObject.optString("appHid");
                bannerItems[i].actionType = itemObject.optInt("type", 1);
                bannerItems[i].url = itemObject.optString("targetUrl");
            }
        }
    }

    void hideLoading(boolean initAppList) {
        if (initAppList) {
            loadingView.setVisibility(View.GONE);
        } else {
            hideBottomLoading();
        }
    }

    void showCheckWifiToast() {
        if (resumed) {
            Toast.makeText(context, R.string.app_toast_check_wifi, Toast.LENGTH_SHORT).show();
        }
    }

    void showNoMore() {
        bottomLoading.setVisibility(View.VISIBLE);
        bottomLoading.findViewById(R.id.bottomLoadingProgressBar).setVisibility(View.GONE);
        ((TextView) bottomLoading.findViewById(R.id.bottomLoadingText)).setText(R.string.app_not_more);
        // The "no more" text stays for 2000 ms before the posted runnable hides the bar.
        bottomLoading.postDelayed(new HideBottomLoadingRunnable(this), 2000L);
    }

    /**
     * List mode uses 1 column and grid mode 3. The old adapter's download listener is removed
     * before the adapter is replaced, so only the new one gets updates.
     */
    void initAdapter() {
        columns = isListMode ? 1 : 3;
        gridView.setNumColumns(columns);
        if (adapter != null) {
            adapter.removeDownloadListener();
        }
        if (isListMode) {
            adapter = new AppListAdapter(context, gridView, appList, columns, bannerItems, readableId);
        } else {
            adapter = new AppGridAdapter(context, gridView, appList, columns, bannerItems, readableId);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new ScrollLoadListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = this.getActivity();
        handler = new Handler();
        registry = AdPackageRegistry.getInstance(context.getApplicationContext());
        statsReporter = new StatsReporter(context.getApplicationContext());
        Bundle args = getArguments();
        readableId = args.getString("readableId");
        storeId = args.getString("storeId");
        // onResume runs the same guarded load, so a fragment that is still loading does not start
        // a second initial request.
        if (!loading) {
            loadAppList(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.act_apps_store, container, false);
        loadingView = (LoadingView) v.findViewById(R.id.loadingView);
        gridView = (GridView) v.findViewById(R.id.itemGridView);
        bottomLoading = (LinearLayout) v.findViewById(R.id.bottomLoading);
        bottomLoading.setVisibility(View.GONE);
        noNetworkLayout = v.findViewById(R.id.noNetworkLayout);
        // Tapping the no-internet area runs the retry listener.
        noNetworkLayout.setOnClickListener(new FragmentRetryClickListener(this));
        noNetworkLayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding requests are cancelled, and the adapter stops listening for downloads once
        // its views are gone.
        statsReporter.cancelAll();
        if (adapter != null) {
            adapter.setPaused(false);
            adapter.removeDownloadListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the adapter here is undone in onResume.
        resumed = false;
        if (adapter != null) {
            adapter.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (adapter != null) {
            adapter.setPaused(false);
        }
        if (!loading) {
            loadAppList(true);
        }
    }
}
