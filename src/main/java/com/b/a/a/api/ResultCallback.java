package com.b.a.a.api;

public interface ResultCallback {
	void onResult(ResultCode result);
}
