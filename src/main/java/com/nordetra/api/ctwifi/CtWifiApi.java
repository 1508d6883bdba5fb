package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * WiFi认证客户端接口，提供授权校验、登录和注销等功能。
 * 授权文件ctwifiapi.lic和puk.dat应放在assets根目录下。
 */
public class CtWifiApi {
	Context context;
	LoginController client;
	ListenerWrapper listenerWrapper;
	boolean autoReconnect = true;
	
	Licence licence;
	// 心跳定时器和任务
	Timer heartbeatTimer;
	TimerTask heartbeatTask;
	LogoutReporter reporter;
	// 保存最后登录、注销日志的参数
	public static final String LASTLOGININFO="lastLoginInfo";
	public static final String LASTLOGIN_STATE="LOGINSTATE";
	public static final String LASTLOGIN_LOGINTIME="LOGINTIME";
	public static final String LASTLOGIN_DURATION="lastduration";
	public static final String LASTLOGIN_ACCOUNT="lastaccount";
	public static final String LASTLOGIN_LASTFLUX="lastflux";	
	
	/** 保存最后一次成功登录时间，用于{@link #getTimeLeft()}的结算 */
	long loginStartTime = -1;
	private int remainingSeconds = -1;
	/** 首次查询剩余时间的时刻，作为剩余时间结算的基准 */
	long timeLeftBase = -1;
	/** 登录成功时的流量计数，用于登录日志结算 */
	long fluxBase = 0;
	/** 是否已经初始化 */
	private boolean initialized = false;
	boolean loginDone = false;

	private Timer delayTimer = null;
	public static final int LOGIN_SUCCESS = 0;	
	/**
	 * 表示登录失败.
	 */
	public static final int LOGIN_FAILED_CONNECTED = -1;

	/*
	 * ---------------------- Preference，用于记录用户的帐号密码
	 */
	public static final String SP_NAME = "NORDETRA_CTWIFI";

	public static final String SP_NAME_ACCOUNT = "LAST_LOGIN_ACCOUNT";

	public static final String SP_NAME_PWD = "LAST_LOGIN_PWD";

	public static final String SP_NAME_KEY = "LAST_LOGIN_INFO";

	/**
	 * 检查是否是登录卡
	 */
	public static boolean isTimeCard(String card) {
		// Accepts exactly W6 (either case) followed by ten digits.
		return Pattern.compile("^W6[0-9]{10}$", Pattern.CASE_INSENSITIVE)
				.matcher(card).find();
	}
	
	/**
	 * 停止登录过程
	 */
	public void cancelLogin() {
		if (client != null) {
			client.cancel();
		}
	}

	/**
	 * 获取登录的时间.
	 * 
	 * @return 返回登录时长，单位是秒；未登录时返回-1
	 */
	public int getLoginTime() {
		// The cast applies before the division, so milliseconds past about 24 days overflow int.
		return loginStartTime > 0 ? (int) (System.currentTimeMillis() - loginStartTime) / 1000
				: -1;
	}

	/**
	 * 获取状态码对应的描述消息.
	 * 
	 * @param code
	 *            状态码
	 * @return 描述信息；未初始化或授权无效时返回null
	 */
	public String getStatusMsg(int code) {
		// Also returns null after release, since initialized is then false.
		return initialized && licence.isValid() && !licence.isExpired() ? client.getMessage(code) : null;
	}

	/**
	 * 获取剩余时间秒数
	 * 
	 * @return 时间的计算单位是 秒
	 */
	public int getTimeLeft() {		
		// Not logged in or an unusable licence gives -1.
		if (loginStartTime == -1 || !licence.isValid() || licence.isExpired()) {
			return -1;
		}
		
		// 当前剩余时间使用基准时刻和首次查询时返回的数值（ms）来结算
		if (timeLeftBase == -1) {
			// 首次，将记录基准时刻
			timeLeftBase = System.currentTimeMillis();
			// 拿到初始值
			remainingSeconds = client.getBalance();
			
			return remainingSeconds / 1000;
		} else if (remainingSeconds != -1) {
			// Balance is in milliseconds: 90000 read 30 s ago leaves 60000, reported as 60.
			int timeLeft = remainingSeconds - (int) (System.currentTimeMillis() - timeLeftBase);
			
			return timeLeft > 0 ? timeLeft / 1000 : 0;
		} else {
			return -1;
		}
	}	

