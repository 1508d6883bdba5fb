package com.b.a.a.api;

public interface StateCallback {
	void onStateChanged(AccessPointState state);
}
