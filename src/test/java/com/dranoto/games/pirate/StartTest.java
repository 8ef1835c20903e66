/*
 * Checks a full start with the obb marked unpacked. Every SDK helper must end up initialised, and
 * the pause, stop and destroy steps must reach the SDK stubs. It also checks that LanguageUtil
 * reads its English texts.
 */
package com.dranoto.games.pirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.common.UMCocosConfigure;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.MissingResourceException;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startSetsUpEverySdkAndForwardsTheLifecycle() throws Exception
    {
        // The application sets appInstance before any activity exists, which is why it is checked
        // before Game.start.
        assertSame(RuntimeEnvironment.getApplication(), AdjustUtil.appInstance);
        // Static flags survive from other tests, so they are cleared here to prove that this start
        // sets them.
        ChartboostUtil.isInit = false;
        VungleUtil.isVungleInitSucc = false;
        Game.markObbUnpacked();

        ActivityController<? extends Activity> game = Game.start();
        Activity activity = game.get();
        assertSame(activity, AppActivity.instance);
        assertTrue(ChartboostUtil.isInit);
        assertTrue(UnityAds.isReady(UnityAdsUtil.placementIdForLevel));
        assertTrue(VungleUtil.isVungleInitSucc);
        assertEquals("GooglePlay", UMCocosConfigure.channel);
        // setup runs create, start and resume, so resume is the last step Chartboost recorded.
        assertEquals("onResume", Chartboost.lifecycle);
        assertTrue(Adjust.sessionOpen);
        assertTrue(UMGameAgent.sessionOpen);
        // Billing setup has finished by this point: toPay returns 0 and shows no toast.
        assertEquals(0, GooglePlayUtil.toPay("com.dranoto.pirate.60gems"));
        assertNull(ShadowToast.getLatestToast());

        // Chartboost does not consume the press here, so the default handling finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        game.pause();
        assertEquals("onPause", Chartboost.lifecycle);
        assertFalse(Adjust.sessionOpen);
        assertFalse(UMGameAgent.sessionOpen);
        game.stop().destroy();
        assertEquals("onDestroy", Chartboost.lifecycle);
        // After onDestroy, GooglePlayUtil no longer claims an activity result, even a RESULT_OK
        // one.
        assertFalse(GooglePlayUtil.onActivityResult(10001, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void languageUtilReadsTheEnglishTexts()
    {
        assertEquals("The purchase failed.", LanguageUtil.getString("google_play_purchase_failure"));
        try
        {
            // An unknown key must throw MissingResourceException; reaching the next line fails the
            // test.
            LanguageUtil.getString("no_such_key");
            throw new AssertionError("an unknown key was found");
        } catch (MissingResourceException expected)
        {
        }
    }
}
