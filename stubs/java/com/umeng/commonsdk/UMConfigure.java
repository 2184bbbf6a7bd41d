// Stand-in for the UMeng analytics SDK: no network, it only records how it was configured.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appkey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        initialized = true;
    }
}
