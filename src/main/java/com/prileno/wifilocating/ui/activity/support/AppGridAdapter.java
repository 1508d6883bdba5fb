/*
 * Binds app entries into grid cells that show an icon, name, size, star rating, download count and
 * a state icon, and routes state changes and icon clicks to helper listeners. Cell width and icon
 * size are worked out once from the screen width, the grid's side margins and the column count,
 * then reused for every new cell. Each cell carries its view holder under a keyed tag and the app
 * id as its plain tag, so state callbacks can find it by id. The download registry, install
 * records and stats reporter are all built from the application context.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.ui.activity.AppFilter;
import com.prileno.wifilocating.ui.support.AppStarLevel;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatsReporter;

import java.io.File;
import java.util.ArrayList;

public final class AppGridAdapter extends BaseAppAdapter {
    /**
     * Both sizes start at 0 and are filled when the first cell is inflated; the pair being 0 is
     * the sign they are not yet computed.
     */
    private float iconSize;
    private float itemWidth;
    /**
     * One listener instance is registered for each bound app id, and it is the instance
     * removeDownloadListener hands back to the registry.
     */
    private AppStateListener downloadListener = new AppItemStateListener(this);
    AdPackageRegistry downloadManager = AdPackageRegistry.getInstance(this.context.getApplicationContext());
    AppRecordStore installRecords = AppRecordStore.getInstance(this.context.getApplicationContext());
    StatsReporter statsReporter = new StatsReporter(this.context.getApplicationContext());
    /**
     * Pixel width of the default display, read once in the constructor; a later rotation does not
     * update it.
     */
    private int screenWidth;

    public AppGridAdapter(Context context, GridView appGridView, ArrayList<AppInfo> appList, int columnCount, AppFilter[] appFilters, String str) {
        super(context, appGridView, appList, columnCount, appFilters, str);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
    }

    /**
     * Starts the system package installer for the task's downloaded file and returns true. When
     * the file is gone, it shows a toast, drops the install record for the app id, removes the
     * task from the completed list and returns false.
     */
    static boolean installApk(AppGridAdapter adapter, DownloadTask task) {
        boolean isOpen = false;
        File apkFile = new File(task.getFilePath());
        if (!apkFile.exists()) {
            Toast.makeText(adapter.context, R.string.act_app_apk_not_found, Toast.LENGTH_SHORT).show();
            adapter.installRecords.deleteAppByHid(task.getAppId());
            adapter.downloadManager.getCompletedTasks().remove(task);
        } else {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            adapter.context.startActivity(intent);
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * Each icon setter also makes the action icon visible, undoing the GONE set for type "2"
     * entries when a cell is reused.
     */
    static void setDownIcon(AppItemViewHolder holder) {
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setImageResource(R.drawable.app_item_v_down_start);
    }

    static void setResumeIcon(AppItemViewHolder holder) {
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setImageResource(R.drawable.app_item_v_down_resume);
    }

    static void setPauseIcon(AppItemViewHolder holder) {
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setImageResource(R.drawable.app_item_v_down_pause);
    }

    static void setInstallIcon(AppItemViewHolder holder) {
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setImageResource(R.drawable.app_item_v_down_install);
    }

    static void setInstalledIcon(AppItemViewHolder holder) {
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setImageResource(R.drawable.app_item_v_down_installed);
    }

    @Override
    public final View getItemView(int position, View view, ViewGroup parent) {
        // A cell is inflated when there is no view to reuse or the reused view lacks a holder;
        // otherwise the recycled view is only made visible again.
        if (view == null || view.getTag(R.id.app_item_view_holder) == null) {
            AppItemViewHolder holder = new AppItemViewHolder((byte) 0);
            view = this.inflater.inflate(R.layout.act_apps_appitem_v, parent, false);
            holder.iconView = (ImageView) view.findViewById(R.id.appicon);
            holder.nameView = (TextView) view.findViewById(R.id.appname);
            holder.sizeView = (TextView) view.findViewById(R.id.appsize);
            holder.actionView = (ImageView) view.findViewById(R.id.downicon);
            holder.starLevel = (AppStarLevel) view.findViewById(R.id.appStar);
            holder.statusView = (TextView) view.findViewById(R.id.appDlTimes);
            ImageView imageView = holder.iconView;
            // Example: a 1080 px screen, 20 px margins on each side and 4 columns give (1080 - 40
            // - 3 * 0) / 4 = 260 px per cell; if 8 dp converts to 16 px, the icon is 260 - 32 =
            // 228 px square, with fractions truncated by the int casts below.
            if (this.itemWidth == 0.0f && this.iconSize == 0.0f) {
                float itemPadding = dpToPx(this.context, 8.0f);
                float additionWidth = 0.0f;
                int itemSpace = this.columnCount - 1;
                // The cast requires the grid's layout params to be LinearLayout params, that is,
                // the grid must sit in a LinearLayout.
                LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) this.gridView.getLayoutParams();
                this.itemWidth = (((float) (this.screenWidth - (gridParams.leftMargin + gridParams.rightMargin))) - (((float) itemSpace) * additionWidth)) / ((float) this.columnCount);
                this.iconSize = this.itemWidth - (2.0f * itemPadding);
            }
            android.view.ViewGroup.LayoutParams itemParams = view.getLayoutParams();
            itemParams.width = (int) this.itemWidth;
            view.setLayoutParams(itemParams);
            android.view.ViewGroup.LayoutParams iconParams = imageView.getLayoutParams();
            iconParams.width = (int) this.iconSize;
            iconParams.height = (int) this.iconSize;
            imageView.setLayoutParams(iconParams);
            view.setTag(R.id.app_item_view_holder, holder);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        AppInfo appInfo = getAppInfo(position);
        if (appInfo != null) {
            // The app id as plain tag is what the state listener's findViewWithTag matches; the
            // holder stays under its own key.
            view.setTag(appInfo.getAppId());
            AppItemViewHolder holder2 = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            holder2.nameView.setText(appInfo.getName());
            // The loading placeholder is set first so a reused cell does not show the previous
            // app's icon while the new one loads.
            holder2.iconView.setImageResource(R.drawable.app_item_icon_loading);
            this.imageLoader.displayImage(appInfo.getIconUrl(), holder2.iconView);
            // State icon priority: type "2" hides it, then comes an installed package, then a
            // downloaded file, then a downloading or waiting task (pause), any other task (resume)
            // and no task (download).
            if ("2".equals(appInfo.getType())) {
                holder2.actionView.setVisibility(View.GONE);
            } else if (this.downloadManager.findInstalled(appInfo.getPackageName()) != null) {
                setInstalledIcon(holder2);
            } else if (this.downloadManager.getDownloadedTask(appInfo) != null) {
                setInstallIcon(holder2);
            } else {
                DownloadTask task = this.downloadManager.getTask(appInfo.getAppId());
                if (task != null) {
                    if (task.isDownloading() || task.isWaiting()) {
                        setPauseIcon(holder2);
                    } else {
                        setResumeIcon(holder2);
                    }
                } else {
                    setDownIcon(holder2);
                }
            }
            // An empty size string hides the size text; getSize must not return null.
            if (appInfo.getSize().equals("")) {
                holder2.sizeView.setVisibility(View.GONE);
            } else {
                holder2.sizeView.setVisibility(View.VISIBLE);
                holder2.sizeView.setText(appInfo.getSize());
            }
            // A star level of exactly -1 hides the rating.
            if (appInfo.getStarLevel() == -1.0d) {
                holder2.starLevel.setVisibility(View.GONE);
            } else {
                holder2.starLevel.setVisibility(View.VISIBLE);
                holder2.starLevel.setStar((float) appInfo.getStarLevel());
            }
            if (appInfo.getDownloadTimes().equals("")) {
                holder2.statusView.setVisibility(View.GONE);
            } else {
                holder2.statusView.setVisibility(View.VISIBLE);
                holder2.statusView.setText(appInfo.getDownloadTimes());
            }
            // Type "2" entries get neither a click handler nor a state listener.
            if (!"2".equals(appInfo.getType())) {
                holder2.actionView.setOnClickListener(new AppItemClickListener(this, appInfo, holder2));
                this.downloadManager.addListener(appInfo.getAppId(), this.downloadListener);
            }
        }
        return view;
    }

    @Override
    public final void removeDownloadListener() {
        this.downloadManager.removeListener(this.downloadListener);
    }
}
