/*
 * Shows how strong one access point's signal is, as a percent, a progress bar and a looping sound;
 * the access point is named by the "ssid" and "bssid" extras of the starting intent. A receiver
 * built in the constructor listens for Wi-Fi state, scan-result and RSSI broadcasts, and
 * onWifiBroadcast turns them into a reading for updateSignalLevel. That method compares each
 * reading with the previous one, posts SIGNAL_UP or SIGNAL_DOWN to the handler, and maps the
 * reading onto 0 to 100. The receiver is registered in onResume and unregistered in onPause, so
 * readings arrive only while the screen is in the foreground.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.support.ScanStateHelper;
import com.prileno.wifilocating.ui.support.SignalProgressBar;

import java.util.List;

/**
 * 信号检测
 * 
 */
public class SignalDetectorActivity extends ActionBarActivity {
    /************************************************************************/
    /* 属性变量                                                            */
    /************************************************************************/
    private TextView apNameView;
    private ImageView animationView;
    private TextView signalValueView;
    private SignalProgressBar signalProgressBar;
    private RotateAnimation rotateAnimation;
    private ActionBar actionBar;

    SoundPool soundPool;
    private int soundId;
    int streamId;

    /**
     * Message codes posted by updateSignalLevel. Each send first removes pending messages of the
     * other code, so only the latest direction waits in the queue.
     */
    static final int SIGNAL_UP = 0X02;
    static final int SIGNAL_DOWN = 0X01;
    /**
     * Used both as the scan interval given to ScanStateHelper and as the length of one full turn
     * of the rotation animation.
     */
    private final int scanIntervalMs = 1500;
    /**
     * Integer.MAX_VALUE means there is no reading yet. The first real reading is only stored, so
     * comparisons start with the second one.
     */
    private int lastRssi = Integer.MAX_VALUE;
    /**
     * Readings at or below -100 dBm show 0%, and readings at or above strongSignalRssi show 100%.
     */
    private final int weakSignalRssi = -100;
    private final int strongSignalRssi = -55;

    String ssid;
    String bssid;
    ScanStateHelper scanController;
    WifiManager wifiManager;
    WifiInfo connectionInfo;

    /************************************************************************/
    /* 方法实现                                                            */
    /************************************************************************/

    /**
     * 根据信号值更新UI数据显示
     * 
     * @param rssi 信号强度
     */
    final void updateSignalLevel(int rssi) {
        // A MAX_VALUE reading carries no data and leaves both the display and lastRssi unchanged.
        if (rssi == Integer.MAX_VALUE) {
            return;
        }

        // 如果记录的上一次值为最大值，那么不需要更新，并保存这一次值
        if (lastRssi == Integer.MAX_VALUE) {
            lastRssi = rssi;
            return;
        }

        // 无论如何，有数据就播放音乐
        if (streamId == 0) {
            // A streamId of 0 means nothing is playing yet. The loop count of -1 repeats the sound
            // until autoPause or release. SoundPool.play returns 0 on failure, so a failed start
            // is tried again on the next reading.
            streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
        }

        // An equal reading counts as a drop and sends SIGNAL_DOWN.
        if (rssi > lastRssi) {
            handler.removeMessages(SIGNAL_DOWN);
            handler.sendEmptyMessage(SIGNAL_UP);
        } else {
            handler.removeMessages(SIGNAL_UP);
            handler.sendEmptyMessage(SIGNAL_DOWN);
        }

        // 显示强度
        int signalPercent;
        if (rssi <= weakSignalRssi) {
            signalPercent = 0;
        } else if (rssi >= strongSignalRssi) {
            signalPercent = 100;
        } else {
            // Linear mapping over the 45 dB span. For example, -80 gives 20*100/45 = 44.4, which
            // truncates to 44 and is shown in red; -70 gives 66.
            signalPercent = (int) ((rssi - weakSignalRssi) * 100.0f / (strongSignalRssi - weakSignalRssi));
        }

        // Values below 50% are shown in red and the rest in blue.
        if (signalPercent < 50) {
            signalValueView.setTextColor(Color.parseColor("#cb0000"));
        } else {
            signalValueView.setTextColor(Color.parseColor("#00b6f2"));
        }

        signalValueView.setText(signalPercent + "%");

        signalProgressBar.setSignalValue(signalPercent);

        // 更新上一次的值
        lastRssi = rssi;
    }

