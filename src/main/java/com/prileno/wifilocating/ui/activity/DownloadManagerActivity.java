/*
 * Shows download tasks in two tabs, one for tasks in progress and one for completed tasks, which
 * TabPagerAdapter2 pages through with a TabHost and a ViewPager. onCreate builds the action bar,
 * the helpers, the image loader and both tabs. onResume then fills the in-progress panel from
 * AdPackageRegistry and rebuilds the history panel from scratch. Each row is tagged with its
 * task's app id, and one shared downloadListener is registered per app id; it is unregistered in
 * onDestroy. Row clicks, button taps and long presses go to small listener classes, which receive
 * this activity and call back into its package-private methods.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.net.AppListRequest;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.util.WifiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerActivity extends ActionBarActivity {

	private TabHost tabHost;    
    private ViewPager viewPager;    
    private TabPagerAdapter2 tabAdapter;
    
    Handler handler;
    AdPackageRegistry downloadManager;
    AppRecordStore recordStore;
    AppListRequest appListRequest;
    StatsReporter reporter;
    /**
     * Map of in-progress tasks keyed by app id, replaced on every onResume.
     */
    ConcurrentHashMap<String,DownloadTask> downloadTasks;
    /**
     * Completed tasks, replaced each time refreshHistory runs.
     */
    CopyOnWriteArrayList<DownloadTask> finishedTasks;
    
    LinearLayout downloadPanel, historyPanel;
    private TextView taskCountView, historyCountView;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    
    /**
     * A single listener instance is shared by every row, so registration and removal both use this
     * same reference.
     */
    private AppStateListener downloadListener = new DownloadTaskListener(this);
    
    private ActionBar actionBar;

    /**
     * Passes the parent so the row gets matching layout params but does not attach it, so callers
     * must call addView themselves.
     */
    private LinearLayout inflateItemView(ViewGroup parentPannel){
        return (LinearLayout) inflater.inflate(R.layout.activity_download_item, parentPannel, false);
    }
    
    /**
     * Builds a row for a completed task, with no status text or progress bar and an install
     * button. It also registers downloadListener for the task's app id, so each call adds a
     * registration.
     */
    LinearLayout createTaskView(DownloadTask fileItem, ViewGroup parentPannel){
        LinearLayout downItem = inflateItemView(parentPannel);
        downItem.setTag(fileItem.getAppId());
        ImageView appIcon = (ImageView) downItem.findViewById(R.id.appIcon);
        TextView appName = (TextView) downItem.findViewById(R.id.appName);
        TextView appSize = (TextView) downItem.findViewById(R.id.appSize);
        TextView downStatus = (TextView) downItem.findViewById(R.id.appDownStatus);
        
        ProgressBar progressbar = (ProgressBar) downItem.findViewById(R.id.downProgressBar);
        Button button = (Button) downItem.findViewById(R.id.btnDownOrPause);
        
        loadIcon(appIcon, fileItem);
        appName.setText(fileItem.getName());
        appSize.setText(fileItem.getReadableFileSize());
        downStatus.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        button.setText(R.string.act_down_btn_install);
        
        // The casts assume the name and size views sit inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) appName.getLayoutParams();
        layoutParams.topMargin = 6;
        appName.setLayoutParams(layoutParams);
        
        RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) appSize.getLayoutParams();
        // With the status line hidden, the size is anchored directly under the name.
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.appName);
        layoutParams2.topMargin = 5;
        appSize.setLayoutParams(layoutParams2);
        
        
        button.setOnClickListener(new TaskButtonListener(this, fileItem, downItem));
        downItem.setOnClickListener(new TaskClickListener(this, fileItem));
        downItem.setOnLongClickListener(new TaskLongClickListener(this));
        
        downloadManager.addListener(fileItem.getAppId(), downloadListener);
        return downItem;
    }
    
    /**
     * Clears the history panel, takes the registry's completed tasks again, updates the badge and
     * adds one row per task in list order.
     */
    private void refreshHistory(){
        historyPanel.removeAllViews();
        finishedTasks= downloadManager.getCompletedTasks();
        setHistoryCount(finishedTasks.size());
        for(DownloadTask fileItem : finishedTasks){
            final LinearLayout downItem = createTaskView(fileItem, historyPanel);
            historyPanel.addView(downItem);
        }
    }
    
    /**
     * A zero count hides the badge instead of showing 0.
     */
    void setHistoryCount(int count) {
        if(count==0){
            historyCountView.setVisibility(View.GONE);
        }else{
            historyCountView.setVisibility(View.VISIBLE);
            historyCountView.setText(String.valueOf(count));
        }
    }
    
    /**
     * The tab's spec name and its visible label are both the resource text, so the indicator view
     * must contain app_tv_title.
     */
    private void addTab(int tippResource, View tabIndicator, View contentView) {
        String tabSpecName = getString(tippResource);
        TabHost.TabSpec tabSpec =  tabHost.newTabSpec(tabSpecName);

        TextView textview =  (TextView) tabIndicator.findViewById(R.id.app_tv_title);
        textview.setText(tabSpecName);
        tabSpec.setIndicator(tabIndicator);

        tabAdapter.addTab(tabSpec, contentView);
    }
    
    /**
     * Uses the drawable already cached on the task when there is one. Otherwise it loads the icon
     * URL with the shared options, and ImageLoadListener is given the task.
     */
    private void loadIcon(final ImageView appIcon, DownloadTask downloadItem) {
        if(downloadItem.getIcon() == null){
            imageLoader.displayImage(downloadItem.getIconUrl(), appIcon
                    , imageOptions, new ImageLoadListener(this, downloadItem));
        }else{
            appIcon.setImageDrawable(downloadItem.getIcon());
        }
    }
    
    /**
     * The context menu creator is set just before the menu is shown, so the menu depends on the
     * caller: this method uses CancelMenuCreator and showHistoryMenu uses DeleteMenuCreator.
     */
    void showTaskMenu(View view) {
        view.setOnCreateContextMenuListener(new CancelMenuCreator(this));
        view.showContextMenu();
    }
    
    // Opens the app details page, but only when a network connection is available
    void openAppDetails(String appHid) {
        if(!WifiUtils.isNetworkConnected()){
            Toast.makeText(getApplicationContext(), R.string.app_toast_check_wifi, Toast.LENGTH_SHORT).show();
        }else{
            // Sends the app id together with fixed source and position extras, whose keys must
            // match what AppDetailsActivity reads.
            Intent intent = new Intent(this, AppDetailsActivity.class);
            intent.putExtra("appHid", appHid);
            intent.putExtra("readableId", "dm");
            intent.putExtra("pageIndex", -3);
            intent.putExtra("prositon", -3);
            intent.putExtra("source", "dm");
            startActivity(intent);
        }
    }
    
    /**
     * Same rule as setHistoryCount, applied to the in-progress tab badge.
     */
    final void setTaskCount(int count) {
        if(count==0){
            taskCountView.setVisibility(View.GONE);
        }else{
            taskCountView.setVisibility(View.VISIBLE);
            taskCountView.setText(String.valueOf(count));
        }
    }
    
    void showHistoryMenu(View view) {
        view.setOnCreateContextMenuListener(new DeleteMenuCreator(this));
        view.showContextMenu();
    }
    
    /**
     * The public signature with a View parameter is the form used for click handlers declared in
     * layouts.
     */
    public void btnBack(View view) {
        finish();
    }
    
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		// Shows only the title, with home-as-up using the back drawable. The home press is handled
		// in onOptionsItemSelected.
		actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.act_down_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		handler = new Handler();
		
		inflater = LayoutInflater.from(getApplicationContext());
        downloadManager = AdPackageRegistry.getInstance(getApplicationContext());
        recordStore = AppRecordStore.getInstance(getApplicationContext());
        appListRequest = new AppListRequest(getApplicationContext());
        reporter = new StatsReporter(getApplicationContext());
        
        imageLoader = ImageLoader.getInstance();
        // Icons are cached both in memory and on disk and decoded as ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888) 
        .build();
        
		tabHost =  (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before adding tabs to a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter must exist before addTab, which hands each tab spec and its content view to
		// it.
		tabAdapter = new TabPagerAdapter2(this, tabHost, viewPager);

		// Each tab inflates its own copy of the list layout, and only the inner panel is kept as
		// the place where rows are added.
		View curScrollPanel = inflater.inflate(R.layout.download_manager_list_layout, null);
		downloadPanel = (LinearLayout) curScrollPanel.findViewById(R.id.downListPannel);
		RelativeLayout tabWidget = (RelativeLayout) inflater.inflate(R.layout.act_download_manager_widget, null);
		taskCountView = (TextView) tabWidget.findViewById(R.id.down_count_hint);
		addTab(R.string.act_down_download_task, tabWidget, curScrollPanel);

		View downHiScrollPanel = inflater.inflate(R.layout.download_manager_list_layout, null);
		historyPanel = (LinearLayout) downHiScrollPanel.findViewById(R.id.downListPannel);
		RelativeLayout historyWidget = (RelativeLayout) inflater.inflate(R.layout.act_download_manager_widget, null);
		historyCountView = (TextView) historyWidget.findViewById(R.id.down_count_hint);
		addTab(R.string.act_down_download_history, historyWidget, downHiScrollPanel);
		
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the shared listener that the rows registered by app id.
        downloadManager.removeListener(downloadListener);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case android.R.id.home:
	        this.finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
        // Fetched again on every resume, so tasks started elsewhere show up when the user returns
        // to this screen.
        downloadTasks = downloadManager.getDownloadingTasks();
        for(DownloadTask downloadItem : downloadTasks.values()){
            // A row already tagged with the app id is left as it is, so repeated resumes do not
            // duplicate it. onResume never removes rows.
            if(downloadPanel.findViewWithTag(downloadItem.getAppId())==null){
                LinearLayout downItem = inflateItemView(downloadPanel);
                downItem.setTag(downloadItem.getAppId());
                ImageView appIcon = (ImageView) downItem.findViewById(R.id.appIcon);
                TextView appName = (TextView)downItem.findViewById(R.id.appName);
                TextView appSize = (TextView)downItem.findViewById(R.id.appSize);
                TextView downStatus = (TextView)downItem.findViewById(R.id.appDownStatus);
                ProgressBar progressbar = (ProgressBar) downItem.findViewById(R.id.downProgressBar);
                final Button button = (Button) downItem.findViewById(R.id.btnDownOrPause);
                
                loadIcon(appIcon, downloadItem);
                appName.setText(downloadItem.getName());
                // An empty readable size hides the size field instead of leaving a blank line.
                if(downloadItem.getReadableFileSize().equals("")){
                    appSize.setVisibility(View.GONE);
                }else{
                    appSize.setVisibility(View.VISIBLE);
                    appSize.setText(downloadItem.getReadableFileSize());
                }
                
                // The progress bar uses the raw sizes as max and progress, so no scaling is
                // needed.
                progressbar.setMax(downloadItem.getTotalSize());
                progressbar.setProgress(downloadItem.getDownloadedSize());
                if(downloadItem.isDownloading() || downloadItem.isWaiting()){
                    // The percentage is downloaded over total, so 512 of 2048 gives 25. It is
                    // capped at 100 in case the downloaded size passes the total.
                    int percent = (int) ( 100.0f * ((float)downloadItem.getDownloadedSize() / (float)downloadItem.getTotalSize()) );
                    percent = percent>100?100:percent;
                    downStatus.setText(getString(R.string.act_down_downloading, percent + "%"));
                    downStatus.setTextColor(Color.parseColor("#999999"));
                    button.setText(R.string.act_down_btn_pause);
                }else{
                    downStatus.setText(R.string.act_down_wait_download);
                    downStatus.setTextColor(Color.parseColor("#e12929"));
                    button.setText(R.string.act_down_btn_resume);
                }
                // The button tag starts as false, and PauseButtonClickListener gets this button so
                // it can read the flag.
                button.setTag(false);
                button.setOnClickListener(new PauseButtonClickListener(this, button, downloadItem));
                downItem.setOnClickListener(new TaskActionClickListener(this, downloadItem));
                downItem.setOnLongClickListener(new TaskMenuLongClickListener(this));
                
                downloadManager.addListener(downloadItem.getAppId(), downloadListener);
                downloadPanel.addView(downItem);
            }
        }
        // The badge counts every in-progress task, not only the rows added during this pass.
        setTaskCount(downloadTasks.size());
        
        // Unlike the in-progress panel, the history panel is fully rebuilt on each resume.
        refreshHistory();
    }

}
