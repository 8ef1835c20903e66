/* Stand-in for Umeng's game agent: resume opens the session, pause closes it. */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent
{
    public static boolean sessionOpen = false;

    public static void onResume(Context context)
    {
        sessionOpen = true;
        System.out.println("Umeng session open");
    }

    public static void onPause(Context context)
    {
        sessionOpen = false;
        System.out.println("Umeng session closed");
    }
}
