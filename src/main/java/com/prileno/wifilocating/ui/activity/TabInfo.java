/*
 * Immutable holder read by TabPagerAdapter.getItem, which passes both fields to
 * Fragment.instantiate.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;

// 标签对应的Fragment类及其参数
final class TabInfo {
	final Class<?> tabClass;
	final Bundle args;

	TabInfo(Class<?> tabClass, Bundle args) {
		this.tabClass = tabClass;
		this.args = args;
	}
}
