/*
 * Dialog that asks the user to type the code shown in an image supplied by the server. onCreate
 * inflates the layout and wires a tap on the image to reload it and every text edit to
 * updateConfirmButton. It then loads the first image and sets the starting state of the neutral
 * button. loadCheckImage fetches the stream off the UI thread through fetchCheckImage and posts
 * the decoded drawable back to the image view. getInputCode gives callers the trimmed text.
 */
package com.prileno.wifilocating.verificationcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.RemoteCalls;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class ServerVerifyCodeDialog extends AlertDialog {
	private final String tag = "ServerVerifyCodeDialog";
	private View dialogView;
	private int checkNum[] = { 0, 0, 0, 0 };
	private ImageView checkView;
	private EditText codeEdit;

	public ServerVerifyCodeDialog(Context context) {
		super(context);
	}

	/**
	 * Fetches on a worker thread, since the UI thread may not use the network, for up to about 3
	 * seconds of network timeouts, and shows the image on the UI thread.
	 */
	final void loadCheckImage() {
		new Thread() {
			@Override
			public void run() {
				InputStream verifyIs = fetchCheckImage();
				final Drawable bd = Drawable.createFromResourceStream(getContext().getResources(), null,
						verifyIs, "src", null);
				// Views may only be changed on the UI thread, so the drawable is handed over
				// through post rather than set from the worker.
				checkView.post(new Runnable() {
					@Override
					public void run() {
						checkView.setImageDrawable(bd);
					}
				});
			}
		}.start();
	}

	/**
	 * Adds a dhid query parameter to the captcha address when preferences hold a non-empty one,
	 * then connects. A malformed URL or any I/O error is printed and null is returned instead of a
	 * stream.
	 */
	private static InputStream fetchCheckImage() {
		URLConnection conn = null;
		URL captchaUrl = null;
		InputStream is = null;
		InputStream verifyIs = null;
		String url = RemoteCalls.captchaUrl();

		if (!TextUtils.isEmpty(GlobalApplication.getInstance().getAppPreferences().getDhid())) {
			url += "?dhid=" + GlobalApplication.getInstance().getAppPreferences().getDhid();
		}

		try {
			captchaUrl = new URL(url);
			conn = captchaUrl.openConnection();// 打开URL连接
			// 1000 ms to connect plus 2000 ms to read gives the roughly 3 seconds of timeouts.
			int verifyNetTimeout = 1000;
			conn.setConnectTimeout(verifyNetTimeout);
			conn.setReadTimeout(2 * verifyNetTimeout);
			conn.connect();// 连接到服务器
			String verifyPicName = "Length of file: " + conn.getContentLength();
			is = conn.getInputStream();
			verifyIs = is;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return verifyIs;
	}

	final void updateConfirmButton() {
		String codeText = codeEdit.getText().toString();
		// The button is enabled only when the trimmed text has at least four characters, so "ab1 "
		// keeps it disabled while "ab12" enables it.
		if ((TextUtils.isEmpty(codeText)) || (codeText.trim().length() < 4)) {
			getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
		} else {
			getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
		}
	}

	/**
	 * Trimmed the same way as the length test in updateConfirmButton, so the accepted text and the
	 * returned text match.
	 */
	public final String getInputCode() {
		return codeEdit.getText().toString().trim();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dlg_verfication_code, null);
		// setView has to happen before super.onCreate, which builds the alert layout from the view
		// set at that point.
		this.setView(dialogView);

		checkView = (ImageView) dialogView.findViewById(R.id.checkView);
		checkView.setOnClickListener(new CheckImageClickListener(this));

		codeEdit = (EditText) dialogView.findViewById(R.id.edt_verfication_code);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));

		// getButton looks up buttons that AlertDialog creates in super.onCreate, so
		// updateConfirmButton must run after this call.
		super.onCreate(savedInstanceState);
		loadCheckImage();
		updateConfirmButton();
	}
}