	/**
	 * 获取应用的版本标签，格式为 versionName#versionCode。
	 * @param context
	 * @return 版本标签；出错时抛出IllegalStateException
	 */
	private static String getVersionTag(Context context) {
		try {
			PackageManager pm = context.getPackageManager();

			String pkName = context.getPackageName();

			PackageInfo pkInfo = pm.getPackageInfo(
					pkName,
					0);
			
			return String.format("%s#%d", pkInfo.versionName,
					Integer.valueOf(pkInfo.versionCode));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param listener dialer的回调接口函数
	 */
	public void init(Context context, IDialerListener listener) {
		// A second call does nothing until release resets the flag.
		if (initialized) {
			// 已经被初始化
			return;
		}
		
		initialized = true;
		this.context = context.getApplicationContext();
		
		loginDone = false;
		
		try {
			listenerWrapper = new ListenerWrapper(this, listener);
			
			heartbeatTimer = new Timer();
			
			TelephonyManager telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			new StringBuilder(String.valueOf(telephonyManager.getSubscriberId())).append("@")
					.append(telephonyManager.getDeviceId());
	
			this.context.getPackageName();
	
			getVersionTag(this.context);
	
			reporter = new LogoutReporter(this.context);
			
			// 初始化授权
			InputStream is=this.context.getAssets().open("ctwifiapi.lic"), mInput=this.context.getAssets().open("puk.dat");
			licence = new Licence(this.context, is,mInput);
			mInput.close();
			is.close();
			
			// On an invalid or expired licence init returns without creating client, so later
			// calls that use client must check the licence first.
			if (!licence.isValid()) {
				listenerWrapper.onLicenceStateMessage(0);
				return;
			} else if (licence.isExpired()) {
				listenerWrapper.onLicenceStateMessage(1);
				return;
			}
		} catch (IOException e) {
			// Raised as well when puk.dat cannot be opened.
			throw new RuntimeException("licence file ‘ctwifiapi.lic’ not found in asset.", e);
		}
		
		// 创建对象
		client = new CtWifiSession(this.context, listenerWrapper);
		client.setSecret(licence.properties.get("org"));
		
		new TrafficCounter();
	}
	
	/**
	 * 是否通过认证.
	 * 
	 * @return 已登录时返回true
	 */
	public boolean isLogined() {
		return loginStartTime != -1;
	}

	/**
	 * 登录
	 * @param userName 用户名
	 * @param password 密码
	 * @param timeoutSeconds 登录过程超时时间（秒）
	 * @return 登录结果码；未初始化返回-5，帐号格式无效返回-2
	 */
	public int login(String userName, String password, int timeoutSeconds) {
		if (!initialized) return -5; // 未初始化
		
		loginDone = false;
		
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			
			heartbeatTask = null;
		}
		
		// Username format is checked before the licence, so a bad name returns -2 even with no
		// valid licence.
		if (TextUtils.isEmpty(userName) || !isTimeCard(userName)) {
			return -2;
		}
		
		// An unusable licence returns 0, the same value as LOGIN_SUCCESS.
		if (!licence.isValid() || licence.isExpired()) {
			return 0;
		}

		// 创建登录超时时钟
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}

		// A timeout of zero or less schedules no timer; the seconds are converted to milliseconds.
		if (timeoutSeconds > 0) {
			LoginTimeoutTask task = new LoginTimeoutTask(this);
			if (delayTimer == null) {
				delayTimer = new Timer();
			}

			delayTimer.schedule(task, timeoutSeconds * 1000);
		}

		return client.login(userName, password, "wlan.portal.example");
		
	}

