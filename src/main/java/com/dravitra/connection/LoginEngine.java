package com.dravitra.connection;

import com.b.a.a.api.ResultCode;

/**
 * 定义WlanEngine和CdmaLoginEngine的公共操作的接口.
 */
public interface LoginEngine {
	/**
	 * 登录.
	 *
	 * @param account  帐号
	 * @param password 密码
	 * @return 登录结果代码
	 */
	ResultCode login(String account, String password);

	/**
	 * 注销.
	 *
	 * @return 注销结果代码
	 */
	ResultCode logout();

	/**
	 * 用登录时保存的页面注销.
	 *
	 * @return 注销结果代码
	 */
	ResultCode logoutFromSavedPage();
}
