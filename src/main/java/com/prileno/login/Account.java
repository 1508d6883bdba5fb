package com.prileno.login;

/**
 * A sign-in account: the login name with its encoded password (test accounts) or the session the
 * server gave it.
 */
public final class Account {
	private final String loginName;
	private final String password;
	private final String sessionId;

	public Account(String loginName, String password, String sessionId) {
		this.loginName = loginName;
		this.password = password;
		this.sessionId = sessionId;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final String getPassword() {
		return password;
	}

	public final String getSessionId() {
		return sessionId;
	}
}
