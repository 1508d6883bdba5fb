/*
 * Runs the personal account screen. onCreate sets up the action bar and layout, then routes taps
 * on five rows to onClick. It then either opens the login screen for a result or loads the account
 * details at once through loadUserInfo, which reads them from the app preferences. onClick checks
 * the active network, then opens the backup list, starts a guarded forum sync, shows a fixed
 * toast, or opens the rename screen. onActivityResult handles the replies from the login and
 * rename screens.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AccountUtil;
import com.prileno.wifilocating.util.StringUtils;

public class CloudSyncActivity extends ActionBarActivity implements View.OnClickListener {

	private final String tag = "CloudSyncActivity";


	private RelativeLayout backupLayout;

	private RelativeLayout forumLayout;

	private RelativeLayout actionLayout;

	private RelativeLayout historyLayout;

	private RelativeLayout nicknameLayout;


	private TextView nicknameText;

	private TextView phoneText;
	/**
	 * Created in onCreate and configured in loadUserInfo, so loadUserInfo must not run before
	 * onCreate has built this dialog.
	 */
	ProgressDialog progressDialog;

	private ImageView nicknameIcon;
	
    Context context;
    
    private ProgressHelper progressHelper = new ProgressHelper(this); 
	
	private ActionBar actionBar;

	
	
	/**
	 * Shows the stored mobile number. Only when a nickname is stored does it show that name, hide
	 * the icon and make the row unclickable; otherwise the row stays tappable so a name can be
	 * set.
	 */
	private void loadUserInfo() {
		HandlerThread bizHandlerOfAutoConnect = new HandlerThread(
				"BizHandlerOfAutoConnect", Process.THREAD_PRIORITY_BACKGROUND);
		bizHandlerOfAutoConnect.start();
		bizHandlerOfAutoConnect.quit();

		this.phoneText.setText(GlobalApplication.getInstance().getAppPreferences().getMobileNum());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		userName = GlobalApplication.getInstance().getAppPreferences().getNickName();

		if (StringUtils.isNotEmpty(userName)) {
			nicknameText.setText(this.userName);
			nicknameIcon.setVisibility(View.GONE);
			nicknameLayout.setClickable(false);
		}
		if ("0006".equalsIgnoreCase("0001")) {
			forumLayout.setVisibility(View.GONE);
		}
	}
	
	final void showToast(String message) {
		Toast toast = Toast.makeText(CloudSyncActivity.this, message, Toast.LENGTH_SHORT);
		// The toast sits near the top, 180 pixels down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
		toast.show();
	}
	
	/**
	 * Unlike showToast, this uses the default toast position.
	 */
	private void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CODE_DISPLAYNAME is used for both the login screen and the rename screen, so
		// their results share this branch.
		switch (requestCode) {

		case REQUEST_CODE_DISPLAYNAME:
			// Result 9 reloads the account details, 10 closes this screen, and 11 carries a new
			// nickname under "userName". Any other code, including a cancel, changes nothing.
			switch (resultCode) {
			case 9:
				loadUserInfo();
				break;
			case 10:
				this.finish();
				break;
			case 11:
				// Assumes the reply intent is present; a null data would throw
				// NullPointerException here.
				String returnName = data.getStringExtra("userName");
				if (StringUtils.isNotEmpty(returnName)) {
					// Only the row is updated here; the userName field keeps its earlier value.
					nicknameText.setText(returnName);
					nicknameIcon.setVisibility(View.GONE);
					nicknameLayout.setClickable(false);
				}
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Connectivity is checked on every click, even for rows that do not need it. Having no
		// active network counts as not connected.
		ConnectivityManager connMgr = (ConnectivityManager) this
		.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
		boolean connected = networkInfo != null ? 
				networkInfo.isConnected() : false; 
		
		switch (view.getId()) {

		case R.id.act_user_center_backup_relayout:
			GetBackUpListActivity.start(this);

			break;

		case R.id.act_user_center_forum_relayout:
			if (!connected) {
				showShortToast(getString(R.string.act_wifi_cloud_sync_no_available_network));
				break;
			}
			//forum
			if (syncing == false) {
				// The flag is set before the dialog and task start, so repeated taps cannot launch
				// a second ForumSyncTask. Nothing in this class clears the flag.
				syncing = true;
			   progressHelper.show(getResources().getString(R.string.dlg_progress_running));
			   new ForumSyncTask(this).execute();
			}

			break;

		case R.id.act_user_center_acttion_relayout:
			// The action row and the history row both show this fixed message near the top of the
			// screen.
			this.showToast("功能暂未推出");
			break;

		case R.id.act_user_center_history_relayout:
			this.showToast("功能暂未推出");

			break;

		case R.id.act_user_center_nonickname_relayout:
			if (!connected) {
				showShortToast(getString(R.string.act_login_woa_nointernet));
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, CenterModifyNameActivity.class);
			intent.putExtra("userName", this.userName);
			// The current nickname is sent along under "userName", and the rename reply is handled
			// by result 11 in onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_DISPLAYNAME);
			break;
		}
	}
	boolean syncing = false;
	private String userName;
	
	 private static final int REQUEST_CODE_DISPLAYNAME = 1;
    
	@Override
		  protected void onCreate(Bundle savedInstanceState) {
			  super.onCreate(savedInstanceState);
			  context = this;
			  
				actionBar = getSupportActionBar();
				actionBar.setTitle(R.string.act_wifi_cloud_sync_personal_account);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
				
				// Each findViewById below finds its view only after this layout is set.
				this.setContentView(R.layout.act_user_center);
				
				nicknameText = (TextView) findViewById(R.id.act_user_center_nonickname_tv);
				phoneText = (TextView) findViewById(R.id.act_user_center_phone_tv);

				backupLayout = (RelativeLayout) findViewById(R.id.act_user_center_backup_relayout);
				forumLayout = (RelativeLayout) findViewById(R.id.act_user_center_forum_relayout);
				actionLayout = (RelativeLayout) findViewById(R.id.act_user_center_acttion_relayout);
				historyLayout = (RelativeLayout) findViewById(R.id.act_user_center_history_relayout);
				nicknameLayout = (RelativeLayout) findViewById(R.id.act_user_center_nonickname_relayout);
			
				nicknameIcon = (ImageView) findViewById(R.id.act_user_center_nonickname_ico);

				progressDialog = new ProgressDialog(this);

				backupLayout.setOnClickListener(this);
				forumLayout.setOnClickListener(this);
				actionLayout.setOnClickListener(this);
				historyLayout.setOnClickListener(this);
				nicknameLayout.setOnClickListener(this);

				// If login is needed, the details load later, through result 9 in
				// onActivityResult. The login screen is also passed the "autofinish" flag.
				if (AccountUtil.needsLogin()) {
					Intent intent = new Intent(this,
							LoginWoaActivity.class);
					intent.putExtra("autofinish", true);
					startActivityForResult(intent, REQUEST_CODE_DISPLAYNAME);
				} else {
					this.loadUserInfo();						
				}		 
		  }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Here the up arrow goes through onBackPressed instead of calling finish directly.
			this.onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