	/**
	 * Called by the listener on every login result so a finished login cannot later fire the
	 * timeout task.
	 */
	final void cancelDelayTimer() {
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
	}
	
	/**
	 * 注销操作
	 * 
	 * @param delaySeconds
	 *            延时注销的时间，单位是秒
	 */
	public void logout(int delaySeconds) {
		// Cancels any pending login timeout before the delayed logout timer is set up.
		if (!initialized) return;
		
		loginDone = false;
		
		// 取消登录
		cancelDelayTimer();
		
		// 创建延时注销timer
		if (delaySeconds > 0) {
			LogoutTimeoutTask task = new LogoutTimeoutTask(this);
			if (delayTimer == null) {
				delayTimer = new Timer();
			}
			
			delayTimer.schedule(task, delaySeconds * 1000);
		}
		
		// 注销标记
		SharedPreferences sp=context.getSharedPreferences("LASTLOGININFO", Context.MODE_PRIVATE);
        
		boolean savedLoggedIn=sp.getBoolean(LASTLOGIN_STATE, false);

		// The stored flag allows logging out a session from an earlier run even when this instance
		// never saw the login.
		boolean logined = savedLoggedIn || isLogined();
		
		if (!logined || !licence.isValid() || licence.isExpired()) {
			return;
		}
		
		// 停止掉心跳timer
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
		}
		
		// 准备参数
		String tAccount = client.getUserName();
		getLoginTime();
		TrafficCounter.getTrafficBytes();
		
		long tStartTime=loginStartTime;
		
		// Falls back to the values saved by the heartbeat when this instance has no session of its
		// own.
		if (client.getUserName() == null || tStartTime == -1) {
            // Preference
            tAccount=sp.getString(LASTLOGIN_ACCOUNT, "");                    
            
            Long.valueOf(sp.getString(LASTLOGIN_DURATION, "0"))
                    .longValue();     
            Long.valueOf(sp.getString(LASTLOGIN_LASTFLUX, "0"))
                    .longValue();
            tStartTime=Long.valueOf(sp.getString(LASTLOGIN_LOGINTIME, "-1"));
        }
			
		// 报告注销
		reporter.report(
				1,
				String.valueOf(tStartTime / 1000), // 登录时间
				tAccount, // 帐号
				String.valueOf(getLoginTime() / 1000), // 登录时长
				String.valueOf(TrafficCounter.getTrafficBytes() - fluxBase), // 流量
				null,
				null,
				null,
				null);
		// 注销
		client.logout();
		
		// Cleared after the report so the duration and start time above still describe the ending
		// session.
		loginStartTime = -1;
		timeLeftBase = -1;
	}

	/**
	 * 释放资源，放弃client的引用.该方法将使api对象失去用处.
	 */
	 public void release() {
		 // After release, init may be called again to set everything up anew.
		 if (!initialized) return;
		 
		// 停掉心跳timer
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		
		// 强行取消延时注销
		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
		
		loginDone = false;
		
		// 取消对应的对象引用
		reporter = null;
		
		licence = null;
		client = null;
		
		initialized = false;
		listenerWrapper = null;
		
		context = null;
	}

	 /**
	  * 设定调试模式
	  * @param debug
	  */
	public void setDebug(boolean debug) {
		HttpRequester.setDebug(debug);
	}

	/**
	 * 认证过程的回调接口.
	 */
	public interface IDialerListener {
		/** 登录结果，0为成功 */
		void onLoginResult(int code);

		/** 登录进度：状态码、当前步骤、总步骤数 */
		void onLoginStatusMessage(int code, int currentStep, int totalStep);

		/** 注销状态，101为成功 */
		void onLogoutStatusMessage(int code);

		/** 授权状态：0无效，1过期；在线校验时为服务器返回码 */
		void onLicenceStateMessage(int code);

		/** 心跳检测发现连接丢失 */
		void onConnectionLost();
	}
}
