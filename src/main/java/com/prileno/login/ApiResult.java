/*
 * Carries a numeric result code with a short message and a longer detail; the one-argument
 * constructor looks up both texts from the code, and the two-argument one uses the same text for
 * both.
 */
package com.prileno.login;

import com.prileno.woa.android.ErrorMessages;

public final class ApiResult {
	public String message = "";
	public String detail = "";
	public int code;

	public ApiResult(int code) {
		this.code = code;
		this.message = ErrorMessages.getMessage(this.code);
		this.detail = ErrorMessages.getMessage(this.code);
	}

	public ApiResult(int code, String message) {
		this.code = code;
		this.message = message;
		this.detail = message;
	}

	public ApiResult(int code, String message, String detail) {
		this.code = code;
		this.message = message;
		this.detail = detail;
	}
}
