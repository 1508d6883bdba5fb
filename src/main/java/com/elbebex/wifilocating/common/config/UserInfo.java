/*
 * Plain holder of an id, bound by fastjson's JSONField to the name id1, and a label.
 */
package com.elbebex.wifilocating.common.config;

import com.alibaba.fastjson.annotation.JSONField;

@SuppressWarnings("unused")
public final class UserInfo {

	@JSONField(name = "id1")
	int id;
	String label;

}
