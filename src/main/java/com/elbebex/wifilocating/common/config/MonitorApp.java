package com.elbebex.wifilocating.common.config;

/**
 * 一个受流量监控的应用：监控时段、包名、最小流量、提醒次数与检测间隔。
 */
public final class MonitorApp {
    public final long startTime;
    public final long endTime;
    public final String packageName;
    public final long minTraffic;
    public final int warnTimes;
    public final long interval;

    public MonitorApp(long startTime, long endTime, String packageName, long minTraffic, int warnTimes, long interval) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.packageName = packageName;
        this.minTraffic = minTraffic;
        this.warnTimes = warnTimes;
        this.interval = interval;
    }
}
