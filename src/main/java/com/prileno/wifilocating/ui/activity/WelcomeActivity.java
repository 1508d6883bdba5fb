package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.SplashConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AdLoader;

/**
 * 启动页：首次使用先同意用户协议，再进入使用引导；之后每次显示闪屏，到时或点击跳过后进入主页。
 * 同时在后台取实时配置（快捷链接、新用户开关）。
 */
public class WelcomeActivity extends Activity {

	/** 闪屏最长停留时间 */
	private static final long SPLASH_MAX_MILLIS = 3000L;

	/** 本机第一次运行此应用（还没有记下过客户端版本） */
	boolean isNewInstall;
	SplashConf splashConf;
	final Handler handler = new Handler();
	SplashWaitThread splashTimer;
	AppPreferences userConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_welcome);

		userConfig = GlobalApplication.getInstance().getAppPreferences();
		splashConf = ConfigHolder.getInstance(this).getManager().getConf(SplashConf.class);

		AdLoader adLoader = new AdLoader();
		isNewInstall = adLoader.getPreviousClientVersion() == 0;
		adLoader.saveClientVersion();

		// Started from the main queue, after the start-up work the application posted there (the map
		// manager that every request reads).
		handler.post(new Runnable() {
			@Override
			public void run() {
				new RealtimeConfigThread(WelcomeActivity.this).start();
			}
		});

		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("userAgreementAgree", false)) {
			showDialog(1);
			return;
		}

		findViewById(R.id.act_welcome_skip).setOnClickListener(new WelcomeSkipClickListener(this));
		findViewById(R.id.act_welcome_link).setOnClickListener(new WelcomeLinkClickListener(this));
		findViewById(R.id.act_welcome_login).setOnClickListener(new WelcomeLoginClickListener(this));

		splashTimer = new SplashWaitThread(this, SPLASH_MAX_MILLIS, AdLoader.isEnabled(), true);
		splashTimer.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1: {
			// 用户协议：勾选同意后才能继续
			View view = LayoutInflater.from(this).inflate(R.layout.dlg_welcome_agreement, null);
			CheckBox agreeBox = (CheckBox) view.findViewById(R.id.dlg_welcome_agreement_cb);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getStringArray(R.array.about_list_name)[2])
					.setView(view)
					.setPositiveButton(R.string.act_welcome_btn_agree, new ConfirmExitListener(this))
					.setNegativeButton(R.string.act_welcome_btn_disagree, new ShowSecondDialogListener(this))
					.create();
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			agreeBox.setOnCheckedChangeListener(new AgreementCheckListener(this, dialog));
			return dialog;
		}
		case 2: {
			// 不同意协议无法使用：返回协议，或按返回键退出
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.act_welcome_disagree_msg)
					.setPositiveButton(R.string.btn_back, new ShowFirstDialogListener(this))
					.create();
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			return dialog;
		}
		}
		return super.onCreateDialog(id);
	}

	/** 进入主页 */
	final void openHome() {
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	/** 同意协议后进入使用引导（登录引导，完成后到主页） */
	final void openUseGuide() {
		startActivity(new Intent(this, LoginGuardActivity.class));
		finish();
	}
}
