/*
 * Holds the short string keys and event-type codes used to build and route analytics JSON.
 * eventKey ("3") names an event's type and timestampKey ("66") its time. In uploadPending,
 * headerKey ("27") and dataKey ("28") wrap the header and the per-type event arrays.
 * AnalyzeAgent.shouldUpload compares values such as code4, code12, code15, code17 and code18
 * against event types. The fields are public static and not final, so any code can reassign them,
 * and every comparison then uses the new value.
 */
package com.prileno.login;

public final class ReportKeys {
	public static String code1 = "1";
	public static String code2 = "2";
	public static String eventKey = "3";
	public static String code4 = "4";
	public static String code5 = "5";
	public static String code6 = "6";
	/**
	 * code9 and code9b share the value "9", so tags built from either compare equal.
	 */
	public static String code9 = "9";
	public static String code8 = "8";
	public static String code9b = "9";
	public static String code10 = "10";
	public static String code11 = "11";
	public static String code12 = "12";
	public static String code13 = "13";
	public static String code14 = "14";
	public static String code15 = "15";
	public static String code16 = "16";
	public static String code17 = "17";
	public static String code18 = "18";
	public static String code19 = "19";
	public static String code20 = "20";
	public static String code21 = "21";
	public static String code22 = "22";
	public static String code23 = "23";
	public static String code24 = "24";
	public static String code68 = "68";	
	public static String code25 = "25";
	public static String code26 = "26";
	/**
	 * headerKey and dataKey are the two top-level keys of each batch that
	 * AnalyzeAgent.uploadPending sends.
	 */
	public static String headerKey = "27";
	public static String dataKey = "28";
	public static String code29 = "29";
	public static String code30 = "30";
	public static String code31 = "31";
	public static String code32 = "32";
	public static String code33 = "33";
	public static String code34 = "34";
	public static String code35 = "35";
	public static String code36 = "36";
	public static String code37 = "37";
	public static String code38 = "38";
	public static String code39 = "39";
	public static String code40 = "40";
	public static String code41 = "41";
	public static String code42 = "42";
	public static String code43 = "43";
	public static String code44 = "44";
	public static String code45 = "45";
	public static String code46 = "46";
	public static String code47 = "47";
	public static String code48 = "48";
	public static String code49 = "49";
	public static String code50 = "50";
	public static String code51 = "51";
	public static String code52 = "52";
	public static String code53 = "53";
	public static String code54 = "54";
	public static String code55 = "55";
	public static String code56 = "56";
	public static String code57 = "57";
	public static String code58 = "58";
	public static String code59 = "59";
	public static String code60 = "60";
	public static String code61 = "61";
	public static String timestampKey = "66";
	public static String code67 = "67";

	public static String unknownValue = "Unknown";
	public static String androidValue = "Android";

	/**
	 * header 配置更新时间键
	 */
	public static String headerUpdateTimestampKey = "header_update_timestamp";

}
