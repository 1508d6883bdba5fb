package com.elbebex.coop.utils;

/**
 * 
 * 广告初始化。<br>
 * 
 */
public abstract class AdInitializer {
    
    /**
     * 在此方法中进行初始化，需要的变量可由 {@link AdManager} 拿到。
     */
    public abstract void configure(AdManager adMgr);

}
