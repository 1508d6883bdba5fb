/*
 * Static, ordered list of the config classes that ConfigManager instantiates at startup. A new
 * config is added here. It also needs a ConfigDefinition with a key unique among these classes and
 * a constructor taking a Context. Without the annotation it is skipped, a duplicate key replaces
 * the earlier entry, and a missing constructor stops registration of the classes after it.
 */
package com.elbebex.wifilocating.common.config;

import java.util.ArrayList;

/**
 * 批量向ConfigManager注册ConfClass到这里。
 * 
 */
public final class ConfigRegistry {
    /**
     * Public and mutable; changes made after a ConfigManager is built do not reach that instance.
     */
    public static final ArrayList<Class<? extends BaseConfig>> confClasses;
    static {
        confClasses = new ArrayList<Class<? extends BaseConfig>>();
        confClasses.add(BaiduBrowserConf.class);
        confClasses.add(BannerAdConf.class);
        confClasses.add(BrowserExternalConf.class);
        confClasses.add(CheckHtmlConf.class);
        confClasses.add(ChinaNet928Conf.class);
        confClasses.add(DomainWhiteListConf.class);
        confClasses.add(DomainBlackListConf.class);
        confClasses.add(LinkedForwardConf.class);
        confClasses.add(NewsHotIconConf.class);
        confClasses.add(PresentBoxConf.class);
        confClasses.add(RecommendConf.class);
        confClasses.add(SecCheckConf.class);
        confClasses.add(ShareApConf.class);
        confClasses.add(SplashConf.class);
        confClasses.add(StandbyIPConf.class);
        confClasses.add(ToolBoxScreenAdConf.class);
        confClasses.add(ToolboxTabRandomConf.class);
        confClasses.add(TrafficMonitorConfig.class);
        confClasses.add(UsbInstallMonitorConfig.class);
        confClasses.add(WeixinToastConf.class);
        confClasses.add(WifiInfoConf.class);
        confClasses.add(CmccConf.class);
        // add more here.
    }
}
