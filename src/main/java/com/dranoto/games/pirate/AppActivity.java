/*
 * Hosts the Cocos2d-x game. onCreate stores the activity in the static instance, then asks
 * GooglePlayUtil.checkObbPath whether the unpacked expansion data is ready; only then does it
 * initialise the Chartboost, Unity Ads, Vungle, Umeng and Google Play helpers. Each later
 * lifecycle callback goes to the helpers that take it. Back presses and activity results reach the
 * base class only when the helper reports it did not handle them. The static notifiers and
 * sendMakeText post work through instance, so they need onCreate to have run first.
 */
package com.dranoto.games.pirate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The game's activity. It stops its own startup while the obb is not unpacked, otherwise it sets
 * up the SDKs and forwards the lifecycle to the Util classes. Lua is answered from here.
 */
public class AppActivity extends Cocos2dxActivity
{
    /**
     * Set before the obb check so that it exists even when startup stops early; callLuaGlobal and
     * sendMakeText dereference it and throw a NullPointerException if no activity has been created
     * yet.
     */
    static AppActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        // When this returns false, no SDK is set up, but the lifecycle methods below still forward
        // to every helper, so each helper has to cope with never having been initialised.
        if (!GooglePlayUtil.checkObbPath(this))
        {
            return;
        }
        ChartboostUtil.initSDK(this);
        UnityAdsUtil.initSDK(this);
        VungleUtil.initSDK(this);
        UmengUtil.initSDK(this);
        GooglePlayUtil.initSDK();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ChartboostUtil.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ChartboostUtil.onResume();
        VungleUtil.onResume();
        UmengUtil.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ChartboostUtil.onPause();
        VungleUtil.onPause();
        UmengUtil.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ChartboostUtil.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ChartboostUtil.onDestroy();
        VungleUtil.onDestroy();
        GooglePlayUtil.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // A true result means Chartboost consumed the press, so the activity stays open; otherwise
        // the default handling finishes it.
        if (!ChartboostUtil.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // GooglePlayUtil sees the result first so that the purchase screen's answer reaches the
        // billing code; results it does not claim go to the base class.
        if (!GooglePlayUtil.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Hands any deep-link intent to the attribution helper; AdsTest checks that the link's Uri
        // arrives in Adjust.
        AdjustUtil.onNewIntent(intent);
    }

    /** 广告播放完成，通知Lua */
    public static void playAdsComplate()
    {
        callLuaGlobal("playAdsComplate", "");
    }

    /** 支付结果交给Lua */
    public static void payResultToLua(String result)
    {
        callLuaGlobal("payResultToLua", result);
    }

    static void callLuaGlobal(final String name, final String value)
    {
        // Lua must be called on the Cocos2d-x GL thread, so the call is queued there and runs
        // after this method has returned.
        instance.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
            }
        });
    }

    public static void sendMakeText(final String text)
    {
        // A Toast has to be created and shown on the UI thread, so callers on the GL thread can
        // use this.
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Deletes the folder with everything in it. */
    public static void deleteAllFilesOfDir(File path)
    {
        // listFiles gives null for a plain file, which ends the recursion. Each child is emptied
        // and removed before its parent, because File.delete removes only an empty folder.
        File[] files = path.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                deleteAllFilesOfDir(file);
            }
        }
        path.delete();
    }

    public static int getVersionCode(Activity activity)
    {
        try
        {
            // Any failure to read the package info gives 0 instead of an exception.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e)
        {
            return 0;
        }
    }

    /** This is the Google Play build. */
    public static String getChannelId()
    {
        return "GOOGLEPLAY";
    }

    public static void saveFile(String path, String text) throws IOException
    {
        // FileWriter replaces any existing content and uses the platform's default charset. The
        // writer is closed even when write throws, and the IOException still reaches the caller.
        FileWriter writer = new FileWriter(path);
        try
        {
            writer.write(text);
        } finally
        {
            writer.close();
        }
    }
}
