package com.prileno.wifilocating.ui.support;

/**
 * 对话框的组件布局方案
 *
 */
public enum LayoutStyle {

	/**
	 * 线性布局方案，上下排列对话框的各个部分
	 */
	linear,

	/**
	 * 相对布局方案，各个部分相对位置通过参数进行控制
	 */
	relative,
}
