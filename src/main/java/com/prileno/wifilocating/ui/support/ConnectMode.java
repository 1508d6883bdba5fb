/*
 * Chooses PasswordDialog's title: share and backup have their own, pwdconn gets the connect title.
 */
package com.prileno.wifilocating.ui.support;

public enum ConnectMode
{
	pwdconn,
	share,
	backup;
}
