/*
 * Manual test screen for CtWifiApi. Buttons call init or release, run a login on LoginThread with
 * the typed user and password, log out, start a Wi-Fi scan, or fill the next demo account. Status
 * texts go to ChinaNetMessageHandler as messages with what 100. The Timer is created in the
 * constructor and cancelled in onDestroy.
 */
package com.prileno.wifilocating.chinanet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.nordetra.api.ctwifi.WifiUtil;
import com.prileno.wifilocating.R;

import java.util.Timer;

public class ChinaNetDemoActivity extends Activity implements View.OnClickListener {
    Timer timer;
    StatusTimerTask pendingTask;
    CtWifiApi wifiApi;

    /**
     * Receives this activity, so its messages can reach the screen.
     */
    Handler messageHandler = new ChinaNetMessageHandler(this);

    /**
     * Splits a count of seconds into hours, minutes and seconds; for example, 3725 gives hour 1,
     * rest 125, minutes 2 and seconds 5, which is "01:02:05". Hours above 99 just print more
     * digits. The result is null only if formatting throws.
     */
    public static String formatDuration(long val) {
        int hour = (int) (val / 60 / 60);
        long rest = val - hour * 3600;
        int minutes = (int) (rest / 60);
        long seconds = rest % 60;
        String time = null;
        try {
            time = String.format("%02d:%02d:%02d", hour, minutes, seconds);
        } catch (Exception e) {
        }
        return time;
    }

    public static boolean isConnectChinaNet2() {
        return WifiUtil.getInstance().isConnectChinaNet();
    }

    public ChinaNetDemoActivity() {
        timer = new Timer();
    }

    /**
     * Ten demo user/password pairs that fillAccount goes through in turn.
     */
    String[][] accounts = new String[][]{
            new String[]{"demo_user_01", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_02", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_03", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_04", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_05", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_06", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_07", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_08", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_09", "PASSWORD_PLACEHOLDER"},
            new String[]{"demo_user_10", "PASSWORD_PLACEHOLDER"}
    };

    int accountIndex = 0;

    /**
     * The index wraps to 0 before it is read and is incremented after, so calls fill entries 0 to
     * 9 and then start again at 0.
     */
    private void fillAccount() {
        EditText etUser = (EditText) findViewById(R.id.editUser);
        EditText etPass = (EditText) findViewById(R.id.editPass);
        if (accountIndex >= accounts.length) {
            accountIndex = 0;
        }
        String[] userPass = accounts[accountIndex];
        etUser.setText(userPass[0]);
        etPass.setText(userPass[1]);
        accountIndex++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btninit:
                // The init message is sent before init is called, so it does not depend on the
                // result of init.
                Message msg = Message.obtain(messageHandler, 100, "初始化成功");
                messageHandler.sendMessage(msg);

                wifiApi.init(this, new ChinaNetDialerListener2(this));

                break;
            case R.id.btnclear:
                wifiApi.release();
                msg = Message.obtain(messageHandler, 100, "清洁溜溜");
                messageHandler.sendMessage(msg);

                break;
            case R.id.btnLogin:
                String user = ((TextView) findViewById(R.id.editUser)).getText().toString();
                String pass = ((TextView) findViewById(R.id.editPass)).getText().toString();
                // The login runs on its own thread and gets this activity, so it can report back.
                new LoginThread(this, user, pass).start();
                break;
            case R.id.btnLogout:
                // Logout is requested only when the API reports a logged-in session.
                if (wifiApi.isLogined()) {
                    wifiApi.logout(-1);
                }
                break;
            case R.id.btnScan:
                WifiUtil.getInstance().StartScan();
                break;
            case R.id.btnChangeAccount:
                fillAccount();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_cnet_demo);
        wifiApi = new CtWifiApi();

        WifiUtil.init(this);
        WifiUtil.getInstance().addListener(new ChinaNetWifiListener(this));

        findViewById(R.id.btninit).setOnClickListener(this);
        findViewById(R.id.btnclear).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        findViewById(R.id.btnScan).setOnClickListener(this);
        findViewById(R.id.btnChangeAccount).setOnClickListener(this);
        // The first demo account is in the fields before any click.
        fillAccount();
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer so that no scheduled task runs after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
