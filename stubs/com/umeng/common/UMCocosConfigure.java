/* Stand-in for Umeng's Cocos set-up: keeps the app key, channel and device type it is given. */
package com.umeng.common;

import android.content.Context;

public class UMCocosConfigure
{
    public static String appKey = null;
    public static String channel = null;
    public static int deviceType = 0;

    public static void init(Context context, String key, String channelName, int type, String pushSecret)
    {
        appKey = key;
        channel = channelName;
        deviceType = type;
        System.out.println("Umeng init appKey=" + key + " channel=" + channelName + " deviceType=" + type);
    }
}
