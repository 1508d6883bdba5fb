package com.prileno.wifilocating.ui.support;

/**
 * 记录按钮的数量
 *
 */
public enum ButtonCount {

	/**
	 * 0个按钮
	 */
	zero,

	/**
	 * 1个按钮
	 */
	one,

	/**
	 * 2个按钮
	 */
	two,

	/**
	 * 3个按钮
	 */
	three,
}
