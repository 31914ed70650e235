/*
 * Stand-in for the analytics SDK's UMUtils (com.umeng.umsdk:common), see UMConfigure.java.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMUtils {
    /** The channel that UMConfigure.preInit was given. */
    public static String getChannel(Context context) {
        return UMConfigure.channelOf();
    }
}
