/*
 * Logs a user in by mobile number and a verification code, after first trying an automatic login.
 * onCreate quits with a toast when no network is connected. Otherwise it builds the form and shows
 * a loading dialog. If the guide-register flag is on, it asks WifiPortalManager for a dhid through
 * LoginWoaCallback while autoLoginRunning blocks the back key; if not, it goes straight to
 * initCountries, which fills the country picker and reveals the form. customMobileLogin submits
 * the country code and number and starts a 60-second countdown run by LoginWoaCountdownHandler.
 * Once sessionId is set, btnConfirm submits the code. finishLogin returns result 9 under the
 * autofinish extra, and the cancelling paths return 10.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AccountUtil;
import com.prileno.wifilocating.util.LocaleUtils;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.support.SpinnerDialog;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;
import com.prileno.woa.CountryTable;
import com.prileno.woa.android.CountryInfo;
import com.prileno.woa.android.WoaSdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginWoaActivity extends ActionBarActivity implements TextWatcher {
	private final String tag=LoginWoaActivity.class.getSimpleName();

	private ActionBar actionBar;

	private LinearLayout formBox;
	private EditText mobileInput=null;
	private EditText codeInput=null;
	TextView countryCodeText;
	private RotateProgressDialog loadingDialog;
	ProgressDialog progressDialog=null;
	Button confirmButton=null;
	Button mobileLoginButton=null;

	/**
	 * Seconds shown on the disabled request button; reset to 60 on each request.
	 */
	int countdown=60;
	Handler timerHandler;

	String sessionId;
	/**
	 * Whether the code field was empty at the last updateConfirmState while a session existed;
	 * btnCancel uses it to choose between closing and clearing.
	 */
	private boolean codeEmpty=false;

	boolean autoFinish=false;
	private Map<String, CountryInfo> countryCodes;
	private RelativeLayout countryBg;
	SpinnerDialog countryPicker;
	/**
	 * Stays -1 unless initCountries finds an entry whose code is "86".
	 */
	private int selectedCountryIndex=-1;

	final void updateConfirmState(){
		// Does nothing until sessionId is set, so confirm stays disabled from onCreate. Example:
		// mobile "5551234" with code "" keeps confirm disabled and sets codeEmpty; typing "1234"
		// then enables it.
		if(!TextUtils.isEmpty(sessionId)){
			String mobile=mobileInput.getText().toString();
			String verification=codeInput.getText().toString();

			if(StringUtils.isNotEmpty(mobile) && StringUtils.isNotEmpty(verification)){
				confirmButton.setEnabled(true);
				codeEmpty=false;
			}
			else
				confirmButton.setEnabled(false);

			if(StringUtils.isNotEmpty(verification)){
				codeEmpty=false;
			}
			else
				codeEmpty=true;
		}
	}


	@Override
	public void afterTextChanged(Editable s) {
		// Fires for both inputs, since onCreate registers this activity as the watcher on each.
		updateConfirmState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	boolean autoLoginRunning=false;

	/**
	 * Clears the flag that makes onKeyDown swallow the back key; always returns false.
	 */
	static boolean stopAutoLogin(LoginWoaActivity activity){
		activity.autoLoginRunning=false;
		return false;
	}

	final void initCountries(){
		WoaSdk.init(this);
		
		// LinkedHashMap keeps table order, so position i in values() and in the picker list refer
		// to the same entry.
		Map<String,CountryInfo> countries=new LinkedHashMap<String, CountryInfo>(0);
		for(int i=0;i<CountryTable.ENTRIES.length;i++){
				countries.put(CountryTable.ENTRIES[i][0], new CountryInfo(CountryTable.ENTRIES[i][1],
																	CountryTable.ENTRIES[i][0],
																	CountryTable.ENTRIES[i][2],
																	CountryTable.ENTRIES[i][3],
																	CountryTable.ENTRIES[i][4]));
		}
		
		countryCodes=countries;
		
		Object[] o = countryCodes.values().toArray();
		ArrayList<String> countryItems = new ArrayList<String>();
		int size=countryCodes.size();
		
		// Chinese locales list local names and others list English names. Both pick the entry
		// coded "86" as the default, and the last one wins if several match.
		if(LocaleUtils.isChinese()){
			for(int i=0;i<size;i++){
				countryItems.add(((CountryInfo)o[i]).getLocalName());
				
				if("86".equalsIgnoreCase(((CountryInfo)o[i]).getCode()))
					selectedCountryIndex=i;
			}
		}
		else{
			for(int i=0;i<size;i++){
				countryItems.add(((CountryInfo)o[i]).getEnglishName());
				
				if("86".equalsIgnoreCase(((CountryInfo)o[i]).getCode()))
					selectedCountryIndex=i;
			}
		}
		
		countryPicker.setItems(countryItems);
		
		countryPicker.setOnItemSelectedListener(new LoginWoaCountryListener(this));
		countryPicker.setSelection(selectedCountryIndex);
		
		// The form is revealed only after the picker has its items and selection.
		loadingDialog.hide();
		formBox.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar=getSupportActionBar();
		actionBar.setTitle(R.string.act_login_woa_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		
		ConnectivityManager cMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo=cMgr.getActiveNetworkInfo();
		boolean haveInternet=false;
		// A null NetworkInfo means no active network, so haveInternet stays false.
		if(networkINfo!=null)
			haveInternet=networkINfo.isConnected();

		Intent intent=getIntent();
		if(intent!=null){
			autoFinish=intent.getBooleanExtra("autofinish", false);
		}

		if(!haveInternet){
			this.showToast(getString(R.string.act_login_woa_nointernet));
			
			// Result 10 is set only under autofinish. Returning before setContentView leaves the
			// dialogs null, which is why onDestroy checks them.
			if(autoFinish)
				setResult(10);
			finish();
			return ;
		}

		setContentView(R.layout.act_login_woa);

		timerHandler = new LoginWoaCountdownHandler(this);

		formBox=(LinearLayout)findViewById(R.id.act_login_woa_form_box);
		mobileInput=(EditText)findViewById(R.id.etMobile);
		codeInput=(EditText)findViewById(R.id.etverificationCode);
		countryCodeText=(TextView)findViewById(R.id.tv_input_code_country);
		countryBg=(RelativeLayout)findViewById(R.id.act_login_country_bg);
		loadingDialog= new RotateProgressDialog(this);
		progressDialog = new ProgressDialog(this);
		mobileLoginButton = ((Button) findViewById(R.id.btnMobileLogin));
		confirmButton = ((Button) findViewById(R.id.btn_confirm));
		confirmButton.setEnabled(false);

		// Prefills the number saved in preferences unless the account is anonymous.
		if(!AccountUtil.isAnonymous())
			mobileInput.setText(GlobalApplication.getInstance().getAppPreferences().getMobileNum());

		mobileInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		
		countryPicker = new SpinnerDialog(this);
		countryPicker.setTitleText("请选择国家").setAnchorView(findViewById(R.id.act_login_country_bg));

		loadingDialog.showWithMessage(getString(R.string.dialog_loading), getString(R.string.act_login_woa_autologin));
		// Set before the request so the back key is swallowed while the loading dialog shows.
		autoLoginRunning=true;
		
		if(!CoopFeatureFlags.isGuideRegisterEnabled()){
			// Auto-login is skipped entirely, so the flag is cleared and the form is shown right
			// away.
			autoLoginRunning=false;
			initCountries();
			return;
		}
		
		WifiPortalManager.getInstance().requestDhid(new LoginWoaCallback(this));
	}

	@Override
	protected void onDestroy() {
		if(loadingDialog!=null)
			loadingDialog.dismiss();

		if(progressDialog!=null)
			progressDialog.dismiss();

		super.onDestroy();
	}

	final void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// During auto-login the key is consumed. Otherwise result 10 is set even without
			// autofinish, and the event still reaches super.
			if(autoLoginRunning)
				return true;
			
			setResult(10);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	static void finishLogin(LoginWoaActivity activity)
	{
		// Under autofinish the caller gets result 9; otherwise HomeActivity is opened. Either way
		// this screen finishes.
		if (activity.autoFinish)
		{
			activity.setResult(9);
		} else
		{
			Intent intent = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			setResult(10);
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 根据传入的国家/地区名称查询区域代码
	 */
	public final String getCountryCode(String country){
		String code="86";	//注意默认代码
		
		// Chinese locales look the name up as a map key, while others scan for an English name
		// that matches ignoring case. A null name, a map not yet built by initCountries, or no
		// match all yield "86".
		if(LocaleUtils.isChinese()){
			if(country==null)
				return code;
			
			if(countryCodes==null)
				return code;
			
			CountryInfo info=countryCodes.get(country);
			if(info==null)
				return code;
			
			return info.getCode();
		}
		else{
			if(country==null)
				return code;
			
			if(countryCodes==null)
				return code;
			
			for(Map.Entry<String, CountryInfo> iter: countryCodes.entrySet()){
				CountryInfo info=iter.getValue();
				if(info.getEnglishName().equalsIgnoreCase(country))
					return info.getCode();
			}
			
			return code;
		}
	}
	
	public void btnBack(View v){
		// Calls the base onBackPressed directly, so the autoLoginRunning guard in onKeyDown does
		// not apply and no result is set.
		super.onBackPressed();
	}

	public void btnConfirm(View v){
		// Without a session the tap is ignored; a non-numeric code shows a retry toast instead of
		// submitting.
		if(!TextUtils.isEmpty(sessionId)){
			String code=codeInput.getText().toString();
			if(StringUtils.isNumeric(code)){
				progressDialog.setTitle(R.string.act_login_woa_dlg_submit_verificationcode_title);
				progressDialog.setMessage(getResources().getString(R.string.act_login_woa_dlg_submit_verficationcode_msg));
				progressDialog.show();
				WifiPortalManager.getInstance().requestVcdRegistration(new LoginWoaLoginCallback(this), sessionId, code);
			}
			else
				Toast.makeText(this, R.string.act_login_woa_submit_vericationcode_error_retry, Toast.LENGTH_SHORT).show();
		}
	} //end of btnConfirm

	public void btnCancel(View v) {
		// With a typed code, the first tap clears it and a second tap closes the screen.
		if(codeEmpty || TextUtils.isEmpty(codeInput.getText())){
			if(autoFinish)
				setResult(10);
			finish();
		}
		else
		{
			codeInput.setText("");
			updateConfirmState();
		}
	}

	public void btnFinish(View v){
		if(autoFinish)
			setResult(10);
		finish();
	}

	public void customMobileLogin(View v){
		String mobile=mobileInput.getText().toString();
		if(StringUtils.isNumeric(mobile)){
			// The button is disabled and the countdown started before the request, so repeated
			// taps cannot resend during the 60 seconds.
			mobileLoginButton.setEnabled(false);
			mobileLoginButton.setBackgroundResource(R.drawable.user_login_get_ver_pressed);
			countdown=60;
			mobileLoginButton.setText(String.format(getString(R.string.act_login_woa_wait_60_seconds), countdown));
			// Removing pending what-0 ticks keeps a restart from running two countdowns at once.
			timerHandler.removeMessages(0);
			timerHandler.sendEmptyMessageDelayed(0, 1000);
			progressDialog.setTitle(R.string.act_login_woa_dlg_submitmobile_title);
			progressDialog.setMessage(getResources().getString(R.string.act_login_woa_dlg_submitmobile_msg));
			progressDialog.show();
			
			String country=countryPicker.getSelectedItem();
			String country_code=getCountryCode(country);
			
			// Sends the country code, a hyphen and the digits, e.g. "86-5551234" when no picker
			// entry matches.
			WifiPortalManager.getInstance().requestDhidWithText(new LoginWoaResultHandler(this), country_code+"-"+mobile);
		}
		else
		{
			Toast.makeText(this, R.string.act_login_woa_invalid_mobile_tip, Toast.LENGTH_SHORT).show();
		}
	} //end of customMobileLogin
}
