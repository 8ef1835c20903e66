/*
 * Starts Umeng game analytics and reports activity resume and pause. initSDK must run first,
 * because it stores the context that onResume and onPause pass to UMGameAgent.
 */
package com.dranoto.games.pirate;

import android.content.Context;

import com.umeng.analytics.UMGameAnalytics;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.common.UMCocosConfigure;
import com.umeng.commonsdk.UMConfigure;

public class UmengUtil
{
    static Context instance = null;

    public static void initSDK(Context app)
    {
        instance = app;
        UMConfigure.setLogEnabled(true);
        UMGameAnalytics.init(app);

        // The channel is fixed as GooglePlay, with the phone device type.
        UMCocosConfigure.init(app, "YOUR_UMENG_APP_KEY", "GooglePlay", UMConfigure.DEVICE_TYPE_PHONE,
                null);
    }
    
    public static void initSocialConfig()
    {
    }

    public static void onResume()
    {
        UMGameAgent.onResume(instance);
    }

    public static void onPause()
    {
        UMGameAgent.onPause(instance);
    }
}
