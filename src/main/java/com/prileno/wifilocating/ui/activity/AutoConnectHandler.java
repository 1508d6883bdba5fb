/*
 * Runs the auto-connect flow as a state machine in which each message code is one step. Each step
 * reads and writes fields on the shared activity, then queues the next step with obtainMessage or
 * a delayed send. The path is: check the signal (0), load the stored password (2) and try it (3).
 * On failure (6), or when there is no stored password (4, 7), the flow asks the server for a
 * password over mobile data if needed (8 to 14), tries the returned one (15, 17) and reports the
 * result (18, 19, 21, 22). Codes 23 and 24 cancel a running attempt and either retry it or move to
 * the failure step. Several steps sleep on this handler's thread, so queued messages wait until
 * they return.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.model.AccessPointInfo;
import com.prileno.wifilocating.ui.activity.support.ApMagicStat;
import com.prileno.wifilocating.ui.activity.support.ApSearchResult;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.ActivityForegrounder;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.ConnectError;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.wifi.dao.ApStateData;
import com.prileno.wifilocating.wifi.dao.WifiDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Bound to the looper passed in. It keeps no progress of its own: every step communicates with the
 * others only through the activity's fields and the messages it queues.
 */
final class AutoConnectHandler
  extends Handler
{
  final AutoConnectActivityWithStateList activity;
  
  AutoConnectHandler(AutoConnectActivityWithStateList activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // Counter for the polling loops in steps 8 and 9. It is local, so it starts at 0 on every
    // message.
    int i = 0;
    switch (message.what)
    {
    // Step 0: a signal level above 0 moves on to step 2. A level of 0 or less stops the flow and
    // shows the weak-signal dialog.
    case 0: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_check_signal);
      if (this.activity.signalLevel > 0)
      {
        this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_success, R.string.act_autoconnect_state_check_signal);
        obtainMessage(2).sendToTarget();
      }
      else
      {
        this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_failed, R.string.act_autoconnect_state_check_signal);
        this.activity.statusPanel.dismissProgress();
        this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_WEAK_SIGNAL);
      }
      break;
    case 2: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_prepare);
      // Puts the target into the scan map under its unquoted SSID, so that the server query in
      // step 14 includes it.
      this.activity.scannedAps.put(WifiUtils.stripQuotes(this.activity.accessPoint.ssid), this.activity.accessPoint);
      // Stored passwords are keyed by ssid followed by bssid. The same key is used for storing,
      // removing and re-reading a password in steps 6, 14, 15, 23 and 24.
      this.activity.localPassword = this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid);
      if (this.activity.localPassword == null) {
        this.activity.localPassword = "";
      }
      // Stored values are percent-decoded. A missing password has already become an empty string
      // at this point.
      this.activity.localPassword = Uri.decode(this.activity.localPassword);
      this.activity.recordTarget();
      // With no stored password, the local try is skipped: step 4 forwards straight to the server
      // query (7). Otherwise step 3 tries the stored password after 200 ms. WkFlag records which
      // of these two paths was taken.
      if (TextUtils.isEmpty(this.activity.localPassword))
      {
        this.activity.connectStat.setWkFlag("0");
        sendMessageDelayed(obtainMessage(4), 200L);
      }
      else
      {
        this.activity.connectStat.setWkFlag("1");
        this.activity.connectStat.setLconn1Time("" + System.currentTimeMillis());
        AccessPointInfo storedAp = this.activity.apStore.getAccessPoint(this.activity.ssid + this.activity.bssid);
        if ((storedAp != null) && (!TextUtils.isEmpty(storedAp.getLastUpdate()))) {
          this.activity.connectStat.setLconn1Lastuptdt(storedAp.getLastUpdate());
        }
        sendMessageDelayed(obtainMessage(3), 200L);
      }
      this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_success, R.string.act_autoconnect_state_prepare_finish);
      break;
    case 3: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_init_connect_with_local_pwd);
      // If Wi-Fi is still off after enableWifi, the flow ends with status -10 and no attempt is
      // made.
      this.activity.enableWifi();
      if (!this.activity.wifiManager.isWifiEnabled())
      {
        this.activity.statusPanel.showStatus(-10);
        break;
      }
      // This timestamp is recorded only when connectAttempts is 1 on entry, that is, after one
      // attempt has already been counted.
      if (this.activity.connectAttempts == 1) {
        this.activity.connectStat.setLconn2Time("" + System.currentTimeMillis());
      }
      this.activity.connectResult = this.activity.connectWithPassword(this.activity.accessPoint, this.activity.localPassword);
      this.activity.connectStat.setKeyusedType("L");
      // SUCCESS does not end the flow here. It starts the connecting state, counts the attempt and
      // arms a 12 s timeout (step 24). The outcome of the attempt arrives through later messages.
      switch (this.activity.connectResult)
      {
      case SUCCESS: 
        this.activity.statusPanel.showProgress(-1, this.activity.getString(R.string.act_autoconnect_dig_begintoconnwithmagic_ssid, this.activity.accessPoint.ssid));
        this.activity.startConnecting();
        this.activity.enterLocalPhase();
        this.activity.recordLocalAttempt();
        this.activity.connectAttempts += 1;
        if (this.activity.connectAttempts == 1) {
          this.activity.connectEvents.clear();
        }
        // timeout check for this attempt
        removeMessages(24);
        // arg1 and arg2 carry the phase and attempt number. Step 24 compares them with the current
        // values to ignore stale timeouts.
        sendMessageDelayed(obtainMessage(24, this.activity.connectPhase, this.activity.connectAttempts), 12000L);
        break;
      // Wrong password: the configured network is removed and step 6 handles the failure.
      case ERROR_PWD: 
        this.activity.removeConfiguredNetwork();
        obtainMessage(6).sendToTarget();
        break;
      case WIFI_ABNORMAL: 
        // Wi-Fi is restarted at most once per run, guarded by wifiRestartCount, and then step 3
        // runs again. If retries are to be skipped, the last error was a weak signal, or a restart
        // already happened, the flow goes to step 6 instead.
        if ((!this.activity.shouldSkipRetry()) && (this.activity.lastError != ConnectError.WEAK_SIGNAL))
        {
          if (this.activity.wifiRestartCount > 0)
          {
            obtainMessage(6).sendToTarget();
          }
          else
          {
            this.activity.restartWifi();
            // block until the wifi restart has finished
            do
            {
              try
              {
                Thread.sleep(500L);
              }
              catch (InterruptedException e)
              {
              }
            } while (this.activity.wifiRestarting);
            // Step 3 is queued before the counter is raised, but it runs only after this message
            // returns, so it sees the count as 1.
            obtainMessage(3).sendToTarget();
            this.activity.wifiRestartCount += 1;
          }
        }
        else {
          obtainMessage(6).sendToTarget();
        }
        break;
      default: 
        break;
      }
      break;
    case 4: 
      obtainMessage(7).sendToTarget();
      break;
    case 5: 
      this.activity.statusPanel.showProgressWithResource(R.drawable.auto_connect_state_success, R.string.act_autoconnect_state_try_connect_with_local_pwd_success);
      this.activity.statusPanel.showStatus(0);
      break;
    // Step 6, failure of the local-password phase. failReason becomes -4 for a wrong password, -3
    // for a weak signal judged from four RSSI samples, and -6 otherwise. If the connect request
    // had succeeded, onConnectLost runs instead and failReason is not set here.
    case 6: 
      this.activity.statusPanel.showProgressWithResource(R.drawable.auto_connect_state_failed, R.string.act_autoconnect_state_try_connect_with_local_pwd_failed);
      this.activity.endLocalPhase();
      if (this.activity.connectResult == ConnectResult.SUCCESS) {
        this.activity.onConnectLost();
      } else if (this.activity.connectResult == ConnectResult.ERROR_PWD) {
        this.activity.failReason = -4;
      } else if (WifiUtils.isWeakSignal(this.activity.rssiFirst, this.activity.rssiSecond, this.activity.rssiThird, this.activity.rssiFourth)) {
        this.activity.failReason = -3;
      } else {
        this.activity.failReason = -6;
      }
      this.activity.connectStat.setLconn2resultReason("" + this.activity.failReason);
      this.activity.recordAttempt(this.activity.ssid, this.activity.bssid);
      // A wrong stored password is reported to the server and removed from the store.
      if (this.activity.failReason == -4) {
        this.activity.reportWrongPassword(this.activity, this.activity.ssid, this.activity.bssid, this.activity.security, this.activity.signalLevel);
      }
      if (this.activity.failReason == -4) {
        this.activity.apStore.removePassword(this.activity.ssid + this.activity.bssid);
      }
      // After a wrong password, if the server has not yet been queried in this run, the flow moves
      // on to the server query (step 7) instead of failing.
      if ((!this.activity.netQueryDone) && (this.activity.failReason == -4))
      {
        obtainMessage(7).sendToTarget();
        break;
      }
      this.activity.failConnect();
      break;
    case 7: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_get_net_pwd);
      this.activity.markNetQuery();
      // The server query needs a data path. If either check holds, the flow goes to the query
      // through step 13. Otherwise the progress dialog closes and the need-data dialog asks the
      // user.
      if ((WifiUtils.isCurrentConnectionProblem()) || (WifiUtils.isMobileConnected()))
      {
        obtainMessage(13).sendToTarget();
      }
      else
      {
        this.activity.statusPanel.dismissProgress();
        this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_NEED_DATA);
      }
      break;
    // Step 8 turns Wi-Fi off and then waits up to 5 s, in one-second sleeps, for mobile data to
    // come up.
    case 8: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_dlg_trytogetkeyfromserver);
      this.activity.wifiManager.setWifiEnabled(false);
      while ((!WifiUtils.isMobileConnected()) && (i < 5))
      {
        SystemClock.sleep(1000L);
        i++;
      }
      if (!WifiUtils.isMobileConnected())
      {
        // From Lollipop on, mobile data is not switched on by code; the user is asked to turn it
        // on by hand and the flow stops here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
          this.activity.statusPanel.dismissProgress();
          this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_MOBILE_BYHAND);
          break;
        }
        try
        {
          // On older versions mobile data is switched on programmatically. mobileDataOpened marks
          // that step 14 must switch it off again after the query. If switching fails, the
          // activity is brought to the foreground and the flow stops.
          WifiUtils.setMobileDataEnabled(true);
          this.activity.mobileDataOpened = true;
          if (CoopFeatureFlags.isNYjcxEnabled()) {
            ApMagicStat.setEnabled(true);
          }
        }
        catch (Exception e)
        {
          ActivityForegrounder.foreground(this.activity, 1);
          break;
        }
      }
      this.activity.handler.sendEmptyMessage(9);
      break;
    // Step 9 waits up to 15 s, in one-second sleeps, for mobile data. It then continues to the
    // query (10, then 13) or to the failure step 11.
    case 9: 
      while ((15 > i) && (!WifiUtils.isMobileConnected()))
      {
        i++;
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
        }
      }
      this.activity.recordMobileWait();
      if (WifiUtils.isMobileConnected()) {
        obtainMessage(10).sendToTarget();
      } else {
        obtainMessage(11).sendToTarget();
      }
      break;
    case 10: 
      obtainMessage(13).sendToTarget();
      break;
    // Step 11: mobile data never came up. A long toast is shown if the text is not empty, Wi-Fi is
    // turned back on, and the flow ends with -2.
    case 11: 
      ConnectStatusPanel panel = this.activity.statusPanel;
      String failText = this.activity.getString(R.string.act_autoconnect_open_mobile_network_fail);
      if (StringUtils.isNotEmpty(failText)) {
        panel.post(new ShowLongToastTask(panel, failText));
      }
      this.activity.enableWifi();
      this.activity.statusPanel.showStatus(-2);
      break;
    // Step 12 ends the flow with -9, the same code the progress dialogs' cancel listeners report.
    case 12: 
      this.activity.statusPanel.showStatus(-9);
      break;
    case 13: 
      obtainMessage(14).sendToTarget();
      break;
    case 14: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_get_net_pwd);
      if (CoopFeatureFlags.isNYjcxEnabled()) {
        ApMagicStat.clearQid();
      }
      this.activity.connectStat.setDqryTime("" + System.currentTimeMillis());
      // the code typed in the verification dialog goes with the query
      if (!TextUtils.isEmpty(this.activity.submitValue)) {
        this.activity.queryParams.put("code", this.activity.submitValue);
      }
      // The query sends every scanned access point. It leaves its status in static RemoteCalls
      // fields (switchFlag, errorCode, hasError, errorMessage), which the lines below read right
      // after the call returns.
      ApSearchResult searchResult = this.activity.apQuery.query(new ArrayList(this.activity.scannedAps.values()), this.activity.queryParams, this.activity.connectStat);
      this.activity.fallbackEnabled = RemoteCalls.switchFlag;
      // An errorCode equal to defaultErrorCode is treated as a rejected verification code. The
      // user is asked for the code again, and this step ends without touching mobile data or
      // Wi-Fi.
      if (RemoteCalls.errorCode == RemoteCalls.defaultErrorCode)
      {
        this.activity.statusPanel.showToast(this.activity.getString(R.string.input_verfication_code_error));
        this.activity.askVerifyCode();
        break;
      }
      this.activity.clearVerifyCode();
      // Mobile data that step 8 switched on is switched off again, unless that feature flag is
      // set. Any failure to switch it off is ignored.
      if ((this.activity.mobileDataOpened) && (!CoopFeatureFlags.isNYjcxEnabled()))
      {
        this.activity.mobileDataOpened = false;
        try
        {
          WifiUtils.setMobileDataEnabled(false);
        }
        catch (Exception e)
        {
        }
      }
      this.activity.enableWifi();
      // Each returned access point is stored under ssid plus bssid. When it has a BSSID, it is
      // also written as a state row in the database. The database helper is acquired and released
      // once per entry. The flow then goes to step 15.
      if ((searchResult.entries != null) && (!searchResult.entries.isEmpty()))
      {
        for (AccessPointInfo foundAp : searchResult.entries)
        {
          this.activity.apStore.putAccessPoint(foundAp.getSsid() + foundAp.getBssid(), foundAp);
          WifiDBHelper dbHelper = OpenHelperManager.getHelper(GlobalApplication.getAppContext(), WifiDBHelper.class);
          if ((!TextUtils.isEmpty(foundAp.getBssid())) && (dbHelper != null))
          {
            ApStateData apState = new ApStateData(ApStateFactory.create(foundAp), true, System.currentTimeMillis());
            try
            {
              dbHelper.getApStateDataDao().createOrUpdate(apState);
            }
            catch (SQLException e)
            {
              e.printStackTrace();
            }
          }
          if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
          }
        }
        this.activity.connectStat.setRetKeyflag("1");
        obtainMessage(15).sendToTarget();
        break;
      }
      this.activity.connectStat.setRetKeyflag("0");
      // With no result from the server, and unless ignoreLocalPassword is set, a stored password
      // that is now present sends the flow back to step 2 for another local try.
      if (!this.activity.ignoreLocalPassword)
      {
        this.activity.localPassword = this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid);
        if (this.activity.localPassword == null) {
          this.activity.localPassword = "";
        }
        if (!TextUtils.isEmpty(this.activity.localPassword))
        {
          obtainMessage(2).sendToTarget();
          break;
        }
      }
      // Any errorCode other than -9998 or -9999 shows the generic "nothing found online" toast.
      // For those two codes, a pending server message is shown once and hasError is cleared.
      // Without fallback, the flow then ends with -16; otherwise step 21 offers the fallback
      // dialogs.
      if ((RemoteCalls.errorCode != -9998) && (RemoteCalls.errorCode != -9999))
      {
        this.activity.statusPanel.showToast(this.activity.getString(R.string.act_wifiscanresult_find_apinfo_online_empty));
      }
      else if (RemoteCalls.hasError)
      {
        this.activity.statusPanel.showToast(RemoteCalls.errorMessage);
        RemoteCalls.hasError = false;
        if (!this.activity.fallbackEnabled)
        {
          this.activity.statusPanel.showStatus(-16);
          break;
        }
      }
      obtainMessage(21).sendToTarget();
      break;
    // Step 15 re-reads the password that step 14 stored. If it equals the local password that
    // already failed, the network phase ends without trying the same key again. Otherwise the old
    // configuration is removed, connection stats are recorded and step 17 runs.
    case 15: 
      this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_success, R.string.act_autoconnect_state_get_net_pwd_success);
      this.activity.netPassword = Uri.decode(this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid));
      if ((this.activity.netPassword != null) && (this.activity.netPassword.equals(this.activity.localPassword)))
      {
        this.activity.endNetPhase();
        this.activity.failConnect();
        break;
      }
      this.activity.statusPanel.showProgress(-1, this.activity.getString(R.string.act_autoconnect_dlg_begintoconnwithmagic));
      this.activity.removeConfiguredNetwork();
      this.activity.connectStat.setNconn1Time("" + System.currentTimeMillis());
      this.activity.connectStat.setNconn1Bssid(this.activity.bssid);
      this.activity.connectStat.setNconn1Ssid(this.activity.ssid);
      this.activity.connectStat.setNconn1Dbm("" + this.activity.signalDbm);
      obtainMessage(17).sendToTarget();
      break;
    case 16: 
      this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_failed, R.string.act_autoconnect_state_get_net_pwd_failed);
      obtainMessage(21).sendToTarget();
      break;
    // Step 17 marks the key as coming from the server. The attempt itself runs in
    // connectWithNetPassword, and steps 23 and 24 retry it with this same code.
    case 17: 
      this.activity.statusPanel.showProgressWithResource(-1, R.string.act_autoconnect_state_try_connect_with_net_pwd);
      this.activity.connectStat.setKeyusedType("R");
      this.activity.connectWithNetPassword();
      break;
    case 18: 
      this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_success, R.string.act_autoconnect_state_try_connect_with_net_pwd_success);
      this.activity.statusPanel.showStatus(0);
      break;
    // Step 19 uses the same failReason mapping as step 6, but for the network-password phase. A
    // wrong key is reported but not removed from the store here, and the flow always ends in
    // failConnect.
    case 19: 
      this.activity.statusPanel.showProgressPercent(R.drawable.auto_connect_state_failed, R.string.act_autoconnect_state_try_connect_with_net_pwd_failed);
      this.activity.endNetPhase();
      if (this.activity.connectResult == ConnectResult.SUCCESS) {
        this.activity.onConnectLost();
      } else if (this.activity.connectResult == ConnectResult.ERROR_PWD) {
        this.activity.failReason = -4;
      } else if (WifiUtils.isWeakSignal(this.activity.rssiFirst, this.activity.rssiSecond, this.activity.rssiThird, this.activity.rssiFourth)) {
        this.activity.failReason = -3;
      } else {
        this.activity.failReason = -6;
      }
      this.activity.connectStat.setNconn2resultReason("" + this.activity.failReason);
      this.activity.recordAttempt(this.activity.ssid, this.activity.bssid);
      if (this.activity.failReason == -4) {
        this.activity.reportWrongPassword(this.activity, this.activity.ssid, this.activity.bssid, this.activity.security, this.activity.signalLevel);
      }
      this.activity.failConnect();
      break;
    // Step 20 ends with 0 when Wi-Fi is currently on the target SSID, compared with quotes
    // stripped. It ends with -11 otherwise, including when there is no connection info or no SSID.
    case 20: 
      WifiInfo connectionInfo = this.activity.wifiManager.getConnectionInfo();
      if (connectionInfo != null)
      {
        String connectedSsid = connectionInfo.getSSID();
        if ((!TextUtils.isEmpty(connectedSsid)) && (WifiUtils.stripQuotes(connectedSsid).equals(this.activity.ssid)))
        {
          this.activity.statusPanel.showStatus(0);
          break;
        }
      }
      this.activity.statusPanel.showStatus(-11);
      break;
    // Step 21 chooses a dialog. fallbackEnabled comes from the server switch flag read in step 14,
    // and top10Enabled picks between the two dialogs. If neither flag is set, the flow ends with
    // -8.
    case 21: 
      if (this.activity.fallbackEnabled)
      {
        this.activity.statusPanel.dismissProgress();
        if (this.activity.top10Enabled) {
          this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_FALLBACK_TOP10);
        } else {
          this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_NO_KEY);
        }
      }
      else if (this.activity.top10Enabled)
      {
        this.activity.statusPanel.dismissProgress();
        this.activity.statusPanel.showDialog(AutoConnectActivityWithStateList.DIALOG_TOP10);
      }
      else
      {
        this.activity.statusPanel.showStatus(-8);
      }
      break;
    // Step 22 opens the top-10 activity with ssid, security and bssid as extras. It then ends this
    // flow with -7 if top10Enabled is set and -11 if not.
    case 22: 
      StatRecorder.getInstance().recordFunctionUse("sdjsbegin");
      Intent intent = new Intent(this.activity, WifiTop10TryingActivity.class);
      intent.putExtra("extra.ssid", this.activity.ssid);
      intent.putExtra("extra.security", this.activity.security);
      intent.putExtra("extra.bssid", this.activity.bssid);
      this.activity.startActivity(intent);
      if (this.activity.top10Enabled) {
        this.activity.statusPanel.showStatus(-7);
      } else {
        this.activity.statusPanel.showStatus(-11);
      }
      break;
    // Step 23 acts only while connecting. Phase 1 is the local password and phase 2 is the server
    // password. With fewer than 2 attempts, it refreshes the password from the store if it changed
    // and retries after 1.5 s (step 3 or 17). Otherwise it records the failure and goes to step 6
    // or 19 after 1.5 s.
    case 23: 
      if (this.activity.connecting)
      {
        this.activity.removeTimeout();
        if (this.activity.connectPhase == 1)
        {
          this.activity.cancelConnect();
          if (this.activity.connectAttempts < 2)
          {
            String storedPassword = Uri.decode(this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid));
            if (!this.activity.localPassword.equals(storedPassword)) {
              this.activity.localPassword = storedPassword;
            }
            this.activity.recordLocalRetry();
            this.activity.handler.sendEmptyMessageDelayed(3, 1500L);
          }
          else
          {
            this.activity.recordLocalFailed();
            this.activity.handler.sendEmptyMessageDelayed(6, 1500L);
          }
        }
        else if (this.activity.connectPhase == 2)
        {
          this.activity.cancelConnect();
          if (this.activity.connectAttempts < 2)
          {
            String storedPassword = Uri.decode(this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid));
            if (!this.activity.netPassword.equals(storedPassword)) {
              this.activity.netPassword = storedPassword;
            }
            this.activity.recordNetRetry();
            this.activity.handler.sendEmptyMessageDelayed(17, 1500L);
          }
          else
          {
            this.activity.recordNetFailed();
            this.activity.handler.sendEmptyMessageDelayed(19, 1500L);
          }
        }
      }
      break;
    // Step 24 is the 12 s timeout armed in step 3. It uses the same retry-or-fail logic as step
    // 23, but it does not check connecting or call removeTimeout.
    case 24: 
      // only react to the timeout of the attempt that is still running
      if ((message.arg1 == this.activity.connectPhase) && (message.arg2 == this.activity.connectAttempts)) {
        if (this.activity.connectPhase == 1)
        {
          this.activity.cancelConnect();
          if (this.activity.connectAttempts < 2)
          {
            String storedPassword = Uri.decode(this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid));
            if (!this.activity.localPassword.equals(storedPassword)) {
              this.activity.localPassword = storedPassword;
            }
            this.activity.recordLocalRetry();
            this.activity.handler.sendEmptyMessageDelayed(3, 1500L);
          }
          else
          {
            this.activity.recordLocalFailed();
            this.activity.handler.sendEmptyMessageDelayed(6, 1500L);
          }
        }
        else if (this.activity.connectPhase == 2)
        {
          this.activity.cancelConnect();
          if (this.activity.connectAttempts < 2)
          {
            String storedPassword = Uri.decode(this.activity.apStore.getPassword(this.activity.ssid + this.activity.bssid));
            if (!this.activity.netPassword.equals(storedPassword)) {
              this.activity.netPassword = storedPassword;
            }
            this.activity.recordNetRetry();
            this.activity.handler.sendEmptyMessageDelayed(17, 1500L);
          }
          else
          {
            this.activity.recordNetFailed();
            this.activity.handler.sendEmptyMessageDelayed(19, 1500L);
          }
        }
      }
      break;
    default: 
      break;
    }
  }
}
