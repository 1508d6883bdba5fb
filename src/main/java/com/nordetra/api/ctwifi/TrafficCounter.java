package com.nordetra.api.ctwifi;

/**
 * 流量计数：无线与有线网口收发的总字节数，同WlanApiClient.getTrafficBytes。
 */
final class TrafficCounter {
	TrafficCounter() {
	}

	static long getTrafficBytes() {
		return WlanApiClient.getTrafficBytes();
	}
}
