/*
 * Binds app entries into list rows with an icon, name, slogan, star rating, download count and a
 * text button whose label follows the app's download state. getItemView picks the label from the
 * registry, DownloadClickListener acts on a tap, and AppDownloadListener relabels the row by its
 * app-id tag as the download changes state. The static installApk and label setters are shared
 * with those listeners. The handler runs the click debounce reset on the thread that built the
 * adapter.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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

public class AppListAdapter extends BaseAppAdapter {
    static final String TAG = AppListAdapter.class.getSimpleName();
    private AppStateListener downloadListener = new AppDownloadListener(this);
    AdPackageRegistry downloadManager = AdPackageRegistry.getInstance(this.context.getApplicationContext());
    AppRecordStore installRecords = AppRecordStore.getInstance(this.context.getApplicationContext());
    StatsReporter statsReporter = new StatsReporter(this.context.getApplicationContext());
    /**
     * Created with the constructing thread's looper, so the adapter must be built on a thread that
     * has one, such as the main thread.
     */
    Handler handler = new Handler();

    public AppListAdapter(Context context, GridView appGridView, ArrayList<AppInfo> appList, int columnCount, AppFilter[] appFilters, String str) {
        super(context, appGridView, appList, columnCount, appFilters, str);
    }

    /**
     * Returns true after handing the file to the system package installer. When the file is
     * missing, it shows a toast, deletes the install record for the app id, removes the task from
     * the completed list and returns false, which DownloadClickListener answers by resetting the
     * button to download.
     */
    static boolean installApk(AppListAdapter adapter, DownloadTask task) {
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
     * The label setters only change text; click behaviour comes from the listener set in
     * getItemView or by AppDownloadListener.
     */
    static void setButtonDown(AppListViewHolder holder) {
        holder.downButton.setText(R.string.app_item_btn_down);
    }

    static void setButtonResume(AppListViewHolder holder) {
        holder.downButton.setText(R.string.app_item_btn_resume);
    }

    static void setButtonPause(AppListViewHolder holder) {
        holder.downButton.setText(R.string.app_item_btn_pause);
    }

    static void setButtonInstall(AppListViewHolder holder) {
        holder.downButton.setText(R.string.app_item_btn_install);
    }

    static void setButtonOpen(AppListViewHolder holder) {
        holder.downButton.setText(R.string.app_item_btn_open);
    }

    @Override
    public final View getItemView(int position, View view, ViewGroup parent) {
        // Inflates a row only when there is no view to reuse or the reused one lacks a holder
        // under the keyed tag.
        if (view == null || view.getTag(R.id.app_item_view_holder) == null) {
            AppListViewHolder holder = new AppListViewHolder((byte) 0);
            view = this.inflater.inflate(R.layout.act_apps_appitem_h, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.appicon);
            holder.nameText = (TextView) view.findViewById(R.id.appname);
            holder.downButton = (TextView) view.findViewById(R.id.downbtn);
            holder.sloganText = (TextView) view.findViewById(R.id.appSlogan);
            holder.starBar = (AppStarLevel) view.findViewById(R.id.appStar);
            holder.downloadTimesText = (TextView) view.findViewById(R.id.appDlTimes);
            view.setTag(R.id.app_item_view_holder, holder);
        } else {
            // A recycled row may have been hidden.
            view.setVisibility(View.VISIBLE);
        }
        AppInfo appInfo = getAppInfo(position);
        if (appInfo != null) {
            // The plain tag is the app id that AppDownloadListener searches for; the holder stays
            // under its own key.
            view.setTag(appInfo.getAppId());
            AppListViewHolder holder2 = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            holder2.nameText.setText(appInfo.getName());
            holder2.icon.setImageResource(R.drawable.app_item_icon_loading);
            this.imageLoader.displayImage(appInfo.getIconUrl(), holder2.icon);
            // Type "2" entries show their own button text, or a default string when that text is
            // null or empty, and never register a state listener.
            if ("2".equals(appInfo.getType())) {
                String buttonText = appInfo.getButtonText();
                if (buttonText == null || buttonText.equals("")) {
                    buttonText = this.context.getString(R.string.app_item_btn_def_text_by_fake_app);
                }
                holder2.downButton.setText(buttonText);
            } else if (this.downloadManager.findInstalled(appInfo.getPackageName()) != null) {
                setButtonOpen(holder2);
            } else if (this.downloadManager.getDownloadedTask(appInfo) != null) {
                setButtonInstall(holder2);
            } else {
                DownloadTask task = this.downloadManager.getTask(appInfo.getAppId());
                if (task != null) {
                    if (task.isDownloading() || task.isWaiting()) {
                        setButtonPause(holder2);
                    } else {
                        setButtonResume(holder2);
                    }
                } else {
                    setButtonDown(holder2);
                }
            }
            // getSlogan and getDownloadTimes must not return null or this throws.
            if (appInfo.getSlogan().equals("")) {
                holder2.sloganText.setVisibility(View.GONE);
            } else {
                holder2.sloganText.setVisibility(View.VISIBLE);
                holder2.sloganText.setText(appInfo.getSlogan());
            }
            // Exactly -1 hides the stars.
            if (appInfo.getStarLevel() == -1.0d) {
                holder2.starBar.setVisibility(View.GONE);
            } else {
                holder2.starBar.setVisibility(View.VISIBLE);
                holder2.starBar.setStar((float) appInfo.getStarLevel());
            }
            if (appInfo.getDownloadTimes().equals("")) {
                holder2.downloadTimesText.setVisibility(View.GONE);
            } else {
                holder2.downloadTimesText.setVisibility(View.VISIBLE);
                holder2.downloadTimesText.setText(appInfo.getDownloadTimes());
            }
            // Resets the click-busy flag to false; DownloadClickListener casts this tag to
            // Boolean, so it must be set before any click.
            holder2.downButton.setTag(false);
            // A fresh listener per bind ties the button to this position's app and holder. It
            // replaces the listener from a previous app on a reused row, including one set by
            // AppDownloadListener after an install.
            holder2.downButton.setOnClickListener(new DownloadClickListener(this, holder2, appInfo));
            if (!"2".equals(appInfo.getType())) {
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
