/*
 * Records wall-clock start and end times in milliseconds through chained calls, such as
 * create().start() followed later by stop().
 */
package com.prileno.login;

/**
 * 简单的性能追踪工具
 */
public final class TraceRecorder {
    private long startTime;
    private long endTime;

    private TraceRecorder() {
    }

    public static TraceRecorder create() {
        return new TraceRecorder();
    }

    public final TraceRecorder start() {
        this.startTime = System.currentTimeMillis();
        return this;
    }

    public final TraceRecorder stop() {
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * End minus start, e.g. 1500 and 1800 give 300; it is negative if start ran but stop never
     * did, because endTime stays 0.
     */
    public final long getElapsedTime() {
        return this.endTime - this.startTime;
    }
}
