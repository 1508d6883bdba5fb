package com.b.a.a.api;

/**
 * Carrier hotspot state as reported to StateCallback.
 */
public enum AccessPointState {
	Initialize, Available, NotAvailable, Offline
}
