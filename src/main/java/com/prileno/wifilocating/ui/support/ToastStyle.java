package com.prileno.wifilocating.ui.support;

/**
 * Toast提示的样式
 * 
 * 
 */
public enum ToastStyle {

	/**
	 * Only onlytext is used by Toaster.
	 */
	onlytext, // 纯文字

	ic_text, // 图标+文字

	title_text; // 标题+文字
}
