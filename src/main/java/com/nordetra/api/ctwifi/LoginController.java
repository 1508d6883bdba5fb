package com.nordetra.api.ctwifi;

/**
 * 认证客户端：CtWifiApi通过它完成门户登录、注销和余额查询。
 */
interface LoginController {
	int login(String userName, String password, String domain);

	void logout();

	String getMessage(int code);

	void setSecret(String secret);

	String getUserName();

	int getBalance();

	void cancel();
}
