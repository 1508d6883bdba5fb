/*
 * Sets up a dialog whose title follows the ConnectMode, whose body is the inflated
 * lt_dlg_wifilist_ap_share layout, and whose buttons go to PasswordDialogButtons. buildContent
 * then hands the content view, access point and both flags to a ConnectResult controller, which is
 * reached through getController. As a PasswordDialogView it lets that controller relabel the ok
 * and cancel buttons and fetch the positive button.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.ConnectResult;
import com.prileno.wifilocating.ui.activity.support.PasswordDialogView;

/**
 * Dialog for connecting to, sharing or backing up an access point password.
 */
public final class PasswordDialog extends BaseDialog<PasswordDialog>
		implements PasswordDialogView {
	private boolean showPassword;
	private View contentView;
	private AccessPoint accessPoint;
	private boolean secure;
	private ConnectResult controller;
	private ConnectMode mode;
	/**
	 * Package-visible so PasswordDialogButtons can forward the ok press to it.
	 */
	DialogInterface.OnClickListener listener;

	/**
	 * Runs updateButtons before showPassword is set. The public constructor then sets it and runs
	 * updateButtons again, so the title, a newly inflated content view and a new button callback
	 * are applied a second time.
	 */
	private PasswordDialog(Context context,
			ConnectMode mode,
			DialogInterface.OnClickListener listener,
			AccessPoint accessPoint, boolean secure) {
		super(context);
		this.mode = mode;
		this.secure = secure;
		this.listener = listener;
		this.accessPoint = accessPoint;
		updateButtons();
	}

	public PasswordDialog(Context context, ConnectMode mode,
			DialogInterface.OnClickListener listener, AccessPoint accessPoint,
			boolean secure, boolean showPassword) {
		this(context, mode, listener, accessPoint, secure);
		// showPassword is read only in buildContent, where it is passed to ConnectResult.
		this.showPassword = showPassword;
		updateButtons();
	}

	private void updateButtons() {
		int title;
		switch (mode) {
		// pwdconn falls to the default and gets the connect title; share, for example, selects
		// frg_wifilist_dlg_title_share.
		default:
			title = R.string.frg_wifilist_dlg_title_connect;
			break;
		case backup:
			title = R.string.frg_wifilist_dlg_title_backup;
			break;
		case share:
			title = R.string.frg_wifilist_dlg_title_share;
			break;
		}
		setTitle(title);
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.lt_dlg_wifilist_ap_share,
				null);
		setCustomContent(customView);

		// Touches outside the dialog do not close it, so it ends only through its buttons or a
		// cancel.
		setCanceledOnTouchOutside(false);

		BaseAction callback = new PasswordDialogButtons(this);
		setCallback(callback);
	}

	@Override
	protected final void buildContent() {
		contentView = customContent;
		controller = new ConnectResult(this, contentView,
				accessPoint, secure, showPassword);
		controller.updateSaveButton();
	}

	@Override
	public final void setPositiveText(CharSequence charsequence) {
		setButtonText(ButtonType.ok, charsequence.toString());
	}

	@Override
	public final Button getPositiveButton() {
		return buttons[2];
	}

	@Override
	public final void setNeutralText(CharSequence charsequence) {
		setButtonText(ButtonType.ok, charsequence.toString());
	}

	@Override
	public final void setNegativeText(CharSequence charsequence) {
		setButtonText(ButtonType.cancel, charsequence.toString());
	}

	/**
	 * null until buildContent has created the controller.
	 */
	public final ConnectResult getController() {
		return controller;
	}

}
