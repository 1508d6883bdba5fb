package com.elbebex.coop.utils;

/**
 * 广告事件监听。
 */
public abstract class AdEventListener {
	
	/**
	 * 广告相关动作<br>
	 * 
	 * @param event 
	 */
	public void onEvent(AdEvent event) { }
	
	/**
	 * 细化的广告动作事件。<br>
	 * 
	 * @param event
	 * @param target
	 */
	public void onEventDetail(AdEvent event, String target) { }
	
}