    /**
     * 处理Wifi状态、扫描结果及信号强度变化的广播
     */
    static void onWifiBroadcast(SignalDetectorActivity activity, Intent intent) {
        // Static, with the activity passed in, so the broadcast handling reads and writes the
        // activity's fields directly.
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
            case WifiManager.WIFI_STATE_DISABLING:
                // Disabling Wi-Fi resets the scan attempts, and enabling it forces a new scan
                // right away.
                activity.scanController.resetScanAttempts();
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                Toast.makeText(activity, "wifi  disabled", Toast.LENGTH_SHORT).show();
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                activity.scanController.forceScan();
                break;
            default:
                break;
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // Uses the first scan result whose non-empty SSID equals ssid and that is not an
            // ad-hoc ([IBSS]) network. If no result matches, -100 is reported, which shows 0% and
            // usually counts as a drop.
            List<ScanResult> scanResults = activity.wifiManager.getScanResults();
            boolean found = false;
            int level = 0;
            if (scanResults != null) {
                // 查找与当前热点同名的非点对点网络
                for (ScanResult result : scanResults) {
                    // If ssid is null, equals never matches, so every scan reports -100.
                    if (result.SSID != null && result.SSID.length() != 0
                            && !result.capabilities.contains("[IBSS]") && result.SSID.equals(activity.ssid)) {
                        found = true;
                        level = result.level;
                        break;
                    }
                }
            }
            activity.updateSignalLevel(found ? level : -100);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            if (!activity.wifiManager.isWifiEnabled()) {
                activity.scanController.resetScanAttempts();
            } else {
                if (NetworkInfo.DetailedState.OBTAINING_IPADDR == null) {
                    activity.scanController.resetScanAttempts();
                } else {
                    activity.scanController.forceScan();
                }
                // The connection info is stored on the activity. Its BSSID is compared without
                // regard to case, so a reading from a different access point with the same name is
                // ignored.
                activity.connectionInfo = activity.wifiManager.getConnectionInfo();
                // The connection's RSSI is used only while connected to that same access point.
                if (activity.connectionInfo != null && activity.bssid != null
                        && activity.bssid.equalsIgnoreCase(activity.connectionInfo.getBSSID())) {
                    activity.updateSignalLevel(activity.connectionInfo.getRssi());
                }
            }
        }
    }

    /**
     * Handler:更新信号信息
     */
    Handler handler = new SignalMessageHandler(this);

    /**
     * Wifi状态改变广播接收者
     */
    private final IntentFilter intentFilter;
    private final BroadcastReceiver wifiReceiver;

    /**
     * The filter and receiver are built once, so the same receiver instance is registered in
     * onResume and unregistered in onPause.
     */
    public SignalDetectorActivity() {
        super();
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiReceiver = new WifiStateReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signal_detector);
        apNameView = (TextView) findViewById(R.id.tv_ap_name);
        animationView = (ImageView) findViewById(R.id.iv_signal_detector_anim);
        signalValueView = (TextView) findViewById(R.id.tv_signal_value);
        signalProgressBar = (SignalProgressBar) findViewById(R.id.signalprogressbar);

        // Turns the image once about its own centre every scanIntervalMs, restarting with constant
        // speed forever.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(scanIntervalMs);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        animationView.setAnimation(rotateAnimation);
        Bundle bundle = getIntent().getExtras();
        // The starting intent carries the "ssid" and "bssid" extras.
        ssid = bundle.getString("ssid");
        bssid = bundle.getString("bssid");

        // The access point name is formatted into the string resource. If the extra is missing,
        // ssid is null here.
        apNameView.setText(getString(R.string.act_signal_detector_ap_name, ssid));

        // The helper is created before the first onResume, which calls startScanIfIdle on it.
        scanController = new ScanStateHelper(this, scanIntervalMs);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        StatRecorder.getInstance().recordFunctionUse("06");

        // 更改默认的actionbar
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.act_signal_detector_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

        // 音频播放初始化
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(getApplicationContext(), R.raw.pollux, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the pool can no longer be used; it is released only when the activity is
        // destroyed.
        soundPool.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Finishes on the action bar home button, and the item still goes on to the
            // superclass.
            this.finish();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering first stops new broadcasts, so no new readings arrive once the pending
        // messages are cleared below.
        unregisterReceiver(wifiReceiver);
        soundPool.autoPause();
        // A null token removes every pending SIGNAL_UP and SIGNAL_DOWN message, so none are
        // handled while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the rotation each time the activity returns to the foreground.
        rotateAnimation.startNow();
        soundPool.autoResume();
        registerReceiver(wifiReceiver, intentFilter);
        // Scanning starts only after the receiver is registered, so scan results from this request
        // are not missed.
        scanController.startScanIfIdle();
    }
}
