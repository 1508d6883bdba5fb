/*
 * Shows the forum login screen and picks its path from the user id stored in app preferences. With
 * no id, it fetches the WifiPortalManager singleton and reveals the login dialog container. With
 * an id, it shows a blocking progress dialog and starts a LoginCheckThread on this activity. The
 * static helpers take the activity as an argument, so they can reach its dialog and context
 * without an instance method.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.LocationCallback;
import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;

public class LoginForumActivity extends Activity{
	private final String tag="";
	
	private WifiPortalManager supportManager=null;

	private RelativeLayout dlgContainer;
	private LocationCallback dataHelper=null;
	private String userToken;
	ProgressDialog progressDialog;

	Handler handler=null;

	static void hideProgress(LoginForumActivity activity){
		// Needs onCreate to have run first, since progressDialog is only created there.
		activity.progressDialog.hide();
	}

	static void showRequestFailedToast(LoginForumActivity activity){
		Toast toast=Toast.makeText(activity, activity.getString(R.string.act_appwall_reqforum_failed), Toast.LENGTH_SHORT);
		// Pins the toast to the top centre, offset 180 pixels down.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 180);
		toast.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_loginforum);

		this.dlgContainer=(RelativeLayout) this.findViewById(R.id.act_loginforum_dlgcontainer);

		progressDialog=new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		handler=new Handler();

		this.userToken=GlobalApplication.getInstance().getAppPreferences().getUhid();
		// TextUtils.isEmpty treats both null and an empty string as no stored id.
		if(TextUtils.isEmpty(this.userToken)){
			if(supportManager==null){
				supportManager=WifiPortalManager.getInstance();
			}
			//popup login dialog
			this.dlgContainer.setVisibility(View.VISIBLE);
		}
		else{
			progressDialog.setMessage(getString(R.string.dlg_progress_running));
			progressDialog.show();

			new LoginCheckThread(this).start();
		}
	}

	@Override
	protected void onDestroy() {
		if(progressDialog!=null)
			progressDialog.dismiss();

		super.onDestroy();
	}

}
