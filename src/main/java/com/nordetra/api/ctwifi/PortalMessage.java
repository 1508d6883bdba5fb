package com.nordetra.api.ctwifi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WISPr网关消息（WISPAccessGatewayParam）：Redirect(100)、AuthenticationReply(120)、LogoffReply(130)。
 */
final class PortalMessage {
	enum ReplyType {
		REP_REDIRECT, REP_AUTHENTICATION, REP_LOGOFF, REP_UNKNOWN
	}

	int messageType = -1;
	int responseCode = -1;
	ReplyType replyType = ReplyType.REP_UNKNOWN;
	private String loginUrl;
	private String logoffUrl;

	PortalMessage(String xml) {
		if (xml == null) {
			return;
		}
		if (Pattern.compile("<Redirect>", Pattern.CASE_INSENSITIVE).matcher(xml).find()) {
			replyType = ReplyType.REP_REDIRECT;
		} else if (Pattern.compile("<AuthenticationReply>", Pattern.CASE_INSENSITIVE).matcher(xml).find()) {
			replyType = ReplyType.REP_AUTHENTICATION;
		} else if (Pattern.compile("<LogoffReply>", Pattern.CASE_INSENSITIVE).matcher(xml).find()) {
			replyType = ReplyType.REP_LOGOFF;
		}
		messageType = toInt(element(xml, "MessageType"));
		responseCode = toInt(element(xml, "ResponseCode"));
		loginUrl = element(xml, "LoginURL");
		logoffUrl = element(xml, "LogoffURL");
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">\\s*(?:<!\\[CDATA\\[)?([\\s\\S]*?)(?:\\]\\]>)?\\s*</" + name + ">",
				Pattern.CASE_INSENSITIVE).matcher(xml);
		return m.find() ? m.group(1).trim().replace("&amp;", "&") : null;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -1;
		}
	}

	/** 50登录成功，150注销成功，其余消息0为无错误。 */
	boolean isSuccess() {
		if (messageType == 120) {
			return responseCode == 50;
		}
		if (messageType == 130) {
			return responseCode == 150;
		}
		return responseCode == 0;
	}

	String getLoginUrl() {
		return loginUrl;
	}

	String getLogoffUrl() {
		return logoffUrl;
	}
}
