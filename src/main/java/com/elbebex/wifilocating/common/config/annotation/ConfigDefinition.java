package com.elbebex.wifilocating.common.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置类的定义：key 为服务端下发的配置名，prefName 为本地存储的 SharedPreferences 文件名
 * （旧版本的配置类用 name 给出同一个文件名）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigDefinition {
    String key();

    String prefName() default "";

    String name() default "";
}
