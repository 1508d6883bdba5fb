package com.prileno.wifilocating.ui.activity.support;

/**
 * Events of the portal web-login page, raised by JsInterfaceWebLogin from the page's script.
 */
public interface RedirectInputListener {

	/** The page waits for a login code by SMS from the given sender; msg is the text to match. */
	void watchSms(String from, String msg);

	void onLoginFailed();

	/** Text for the input field, such as the stored phone number. */
	void onContentReceived(String content);

	void onLoginSuccess();

	/** The portal is not known, so the user finishes the login in the redirect view. */
	void openRedirectView();
}
