/*
 * Builds the More screen, a list of text rows whose clicks open settings, feedback or about, rate
 * the app in a store, share it, open WeChat, or start a version check. onClick dispatches on view
 * id; the check row is disabled while a CheckVersionTask runs, and enableCheckButton makes it
 * clickable again. The static helpers take the fragment explicitly: one shows a 0–100 progress
 * dialog driven by a ProgressThread, and the other hands a downloaded APK to the installer.
 * onResume sets the action bar title when the More tab is current and shows or hides the
 * new-version marker according to app preferences.
 */
package com.prileno.wifilocating.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbebex.coop.utils.AdIds;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.adwords.UpgradeInfo;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.AboutActivity;
import com.prileno.wifilocating.ui.activity.FeedbackActivity;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.SettingActivity;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;
import com.prileno.wifilocating.ui.support.SelectPicPopupWindow;
import com.prileno.wifilocating.util.DensityUtils;
import com.prileno.wifilocating.util.WeChatShare;

import java.io.File;

public class MoreFragment extends Fragment implements View.OnClickListener, ItemActionHandlerProvider {
    private ActionBar actionBar;
    private RelativeLayout recommendLayout;
    private RelativeLayout weixinLayout;
    String TAG = "MoreFragment";
    private TextView settingsView;
    private TextView sendToView;
    TextView checkUpdateView;
    private TextView feedbackView;
    private TextView gradeView;
    private TextView weixinView;
    private TextView aboutView;
    private TextView versionView;
    private TextView checkUpdateText;
    private ImageView checkUpdateImg;
    /**
     * Created in onCreateView on the main thread and used for the delayed WeChat follow-up.
     */
    Handler handler;
    private View rootView;
    private View menuView;
    /**
     * Holds the most recently started version check. Each click on the check row replaces it.
     */
    AsyncTask<Void, Void, UpgradeInfo> checkTask;
    ProgressDialog progressDialog;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;

    /**
     * The thread is created before the listeners so that both the cancel listener and the
     * single-button callback can be given it. It is started only after both are attached and the
     * dialog is showing.
     */
    static void showDownloadDialog(MoreFragment fragment, File file) {
        HorizontalProgressDialog dialog = new HorizontalProgressDialog(fragment.getActivity());
        dialog.setMax(100);
        dialog.setTitle(R.string.activity_more_msg_new_version_downloading_title);
        dialog.setMessageRes(R.string.activity_more_msg_new_version_downloading);
        dialog.setProgress(0);
        Thread thread = new ProgressThread(fragment, dialog, file);
        dialog.show();
        dialog.setOnCancelListener(new InterruptOnCancelListener(fragment, thread));
        dialog.setButtonCount(ButtonCount.one).setCallback(new InterruptingCancelTask(fragment, thread));
        thread.start();
    }

    static void installApk(MoreFragment fragment, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        fragment.startActivity(intent);
    }

    static void enableCheckButton(MoreFragment fragment) {
        // Undoes the setClickable(false) done in onClick when the check starts.
        fragment.checkUpdateView.setClickable(true);
    }

    @Override
    public final ItemActionHandler getActionHandler() {
        // Always null, so callers get no action handler from this fragment.
        return null;
    }

