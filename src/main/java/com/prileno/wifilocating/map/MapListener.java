package com.prileno.wifilocating.map;

/**
 * 类描述 信息监听
 */
public interface MapListener {
}
