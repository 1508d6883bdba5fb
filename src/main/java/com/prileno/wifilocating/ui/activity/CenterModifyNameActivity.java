/*
 * A screen for changing the user's name. It fills the edit field from the intent's userName extra
 * and hooks the action bar save view to a CenterModifyNameClickListener. saveUserName validates
 * the text, shows the progress dialog and sends the new name through WifiPortalManager, with a
 * ModifyNameHandler as callback. The saving flag blocks a second send until hideProgress clears
 * it. showMessage and showServerBusy show top-aligned toasts.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.BaseHandler;
import com.prileno.wifilocating.ui.activity.support.WifiPortalManager;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;
import com.prileno.wifilocating.util.StringUtils;

public class CenterModifyNameActivity extends ActionBarActivity {
	// 打印LOG所用
	private final String TAG = "CenterModifyNameActivity";
	// actionbar
	private ActionBar actionBar;
	// 上下文
	private Context context;
	// 用户名
	String userName;
	// EditText
	EditText nameEdit;
	String newName;
	// 修改用户名时的弹出框
	RotateProgressDialog progressDialog;
	// 保存用户名的回调
	BaseHandler saveCallback = null;
	// 判断是否正在保存用户名，防止重复点击按钮等异常情况
	boolean saving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_center_modify_save_username);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_center_modify_username);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		context = this;

		userName = getIntent().getStringExtra("userName");
		nameEdit = (EditText) findViewById(R.id.act_center_modify_username_et);
		nameEdit.setText(userName);

		if (progressDialog == null) {
			progressDialog = new RotateProgressDialog(context);
		}
		// The dialog can be closed neither by the back key nor by touching outside it, only by
		// hideProgress.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_center_modify_username, menu);
		MenuItem itemSave = menu
				.findItem(R.id.menu_center_modify_username_preservation);
		View viewSave = MenuItemCompat.getActionView(itemSave);
		viewSave.findViewById(R.id.menu_layout_center_mondify)
				.setOnClickListener(new CenterModifyNameClickListener(this));
		return true;
	}

	// ActionBar菜单选择回调
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 校验用户名（4到16个字符）后提交修改
	static void saveUserName(CenterModifyNameActivity activity) {
		activity.userName = activity.nameEdit.getText().toString();
		boolean valid = false;
		// length counts UTF-16 chars, spaces included, so "abc" fails, "abcd" passes, and a
		// 17-character name fails.
		if (StringUtils.isNotBlank(activity.userName)
				&& activity.userName.length() > 3
				&& activity.userName.length() < 17) {
			valid = true;
		} else {
			activity.showToastById(R.string.wifi_center_verification_user_name);
		}
		if (valid) {
			String name = activity.nameEdit.getText().toString();
			// While an earlier save is pending, another tap only shows the check-wifi toast and
			// sends nothing.
			if (!activity.saving) {
				// The handler is created on the first save and reused for all later ones.
				if (activity.saveCallback == null) {
					activity.saveCallback = new ModifyNameHandler(activity);
				}
				if (StringUtils.isNotBlank(name)) {
					if (activity.progressDialog != null) {
						activity.progressDialog.setTitleText(
								activity.getString(R.string.dialog_loading)).setMessage(
								activity.getString(R.string.dlg_progress_running));
						try {
							// A failure to show the dialog is ignored, and the request is still
							// sent.
							activity.progressDialog.show();
						} catch (Exception e) {
						}
					}
					WifiPortalManager.getInstance().requestNickname(
							activity.saveCallback, name);
				}
				// saving stays true until hideProgress runs.
				activity.saving = true;
			} else {
				activity.showToastById(R.string.app_toast_check_wifi);
			}
		}
	}

	static void hideProgress(CenterModifyNameActivity activity) {
		// saving is reset only when a dialog exists, and onCreate always creates one.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.saving = false;
		}
	}

	static void showMessage(CenterModifyNameActivity activity, String message) {
		activity.showToast(message);
	}

	static void showServerBusy(CenterModifyNameActivity activity) {
		activity.showToastById(R.string.act_login_woa_server_busing);
	}

	/*
	 * 弹Toast
	 */
	private void showToast(final String cs) {
		Toast toast = Toast.makeText(CenterModifyNameActivity.this, cs,
				Toast.LENGTH_SHORT);
		// The toast sits at the top, centred, 180 px down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
		toast.show();
	}

	private void showToastById(final int resId) {
		String s = getString(resId);
		showToast(s);
	}
}
