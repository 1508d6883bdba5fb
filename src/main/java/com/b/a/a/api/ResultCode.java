package com.b.a.a.api;

/**
 * Outcome of an SDK call, handed to ResultCallback and returned by the login engines.
 */
public enum ResultCode {
	Success, Failed, AccountError, AlreadyLogin, RegisterExpired, RequireRegister, NetworkBad, Break
}
