/*
 * Starts the Adjust SDK once per process, when the Application is created and before any activity.
 */
package com.dranoto.games.pirate;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化Adjust SDK
        AdjustUtil.initSDK(this);
    }
}
