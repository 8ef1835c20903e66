package com.dranoto.games.pirate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the game as Android does: GameApplication is up, then the launcher activity from the manifest. */
final class Game
{
    static ActivityController<? extends Activity> start() throws Exception
    {
        Cocos2dxLuaJavaBridge.calls.clear();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** The unpacked obb of this version, as the first start leaves it. */
    static File unpackedObb()
    {
        File gobb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gobb");
        gobb.mkdirs();
        return gobb;
    }

    static void markObbUnpacked() throws Exception
    {
        new File(unpackedObb(), "gobb_ver_1").createNewFile();
    }

    /** Runs the UI thread's messages until done holds, for at most ten seconds. */
    static void await(Callable<Boolean> done) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
