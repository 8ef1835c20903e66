/*
 * Wraps the Adjust attribution SDK as static helpers for the app and the Lua game layer. initSDK
 * must run first, from the Application, because it stores the Application that
 * getGoogleAdIdentifier later passes to Adjust. It also registers lifecycle callbacks that forward
 * each activity resume and pause to Adjust. Lua calls report plain and revenue events and read
 * device identifiers. The Google ad id comes back in a callback and is handed to a Lua function on
 * the GL thread through a stored handle.
 */
package com.dranoto.games.pirate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AdjustUtil
{
    
    /**
     * Lua function handle for the pending Google ad id request; only one is kept, so a later call
     * replaces the handle the reply will be sent to.
     */
    static int googleAdIdhandler = 0;

    /**
     * Set by initSDK and null until then; getGoogleAdIdentifier passes it to Adjust as the
     * context.
     */
    static Application appInstance = null;

    public static void initSDK(Application app)
    {
        appInstance = app;
        String appToken = "YOUR_ADJUST_APP_TOKEN";//正式版
        // Production environment, with the INFO log level set on the next line.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(appInstance, appToken, environment);
        config.setLogLevel(LogLevel.INFO);
        Adjust.onCreate(config);
        // 生命周期
        appInstance.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * 把打开应用的链接数据交给adjust
     */
    public static void onNewIntent(Intent intent)
    {
        Uri data = intent.getData();
        // getData is null for an intent without a data URI; the value goes to Adjust unchanged.
        Adjust.appWillOpenUrl(data);
    }

    /**
     * 生命周期调用
     */
    private final static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // The callbacks are registered on the Application, so this runs for every activity in
            // the app, not just one.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity)
        {

            // Any exception from Adjust.onPause is swallowed, so a pause never throws into the
            // activity lifecycle.
            try
            {
                    Adjust.onPause();
            } catch (Exception e)
            {
            }
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }

    /**
     * 通过Lua调用Adjust进行事件上报
     *
     * @param eventName 事件名
     */
    public static void luaCallAdjustEventTracking(String eventName)
    {
        AdjustEvent event = new AdjustEvent(eventName);
        Adjust.trackEvent(event);
        System.out.println("adjust eventName="+eventName);
    }

    /**
     * 获取Adjust设备ID
     *
     * @return 设备号
     */
    public static String getAdjustDeviceIdentifier()
    {
        return Adjust.getAdid();
    }

    /**
     * 调用Adjust获取GoogleAdId
     *
     * @param handler Lua回调函数句柄
     */
    public static void getGoogleAdIdentifier(int handler)
    {
        googleAdIdhandler = handler;
        // The id is delivered later to the callback below, which hands it to retGoogleAdIdToLua.
        Adjust.getGoogleAdId(appInstance, new OnDeviceIdsRead()
        {
            @Override
            public void onGoogleAdIdRead(String googleAdId)
            {
                retGoogleAdIdToLua(googleAdId);
            }
        });
    }

    public static void retGoogleAdIdToLua(final String googleAdId)
    {
        // Lua may only be called on the Cocos GL thread, so the call is queued there. The handle
        // is released right after its single call, so each handle serves one reply.
        AppActivity.instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(googleAdIdhandler, googleAdId);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(googleAdIdhandler);
            }
        });
    }

    /**
     * 收入上报
     *
     * @param eventName  自定义事件名称
     * @param currency   金额的货币类型
     * @param count      金额
     * @param payOrderId 订单id
     */
    public static void luaCallAdjustRevenueTracking(String eventName, String currency, double count, String payOrderId){
        AdjustEvent event = new AdjustEvent(eventName);
        // Revenue is an amount plus a currency code, for example count 4.99 with currency "USD";
        // the order id is attached to the same event.
        event.setRevenue(count, currency);
        event.setOrderId(payOrderId);
        Adjust.trackEvent(event);
    }
}
