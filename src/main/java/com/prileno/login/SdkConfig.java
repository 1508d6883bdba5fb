/*
 * Holds the login SDK's static settings: per-environment arrays of directory, app name, database
 * file and SDK data name, each picked by envIndex, plus two server lists, a set of special codes
 * and a map from result codes to user-facing Chinese messages. The selected values are computed
 * once when the class initializes, so envIndex must be set before the class is first touched;
 * later changes to envIndex leave them unchanged. There are no methods, and callers read the
 * public static fields directly.
 */
package com.prileno.login;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账号SDK配置：服务器、数据文件、错误码
 */
public final class SdkConfig {

    /**
     * 当前运行集
     */
    public static int envIndex = 0;

    /**
     * 服务器搭配下标
     */
    public static int primaryEnvSlot = (envIndex * 2) + 0;
    /**
     * Each environment takes two consecutive slots: envIndex 0 gives slots 0 and 1, and envIndex 1
     * gives slots 2 and 3.
     */
    public static int secondaryEnvSlot = (envIndex * 2) + 1;

    public static final String[] appDirs = {"/woa", "/woa"};
    /**
     * envIndex must be 0 or 1 here, and likewise for appName, dbFileName and sdkDataName. Any
     * other value throws ArrayIndexOutOfBoundsException during class initialization, which
     * surfaces to callers as ExceptionInInitializerError.
     */
    public static String appDir = appDirs[envIndex];
    public static final String[] appNames = {"WO", "YO"};
    public static String appName = appNames[envIndex];


    public static final String[] dbFileNames = {"/xinghe-wpayandroid-data.db", "/xinghe-yoa-android-data.db",};
    public static String dbFileName = dbFileNames[envIndex];

    public static final String[] blankSlotsA = {
            "",
            "",
            "",
            ""
    };

    public static final String[] blankSlotsB = {
            "",
            "",
            "",
            ""
    };

    public static final String[] blankSlotsC = {
            "",
            "",
            "",
            ""
    };

    /**
     * Four entries cover slot values 0 to 3, so both environments' primary and secondary slots
     * stay in range. All four entries here name the same endpoint, as do the four entries in
     * testServers.
     */
    public static final String[] productionServers = {
            "203.0.113.10:10090",
            "203.0.113.10:10090",
            "203.0.113.10:10090",
            "203.0.113.10:10090"
    };

    public static final String[] testServers = {
            "192.168.90.22:10090",
            "192.168.90.22:10090",
            "192.168.90.22:10090",
            "192.168.90.22:10090",
    };

    /**
     * 环境
     */
    public static String[] pendingSlots = blankSlotsB;

    /**
     * None of these codes has an entry in errorMessages, so looking one of them up there returns
     * null.
     */
    public static final int[] errorCodes = {
            -10256309,
            -10256310,
            -10256330,
            -10256331,
            -10256332
    };

    public static final String[] sdkDataNames = {"woa2_sdk_data", "yoa2_sdk_data"};
    public static String sdkDataName = sdkDataNames[envIndex];

    /**
     * This is a raw HashSet, and the int added below is autoboxed to Integer. A contains check
     * must therefore pass an Integer, because a Long with the same value will not match.
     */
    public static final Set specialCodes = new HashSet(0);

    static {
        specialCodes.add(-10256304);
    }

    /**
     * 错误码对应的提示信息
     */
    public static final Map errorMessages = new HashMap(0);

    static {
        // Keys are autoboxed Integers, so a lookup with a long or Long finds nothing, and any
        // unknown code returns null. The codes -10801304 to -10801307 all map to the same network
        // message. -10242221 sits outside the -10801xxx range used by every other entry.
        errorMessages.put(0, "成功");
        errorMessages.put(-10801001, "未知错误");
        errorMessages.put(-10801002, "处理失败");
        errorMessages.put(-10801003, "网络异常");
        errorMessages.put(-10801011, "等待安全校验");
        errorMessages.put(-10801021, "星河通行证登录中");
        errorMessages.put(-10801004, "没有SIM卡");
        errorMessages.put(-10801010, "需要密宝验证");
        errorMessages.put(-10801020, "需要A8密宝验证");
        errorMessages.put(-10801030, "需要安全卡验证");
        errorMessages.put(-10801040, "需要验证码验证");
        errorMessages.put(-10801005, "没有自动登录标识");
        errorMessages.put(-10801006, "发送短信失败");
        errorMessages.put(-10801101, "需要输入手机号码");
        errorMessages.put(-10801102, "需要输入验证码");
        errorMessages.put(-10801103, "请先使用通行证登录");
        errorMessages.put(-10801099, "SDK没有初始化");
        errorMessages.put(-10801007, "请先使用本机号码登录");
        errorMessages.put(-10801008, "其他服务正在运行,请稍候重试");
        errorMessages.put(-10801104, "需要输入通行证");
        errorMessages.put(-10801009, "SIM卡所属运营商不是国内的");
        errorMessages.put(-10801012, "超时");
        errorMessages.put(-10801013, "SIM卡无效");
        errorMessages.put(-10801014, "网络运营商不是国内的");
        errorMessages.put(-10801015, "SIM卡不是国内的");
        errorMessages.put(-10801016, "无法上行短信");
        errorMessages.put(-10801017, "被取消");
        errorMessages.put(-10801603, "应用程序禁止发送短信");
        errorMessages.put(-10801303, "手机没有联网");
        errorMessages.put(-10801304, "网络连接异常，请检测您的网络是否连接正常");
        errorMessages.put(-10801305, "网络连接异常，请检测您的网络是否连接正常");
        errorMessages.put(-10801306, "网络连接异常，请检测您的网络是否连接正常");
        errorMessages.put(-10801307, "网络连接异常，请检测您的网络是否连接正常");
        errorMessages.put(-10801308, "wifi连接异常,请检测您的网络");
        errorMessages.put(-10801309, "您设置了飞行模式");
        errorMessages.put(-10801019, "已经有其他服务在运行,请稍候再试");
        errorMessages.put(-10801022, "已经存在自动登录标识");
        errorMessages.put(-10801023, "参数无效");
        errorMessages.put(-10801024, "无法读取短信内容");
        errorMessages.put(-10801025, "自动登录标识被清除");
        errorMessages.put(-10801026, "快速登录执行sessionid回调当前type未知");
        errorMessages.put(-10801027, "快速登录执行ekey回调当前type未知");
        errorMessages.put(-10801028, "快速登录执行ecard回调当前type未知");
        errorMessages.put(-10801029, "sessionid生成失败");
        errorMessages.put(-10801031, "应用不符合体验账号的要求");
        errorMessages.put(-10801032, "没有用体验账号登录");
        errorMessages.put(-10801018, "没有获取到配置信息，请检测您的网络是否连接正常");
        errorMessages.put(-10801201, "密码长度小于6位，请重新输入");
        errorMessages.put(-10801202, "密码长度大于30位，请重新输入");
        errorMessages.put(-10801203, "密码字符只能包含字母、数字，请重新输入");
        errorMessages.put(-10242221, "对不起，你的密码使用过，请使用其他密码");
        errorMessages.put(-10801205, "您输入的号码长度不对，请重新输入");
        errorMessages.put(-10801204, "首位含0为无效号码，请去掉后重新输入");
        errorMessages.put(-10801207, "输入号码中，不要包含+号和国家码");
        errorMessages.put(-10801206, "申请手机号码注册，请使用本手机号码登录注册");
    }

}
