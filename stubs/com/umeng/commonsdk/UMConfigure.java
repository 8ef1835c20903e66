/* Stand-in for Umeng's common SDK settings: Umeng's servers can't be had here. */
package com.umeng.commonsdk;

public class UMConfigure
{
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled)
    {
        logEnabled = enabled;
    }
}
