package com.nordetra.api.ctwifi;

import android.net.TrafficStats;

/**
 * 流量计数：设备收发的总字节数。
 */
final class TrafficCounter {
	TrafficCounter() {
	}

	static long getTrafficBytes() {
		return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
	}
}
