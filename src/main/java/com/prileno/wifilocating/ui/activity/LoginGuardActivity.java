/*
 * Gates entry to the home screen behind an automatic account login. If the guide-register flag is
 * off, or there is neither a network nor a ready SIM, it marks the account anonymous and opens
 * HomeActivity. With a network, it asks WifiPortalManager for a dhid under a 20-second timeout.
 * With only a ready SIM, it watches the mobile_data setting, switches mobile data on by reflection
 * and posts msgSimWait after 10 seconds for LoginGuardHandler. Leaving through openHomeActivity or
 * onDestroy unregisters the observer, which also switches data back off.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AccountUtil;
import com.prileno.wifilocating.util.ReflectionHelper;
import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.login.LoginState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LoginGuardActivity extends Activity{
	private final String tag="LoginGuardActivity";

	/**
	 * Message codes for LoginGuardHandler; this class itself only posts msgSimWait and msgTimeout.
	 */
	static final int msgSimWait=1;
	static final int msgNetworkCheck=2;
	static final int msgNoSim=3;
	static final int msgTimeout=4;


	int networkChecksLeft=5;

	ConnectivityManager connectivityManager;
	Handler handler;

	private ContentObserver mobileDataObserver=null;


	/**
	 * Calls ConnectivityManager.setMobileDataEnabled through reflection. If the lookup returns
	 * null nothing happens, and any exception is swallowed, so a failure is silent.
	 */
	private void setMobileData(boolean state) {
		try {
			Method setMobileDataEnableMethod = ReflectionHelper.getMethod(ConnectivityManager.class, "setMobileDataEnabled", new Class[]{boolean.class});

			if (setMobileDataEnableMethod != null) {
				ReflectionHelper.invoke(setMobileDataEnableMethod, connectivityManager,state);
			}
		} catch (Exception ex) {
		}
	}

	private void unregisterMobileDataObserver(){
		if(mobileDataObserver!=null){
			getContentResolver().unregisterContentObserver(mobileDataObserver);
			// Nulling the field makes later calls no-ops, so proceedToHome followed by
			// openHomeActivity and onDestroy unregisters and switches data off only once.
			mobileDataObserver=null;
			setMobileData(false);
		}
	}

	final void startAutoLogin(){
		// The timeout is armed before the request, so the handler still receives msgTimeout if no
		// reply ever arrives.
		handler.sendEmptyMessageDelayed(msgTimeout, 20*1000);

		WifiPortalManager.getInstance().requestDhid(new LoginGuardCallback(this));
	}

	/**
	 * 退出Guard账户登录页面，开始用户交互
	 */
	final void proceedToHome(){
		unregisterMobileDataObserver();

		// Only this path marks the account anonymous; calling openHomeActivity directly leaves the
		// account as it is.
		AccountUtil.setAnonymous();
		openHomeActivity();
	}

	final void openHomeActivity(){
		unregisterMobileDataObserver();

		GlobalApplication.getInstance().getAppPreferences().markGuardFinished();
		LoginState.reset();

		Intent intent=new Intent(this,HomeActivity.class);
		// CLEAR_TOP removes any activities above an existing HomeActivity in the task, and finish
		// drops this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public final boolean isMobileDataEnabled() {
		boolean state=false;
		try{
			// Reads ConnectivityManager's private mService object and calls its
			// getMobileDataEnabled; any reflection failure returns false.
			Field iConnectivityManagerField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);

			Method getMobileDataEnabledMethod = Class.forName(iConnectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);

			state =  (Boolean) getMobileDataEnabledMethod.invoke(iConnectivityManager);
		}
		catch(Exception e){}

		return state;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_login_guard);

		if (CoopFeatureFlags.isGuideRegisterEnabled()==false){
			// Returning before the handler is created leaves it null, which is why onDestroy
			// checks it.
			proceedToHome();
			return;
		}
		
		handler=new LoginGuardHandler(this);
		
		connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
		if(activeNetInfo!=null && activeNetInfo.isAvailable()){
			startAutoLogin();
		}
		else{
			TelephonyManager phone = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			boolean isPhone = (phone.getSimState() == TelephonyManager.SIM_STATE_READY);
			if(isPhone){
				mobileDataObserver=new LoginGuardSmsObserver(this, handler);
				getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), false, mobileDataObserver);
				setMobileData(true);

				handler.sendEmptyMessageDelayed(msgSimWait, 10*1000);
			}
			else{
				proceedToHome();
			}
		}
	}


	@Override
	protected void onDestroy() {
		unregisterMobileDataObserver();
		if(handler!=null){
			// Drops any pending msgSimWait or msgTimeout so they cannot reach a destroyed
			// activity.
			handler.removeCallbacksAndMessages(null);
		}
		handler=null;
		super.onDestroy();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed, so the user cannot leave this screen with it.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
