/*
 * Stand-in for the analytics SDK's MobclickAgent (com.umeng.umsdk:common), see
 * com/umeng/commonsdk/UMConfigure.java: records nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
