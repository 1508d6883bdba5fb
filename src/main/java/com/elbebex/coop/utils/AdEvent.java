package com.elbebex.coop.utils;

/**
 * 
 * 广告事件。<br>
 * 
 */
public enum AdEvent {
	
	/** 广告点击 */
	click,
	/** 广告关闭 */
	close,
	
	/** 广告展示 */
	show,
	
}
