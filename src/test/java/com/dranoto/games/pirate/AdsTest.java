/*
 * Runs the attribution and ad helpers inside a fully started game and checks what reaches the SDK
 * stubs and Lua. Each test marks the obb as unpacked, so the launcher goes through complete SDK
 * setup, and Game.start clears the recorded bridge calls. Assertions read the stubs' static state
 * (tracked Adjust events, opened URLs, the Chartboost lifecycle, bridge calls). Ad outcomes are
 * steered by flipping stub switches such as UnityAds.nextFinish and VunglePub.closeNextAdEarly.
 */
package com.dranoto.games.pirate;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    private ActivityController<? extends Activity> game;

    @Before
    public void start() throws Exception
    {
        Game.markObbUnpacked();
        game = Game.start();
    }

    @Test
    public void luaCallsReachAdjust() throws Exception
    {
        AdjustUtil.luaCallAdjustEventTracking("level_up");
        AdjustUtil.luaCallAdjustRevenueTracking("purchase", "USD", 4.99, "order-1");
        // trackedEvents is static and keeps events from setup and earlier tests, so only the last
        // two, added by the two calls above, are checked.
        List<AdjustEvent> events = Adjust.trackedEvents.subList(Adjust.trackedEvents.size() - 2, Adjust.trackedEvents.size());
        assertEquals("level_up", events.get(0).eventToken);
        // A plain event leaves revenue null rather than 0, which tells it apart from a revenue
        // event.
        assertNull(events.get(0).revenue);
        assertEquals("purchase", events.get(1).eventToken);
        assertEquals(Double.valueOf(4.99), events.get(1).revenue);
        assertEquals("USD", events.get(1).currency);
        assertEquals("order-1", events.get(1).orderId);
        assertNotNull(AdjustUtil.getAdjustDeviceIdentifier());
        // Asking twice gives the same id because the Adjust stub creates it once and keeps it in
        // shared preferences.
        assertEquals(AdjustUtil.getAdjustDeviceIdentifier(), AdjustUtil.getAdjustDeviceIdentifier());

        Uri link = Uri.parse("pirate://open?island=3");
        // Delivering the intent to the running activity goes through AppActivity.onNewIntent.
        game.newIntent(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link, Adjust.openedUrls.get(Adjust.openedUrls.size() - 1));

        AdjustUtil.getGoogleAdIdentifier(7);
        // The Google ad id comes back on another thread, so the main looper is idled until the
        // bridge records "release 7". The exchange must then hold exactly two calls, the first
        // passing handle 7 a 36-character UUID-shaped id.
        Game.await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return calls.contains("release 7");
            }
        });
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).matches("function 7: [-0-9a-f]{36}"));
    }

    @Test
    public void eachNetworksFinishedAdReachesLua()
    {
        ChartboostUtil.cacheVideoAd();
        assertTrue(ChartboostUtil.getVideoAvailable());
        ChartboostUtil.playChartboostAD();
        assertTrue(UnityAdsUtil.getVideoAvailable());
        UnityAdsUtil.playVideoAd();
        VungleUtil.cacheVideoAd();
        assertTrue(VungleUtil.getVideoAvailable());
        VungleUtil.playVungleVideoAd();
        // Each of the three networks reports one finished ad, and every report becomes the same
        // Lua call with an empty value, as playAdsComplate sends.
        assertEquals(Collections.nCopies(3, "playAdsComplate: "), calls);
        // Playing consumes the cached Vungle ad; it is unavailable until cacheVideoAd runs again.
        assertFalse(VungleUtil.getVideoAvailable());
    }

    @Test
    public void anAdClosedBeforeItsEndGivesNoReward()
    {
        // A skipped Unity ad and a Vungle ad closed early must both end without any call to Lua.
        UnityAds.nextFinish = UnityAds.FinishState.SKIPPED;
        UnityAdsUtil.playVideoAd();
        VungleUtil.cacheVideoAd();
        VunglePub.closeNextAdEarly = true;
        VungleUtil.playVungleVideoAd();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void chartboostRewardsOnlyACompletedRewardedVideo()
    {
        ChartboostUtil.cacheVideoAd();
        ChartboostUtil.playChartboostAD();
        assertEquals(1, calls.size());
        // After the first play the rewarded video is used up. The second play then uses up the
        // interstitial instead and adds no call, so the count stays at one.
        assertFalse(Chartboost.hasRewardedVideo("Home Screen"));
        ChartboostUtil.playChartboostAD();
        assertFalse(Chartboost.hasInterstitial("Home Screen"));
        assertEquals(1, calls.size());
    }

    @Test
    public void chartboostForwardsNothingBeforeInit()
    {
        // Resetting the flag and the stub's record imitates a start that never initialised
        // Chartboost; pausing and stopping must then leave Chartboost untouched.
        ChartboostUtil.isInit = false;
        Chartboost.lifecycle = null;
        game.pause().stop();
        assertNull(Chartboost.lifecycle);
        assertFalse(ChartboostUtil.onBackPressed());
    }

    @Test
    public void vunglePlaysOnlyAnAvailableAdAfterItsInit()
    {
        // Caching while the init flag is false loads nothing. Setting the flag afterwards is not
        // enough, because playing with nothing cached sends nothing.
        VungleUtil.isVungleInitSucc = false;
        VungleUtil.cacheVideoAd();
        assertFalse(VungleUtil.getVideoAvailable());
        VungleUtil.isVungleInitSucc = true;
        VungleUtil.playVungleVideoAd();
        assertTrue(calls.isEmpty());
    }
}
