package com.prileno.login;

/**
 * The result of one request: code 0 with the body the server sent, or an error code (-10801xxx)
 * with an optional note in place of the body.
 */
public final class HttpResponse {
	private final int code;
	private final String body;

	public HttpResponse(int code) {
		this(code, null);
	}

	public HttpResponse(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public final int getCode() {
		return code;
	}

	public final String getBody() {
		return body;
	}

	public final String toString() {
		return "code=" + code + " body=" + body;
	}
}
