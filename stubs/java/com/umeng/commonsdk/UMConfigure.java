/*
 * Plain stand-in for the analytics SDK (com.umeng.umsdk:common): the served jar fails bytecode
 * verification under Robolectric. It records only the channel that preInit is given and answers
 * getOaid on another thread with no id, as a device without an OAID provider does.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    private static volatile String channel;

    public static String channelOf() {
        return channel;
    }

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        new Thread(() -> listener.onGetOaid(null), "oaid").start();
    }
}