    public final void showCheckDialog() {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(getActivity().getResources().getString(R.string.activity_more_check_new_version_message));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(true);
        // The cancel button receives this fragment through CancelTaskClickListener, and the dialog
        // can also be dismissed with back.
        this.progressDialog.setButton(getActivity().getResources().getString(R.string.btn_cancel), new CancelTaskClickListener(this));
        this.progressDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_more_pref_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return;
            case R.id.act_more_pref_checknewversion:
                // The row is disabled before the task starts, so repeated taps cannot launch
                // overlapping checks.
                this.checkUpdateView.setClickable(false);
                this.checkTask = new CheckVersionTask(this, (byte) 0);
                this.checkTask.execute(new Void[0]);
                return;
            case R.id.act_more_pref_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return;
            case R.id.act_more_pref_grade:
                StatRecorder.getInstance().recordFunctionUse("moregrade");
                Intent intent = new Intent("android.intent.action.VIEW");
                // The market: URI points at this app's own package. Without an app to handle it,
                // ActivityNotFoundException is caught and the tap does nothing.
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            case R.id.act_more_pref_sendto:
                // If WeChat is available, the share popup activity opens. Otherwise a plain-text
                // share goes through a chooser with the subject, content and title strings.
                if (WeChatShare.getInstance().isWeChatAvailable(getActivity())) {
                    Intent iWeChat = new Intent(getActivity(), SelectPicPopupWindow.class);
                    startActivity(iWeChat);
                    return;
                }
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.SUBJECT", getString(R.string.act_more_sendto_subject));
                intent2.putExtra("android.intent.extra.TEXT", getString(R.string.act_more_sendto_content));
                DensityUtils.startChooser(getActivity(), intent2, getString(R.string.act_more_sendto_title));
                return;
            case R.id.act_more_pref_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                return;
            case R.id.act_more_pref_weixin:
                if (WeChatShare.getInstance().isWeChatAvailable(getActivity())) {
                    WeChatShare.getInstance().openWeChat(getActivity());
                    // Opens WeChat, then runs FollowWeixinRunnable 1.5 s later. Without WeChat the
                    // click does nothing, and onCreateView hides the row in that case anyway.
                    this.handler.postDelayed(new FollowWeixinRunnable(this), 1500L);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, but the views and handler are
        // rebuilt in each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_wifilist_more, menu);
        super.onCreateOptionsMenu(menu, inflater);
        this.menuView = MenuItemCompat.getActionView(menu.findItem(R.id.wifilist_recommend));
        this.recommendLayout = (RelativeLayout) this.menuView.findViewById(R.id.menu_layout_wifilist_recommend);
        // The coop view is placed inside the recommend action view of the menu.
        CoopFeatureFlags.showCoopView(getActivity(), this.recommendLayout, AdIds.wjx_more);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_more, container, false);
        // Created while the view is built on the UI thread, so it posts to the main looper.
        this.handler = new Handler();
        this.settingsView = (TextView) this.rootView.findViewById(R.id.act_more_pref_settings);
        this.sendToView = (TextView) this.rootView.findViewById(R.id.act_more_pref_sendto);
        this.checkUpdateView = (TextView) this.rootView.findViewById(R.id.act_more_pref_checknewversion);
        this.feedbackView = (TextView) this.rootView.findViewById(R.id.act_more_pref_feedback);
        this.gradeView = (TextView) this.rootView.findViewById(R.id.act_more_pref_grade);
        this.weixinView = (TextView) this.rootView.findViewById(R.id.act_more_pref_weixin);
        this.aboutView = (TextView) this.rootView.findViewById(R.id.act_more_pref_about);
        this.versionView = (TextView) this.rootView.findViewById(R.id.act_more_pref_about_version);
        this.checkUpdateText = (TextView) this.rootView.findViewById(R.id.act_more_pref_checknewversion_tv);
        this.checkUpdateImg = (ImageView) this.rootView.findViewById(R.id.act_more_pref_checknewversion_img);
        this.weixinLayout = (RelativeLayout) this.rootView.findViewById(R.id.act_more_weixin_relativelayout);
        this.settingsView.setOnClickListener(this);
        this.sendToView.setOnClickListener(this);
        this.checkUpdateView.setOnClickListener(this);
        this.feedbackView.setOnClickListener(this);
        this.gradeView.setOnClickListener(this);
        this.weixinView.setOnClickListener(this);
        this.aboutView.setOnClickListener(this);
        this.versionView.setText(GlobalApplication.getInstance().getVersionName());
        // WeChat availability is checked once per view creation. Installing or removing WeChat
        // takes effect only when the view is rebuilt.
        if (WeChatShare.getInstance().isWeChatAvailable(getActivity())) {
            this.weixinLayout.setVisibility(View.VISIBLE);
        } else {
            this.weixinLayout.setVisibility(View.GONE);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // It reuses the existing custom view, so one must already be set.
        if (((HomeActivity) getActivity()).getCurrentTabIndex() == HomeActivity.tabMore) {
            this.actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            View inflate = this.actionBar.getCustomView();
            ((TextView) inflate.findViewById(R.id.title_name)).setText(R.string.activity_home_label_tabmore);
            this.actionBar.setCustomView(inflate);
            setHasOptionsMenu(true);
        }
        if (GlobalApplication.getInstance().getAppPreferences().isHasNewVersion()) {
            // Read from preferences on every resume, so the marker follows the stored new-version
            // flag.
            this.checkUpdateText.setVisibility(View.VISIBLE);
        } else {
            this.checkUpdateText.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
