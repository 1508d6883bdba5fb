package com.dravitra.connection;

/** 登录类型. */
public enum LoginType {
	/** 会话登录. */
	GuideType,
	/** 账户登录. */
	NormalType
}
