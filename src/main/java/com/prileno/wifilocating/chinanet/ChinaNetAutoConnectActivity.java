/*
 * Joins the Wi-Fi network passed in the "wifi_config" intent extra and logs into its portal,
 * showing progress, remaining quota and status on screen. onCreate connects at once if
 * ChinaNet928Conf holds a usable account; otherwise checkPermit either starts
 * ChinaNetAccountFetchThread or asks the user about opening the mobile connection. Threads,
 * listeners, dialog callbacks and ChinaNetStatusHandler are given this activity or its handler,
 * and the work they start reports back through that handler. connectWifi posts a 20-second timeout
 * message to the handler, and scheduleLogout sets an alarm that fires LogoutBroadcastReceiver when
 * the reported time runs out. onDestroy stops the login thread, releases the API and turns Wi-Fi
 * back on if it is off.
 */
package com.prileno.wifilocating.chinanet;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.nordetra.api.ctwifi.WifiUtil;
import com.elbebex.wifilocating.common.config.ChinaNet928Conf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.LogManager;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.support.ButtonType;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.ScreenshotHelper;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.Codec;
import com.prileno.wifilocating.util.CipherFactory;
import com.prileno.wifilocating.util.ShellUtils;
import com.prileno.wifilocating.util.WifiUtils;

