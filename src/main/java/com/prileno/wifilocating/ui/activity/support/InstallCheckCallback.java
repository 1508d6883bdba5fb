package com.prileno.wifilocating.ui.activity.support;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.WindowManager;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.listener.ScanListener;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
final class InstallCheckCallback implements ScanListener{
	final HashMap promoParams;
	final PromoHandler promoHandler;
	
	InstallCheckCallback(PromoHandler promoHandler, HashMap promoParams){
		this.promoHandler = promoHandler;
		this.promoParams = promoParams;
	}

	@Override
	public void onWifiEnabled() {
		String pkg = (String)promoParams.get("pkg");
		PackageManager pm = GlobalApplication.getInstance().getPackageManager();
		try{
			pm.getPackageInfo(pkg, 0);
			Handler handler = new Handler(GlobalApplication.getInstance().getMainLooper());
			DelayedCheckTask task = new DelayedCheckTask(this, this);
			handler.postDelayed(task, 100);
		}catch(PackageManager.NameNotFoundException e){
	        boolean isAtHome = AdLoader.isHomeInForeground();  
	        
	        if(!isAtHome){
				return;
			}
	        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalApplication.getInstance());
	        builder.setTitle(R.string.kb_install_dialog_title);
	        String slogan_sen = (String)promoParams.get("slogan_sen");
	        String slogan_man = (String)promoParams.get("slogan_man");
	        slogan_sen = slogan_sen + "-" +  slogan_man;
	        // building dialog
	        builder.setMessage(GlobalApplication.getInstance().
	        		getString(R.string.kb_install_dialog_msg, slogan_sen));
	        builder.setNegativeButton(R.string.kb_install_dialog_btn_cancel, null);
	        builder.setPositiveButton(R.string.kb_install_dialog_btn_sure, 
	        		new InstallDialogClickListener(this));
	        
	        // show the dialog
    		if(null != AdLoader.installDialog && AdLoader.installDialog.isShowing()){
    			AdLoader.installDialog.dismiss();
    		}
    		AdLoader.installDialog = builder.create();
    		AdLoader.installDialog.setCanceledOnTouchOutside(false);
    		AdLoader.installDialog.setCancelable(true);

    		AdLoader.installDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    		AdLoader.installDialog.show();

    		StatRecorder.getInstance().recordFunctionUse("bindmsg"+(String)promoParams.get("id"));
    		
    		Handler handler = new Handler(GlobalApplication.getInstance().getMainLooper());
    		StickyServiceTask task = new StickyServiceTask(this, this);
			handler.postDelayed(task, 100);
		}
	}

	@Override
	public void onAccessPointChanged(AccessPoint accesspoint) {

	}

	@Override
	public void onConnectionStateChanged(String name, NetworkInfo.DetailedState detailedstate) {

	}

	@Override
	public void onWifiDisabled() {

	}
};
