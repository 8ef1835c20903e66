/* Stand-in for Umeng's game analytics: Umeng's servers can't be had here. */
package com.umeng.analytics;

import android.content.Context;

public class UMGameAnalytics
{
    public static Context context = null;

    public static void init(Context app)
    {
        context = app;
        System.out.println("Umeng game analytics init");
    }
}