import java.io.File;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class ChinaNetAutoConnectActivity extends Activity {
    static final String TAG = ChinaNetAutoConnectActivity.class.getSimpleName();
    CtWifiApi wifiApi;
    ChinaNetLoginThread loginThread;
    private View contentView;
    private ProgressBar progressBar;
    private ImageView topImage;
    private ImageView logoImage;
    private TextView cdTotalText;
    private TextView cdRemainText;
    private TextView statusText;
    ChinaNetStatusHandler handler;
    WifiManager wifiManager;
    /**
     * Network to join, read from the intent extra; null means onCreate finished early, and
     * onDestroy then skips all cleanup.
     */
    WifiConfiguration wifiConfig;
    String account;
    String password;
    private ChinaNet928Conf config;
    MediaPlayer mediaPlayer;
    LogManager logger;

    /**
     * Holds 1, the same value that onActivityResult matches in its single case.
     */
    private final int requestCode = 1;

    boolean connecting = false;

    /**
     * Set to true only when onCreate used the stored account from ChinaNet928Conf instead of
     * fetching one.
     */
    boolean autoLogin = false;

    /**
     * Set as the last step of onDestroy.
     */
    boolean destroyed = false;

    /**
     * A total of 0 is treated as "not known yet": the loading logo is shown and both count texts
     * are hidden. The remain text is given the used amount (total - remain) and then remain.
     */
    void updateCdCount(int total, int remain) {
        if (total == 0) {
            logoImage.setImageResource(R.drawable.cnet_logo_loading);
            cdTotalText.setVisibility(View.GONE);
            cdRemainText.setVisibility(View.GONE);
        } else {
            cdTotalText.setVisibility(View.VISIBLE);
            cdRemainText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            cdTotalText.setText(getString(R.string.cnet_cd_total, total));
            cdRemainText.setText(getString(R.string.cnet_cd_remain, total - remain, remain));

            // Rounds the remaining share down to a multiple of 10. For example, total 30 and
            // remain 14 give 14/30 = 0.467, times 10 is 4.67, cast to 4, times 10 is 40, so
            // cnet_logo_40 is looked up by name.
            int level = (int) (((float) remain / (float) total) * 10) * 10;

            if (total == 0 || remain >= total) {
                logoImage.setImageResource(R.drawable.cnet_logo_100);
            } else if (remain == 0) {
                logoImage.setImageResource(R.drawable.cnet_logo_0);
            } else if (level == 0) {
                logoImage.setImageResource(R.drawable.cnet_logo_10);
            } else {
                int resourceId = getResources().getIdentifier("cnet_logo_" + level, "drawable", getPackageName());
                logoImage.setImageResource(resourceId);
            }

        }
    }

    /**
     * Captures the dialog to temp.png, opens a share chooser with that image and a text, then
     * dismisses the dialog, sets result code 10 and finishes this activity.
     */
    void shareToFriends(Dialog dialog) {
        ScreenshotHelper.saveDialogShot("temp.png", HomeActivity.getInstance(), dialog);
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = ScreenshotHelper.getShotFile("temp.png");
        // When the screenshot is not on the SD card, it gets mode 644 so that the app picked in
        // the chooser can read the file through its file URI.
        if (file.exists() && !AppConfig.screenshotOnSdCard) {
            ShellUtils.chmod("644", file.getAbsolutePath());
        }
        String content = getResources().getString(R.string.cnet_share_content);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.cnet_share_title)));
        dialog.dismiss();
        setResult(10);
        finish();
    }

    /**
     * The status shows success before decoding. If decryption or the length prefix fails, the
     * method returns quietly and no login thread starts.
     */
    void loginWithEncodedAccount(String encodedAccount, String encodedPassword) {
        updateStatusMsg(getString(R.string.cnet_connect_chinanet_success), false);
        Codec codec = CipherFactory.getCipher(0);
        String user;
        String pass;
        try {
            user = codec.decrypt(encodedAccount).trim();
            String decoded = codec.decrypt(encodedPassword);
            // the first three characters hold the length of the password that follows
            pass = decoded.substring(3, Integer.parseInt(decoded.substring(0, 3)) + 3);
        } catch (Exception e) {
            return;
        }
        logger.appendLog("login by account: " + user);
        // Results of the login thread are delivered to the handler, not returned here.
        loginThread = new ChinaNetLoginThread(handler, wifiApi, user, pass);
        loginThread.start();
    }

    void updateStatusMsg(String msg, boolean isFinished) {
        statusText.setText(msg);
        statusText.setVisibility(View.VISIBLE);
        if (isFinished) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If either WifiUtils check is true, the progress views are shown, the logo is reset to
     * loading, and the account fetch runs on a thread that reports to the handler. Otherwise all
     * views are hidden and a yes/no dialog is shown, with ChinaNetBackAction as its callback and
     * ChinaNetCancelListener for cancel.
     */
    final void checkPermit() {
        logger.appendLog("-------checkPermit-------");
        if (WifiUtils.isCurrentConnectionProblem() || WifiUtils.isMobileConnected()) {

            showViews();
            updateStatusMsg(getString(R.string.cnet_permit_query), false);
            updateCdCount(0, 0);

            logger.appendLog("get account");

            new ChinaNetAccountFetchThread(handler).start();
        } else {
            hideViews();

            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setButtonTextRes(ButtonType.ok, R.string.btn_yes);
            dialog.setButtonTextRes(ButtonType.cancel, R.string.btn_no);
            dialog.setCallback(new ChinaNetBackAction(this));
            dialog.setOnCancelListener(new ChinaNetCancelListener(this));
            ((ConfirmDialog) dialog.setTitleRes(R.string.dlg_whether_open_mobile_conn_title))
                    .setMessageRes(R.string.dlg_whether_open_mobile_conn_msg);
            dialog.show();

        }
    }

    /**
     * A networkId of -1 means the configuration is not saved in WifiManager yet, so addNetwork is
     * called first to get an id. Either way the network is enabled with the others disabled, the
     * configuration is saved and a reconnect is requested.
     */
    final void connectWifi() {
        WifiConfiguration config = wifiConfig;
        logger.appendLog("connect to wifi");
        AppState.getInstance().clearAccessPoint();
        if (config.networkId != -1) {
            wifiManager.enableNetwork(config.networkId, true);
            wifiManager.saveConfiguration();
            wifiManager.reconnect();
        } else {
            int networkId = wifiManager.addNetwork(config);
            wifiManager.enableNetwork(networkId, true);
            wifiManager.saveConfiguration();
            wifiManager.reconnect();
        }

        // The timeout message is posted 20 seconds (20000 ms) after the connect request; the
        // handler decides what happens when it arrives.
        handler.sendMessageDelayed(Message.obtain(handler, ChinaNetStatusHandler.MSG_PENDING_CONNECT_TIMEOUT), 20000L);
    }

    final void hideViews() {
        contentView.setVisibility(View.INVISIBLE);
        topImage.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        cdTotalText.setVisibility(View.GONE);
        cdRemainText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Wi-Fi is switched off here; MobileDataOpenThread takes over from that point.
     */
    void restartWifi() {
        // Only a saved configuration has an id that can be disabled.
        if (wifiConfig.networkId != -1) {
            wifiManager.disableNetwork(wifiConfig.networkId);
        }
        wifiManager.setWifiEnabled(false);
        new MobileDataOpenThread(this).start();
    }

    final void showViews() {
        contentView.setVisibility(View.VISIBLE);
        topImage.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
        cdTotalText.setVisibility(View.GONE);
        cdRemainText.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the network only if it was saved, but disconnects in every case.
     */
    void removeWifiConfig() {
        if (wifiConfig.networkId != -1) {
            wifiManager.removeNetwork(wifiConfig.networkId);
        }
        wifiManager.disconnect();
    }

    /**
     * Does nothing if MediaPlayer.create returned no player in onCreate.
     */
    void playSuccessSound() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * The remaining time is in seconds; the log divides it by 60 to give minutes. The alarm fires
     * that many seconds from now, so 1800 seconds gives an alarm 30 minutes later.
     */
    void scheduleLogout() {
        int timeLeft = wifiApi.getTimeLeft();
        logger.appendLog("\u5269\u4f59\u65f6\u957f\uff08\u5206\u949f\uff09:" + timeLeft / 60.0F);
        // A zero or negative remaining time is replaced by 600 seconds (10 minutes), and the use
        // is recorded under "cntlt0".
        if (timeLeft <= 0) {
            timeLeft = 600;
            logger.appendLog("\u4fee\u6b63\u5269\u4f59\u65f6\u957f\uff08\u5206\u949f\uff09:10.0");
            StatRecorder.getInstance().recordFunctionUse("cntlt0");
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prileno.wifilocating.chinanet.LOGOUT");
        // The receiver is registered on the Application context, so it can still receive the
        // broadcast after this activity is gone; it unregisters itself when it handles the logout
        // action.
        getApplication().registerReceiver(new LogoutBroadcastReceiver(), filter);
        Intent logoutIntent = new Intent();
        logoutIntent.setAction("com.prileno.wifilocating.chinanet.LOGOUT");
        // Request code 101 together with FLAG_CANCEL_CURRENT cancels any earlier pending logout
        // intent with the same action and replaces it.
        PendingIntent broadcast = PendingIntent.getBroadcast(getApplication(), 101, logoutIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeLeft * 1000, broadcast);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                handler.sendEmptyMessage(ChinaNetStatusHandler.MSG_STARTED_MOBILE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_chinanet_auto_connect);
        logger = LogManager.getInstance("chinanet");
        logger.appendLog("------onCreate-----");

        // finish() does not stop onCreate, so it returns right after a missing extra.
        wifiConfig = getIntent().getParcelableExtra("wifi_config");
        if (wifiConfig == null) {
            finish();
            return;
        }

        contentView = findViewById(R.id.contentView);
        progressBar = (ProgressBar) findViewById(R.id.pbConnecting);

        progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getApplicationContext())
                .interpolator(new AccelerateInterpolator())
                .build());

        topImage = (ImageView) findViewById(R.id.ivCnetTop);
        logoImage = (ImageView) findViewById(R.id.ivCnetLogo);
        cdTotalText = (TextView) findViewById(R.id.tvCdTotal);
        cdRemainText = (TextView) findViewById(R.id.tvCdRemain);
        statusText = (TextView) findViewById(R.id.tvCurStatus);


        // The handler must exist before connectWifi or checkPermit run, because both hand work to
        // it.
        handler = new ChinaNetStatusHandler(this);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // Unregistered in onDestroy, and only when this setup step was reached.
        StickyService.registerListener(handler);

        wifiApi = new CtWifiApi();
        WifiUtil.init(this);
        WifiUtil.getInstance().addListener(new WifiScanListener(this));

        wifiApi.init(this, new ChinaNetDialerListener(this));
        config = ConfigHolder.getInstance(getApplication()).getManager().getConf(ChinaNet928Conf.class);

        // The stored credentials go into fields, and connectWifi is called directly, with no
        // permission check or account fetch.
        if (config.accountIsAvaliable()) {
            account = config.getCnetAccount();
            password = config.getCnetPwd();

            logoImage.setVisibility(View.GONE);
            cdRemainText.setVisibility(View.GONE);
            cdTotalText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            updateStatusMsg(getString(R.string.cnet_get_account_success), false);
            connectWifi();
            StatRecorder.getInstance().recordFunctionUse("conchnbyown");

            autoLogin = true;
        } else {
            checkPermit();
        }

        // The success sound plays on the music stream; onDestroy stops and releases the player.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = MediaPlayer.create(this, R.raw.conn_suc_02);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(currentVolume, currentVolume);
    }

    /**
     * Static, so it holds no reference to the activity that registered it. It works only from the
     * Context passed to onReceive.
     */
    public static final class LogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // If the device is still on the carrier network, a new CtWifiApi is created just for
            // the logout, with ChinaNetLogoutListener for the result. The receiver is unregistered
            // in finally, so it runs at most once even when no logout is needed or the check
            // throws.
            if ("com.prileno.wifilocating.chinanet.LOGOUT".equals(intent.getAction())) {
                // Created on the thread that delivers the broadcast and passed to the logout
                // listener.
                final Handler hd = new Handler();
                try {
                    if (WifiUtil.getInstance().isConnectChinaNet()) {
                        final CtWifiApi api = new CtWifiApi();
                        api.init(context, new ChinaNetLogoutListener(this, hd, api));
                        api.logout(0);
                    }
                } finally {
                    GlobalApplication.getInstance().unregisterReceiver(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate returned early without the wifi config, so nothing was set up.
        if (wifiConfig == null) {
            return;
        }

        // Interrupts a login that is still running, so that it stops before its API is released
        // below.
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
        }

        wifiApi.release();

        StickyService.unregisterListener(handler);
        // Turns Wi-Fi back on because restartWifi switches it off.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        destroyed = true;
        logger.appendLog("------onDestroy-----");
    }
}
