/*
 * Orders AppInfo entries by getOrder, highest first: an order of 5 sorts before 2, and equal
 * orders compare as 0.
 */
package com.elbebex.wifilocating.common.config;

import java.util.Comparator;

final class AdPriorityComparator implements Comparator {

	final ToolBoxScreenAdConf conf;
	AdPriorityComparator(ToolBoxScreenAdConf outer) {
		this.conf = outer;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// Both arguments are cast without a check, so anything other than AppInfo throws
		// ClassCastException.
		ToolBoxScreenAdConf.AppInfo app1 = (ToolBoxScreenAdConf.AppInfo) o1;
		ToolBoxScreenAdConf.AppInfo app2 = (ToolBoxScreenAdConf.AppInfo) o2;
		if (app1.getOrder() < app2.getOrder()) {
			return 1;
		} else if (app1.getOrder() > app2.getOrder()) {
			return -1;
		} else {
			return 0;
		}
	}

}
