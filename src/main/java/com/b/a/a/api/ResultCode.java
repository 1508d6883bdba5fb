package com.b.a.a.api;

/**
 * The outcome of a portal login or logout.
 */
public enum ResultCode {
	Success, Failed, AccountError, AlreadyLogin, RegisterExpired, Break
}
