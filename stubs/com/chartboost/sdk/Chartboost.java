/*
 * Stand-in for the Chartboost ad SDK: its ad servers can't be had here. Caching makes an ad of that
 * type ready at that location at once; showing a ready ad runs it to its end through the delegate,
 * after which it is no longer ready. No ad stays on screen.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static final Set<String> interstitials = new HashSet<String>();
    private static ChartboostDelegate delegate = null;
    /** The last lifecycle call that reached the SDK. */
    public static String lifecycle = null;

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        System.out.println("Chartboost started appId=" + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    private static void lifecycle(String call)
    {
        lifecycle = call;
        System.out.println("Chartboost " + call);
    }

    public static void onCreate(Activity activity)
    {
        lifecycle("onCreate");
    }

    public static void onStart(Activity activity)
    {
        lifecycle("onStart");
    }

    public static void onResume(Activity activity)
    {
        lifecycle("onResume");
    }

    public static void onPause(Activity activity)
    {
        lifecycle("onPause");
    }

    public static void onStop(Activity activity)
    {
        lifecycle("onStop");
    }

    public static void onDestroy(Activity activity)
    {
        lifecycle("onDestroy");
    }

    public static boolean onBackPressed()
    {
        return false;
    }

    public static boolean hasRewardedVideo(String location)
    {
        return rewardedVideos.contains(location);
    }

    public static boolean hasInterstitial(String location)
    {
        return interstitials.contains(location);
    }

    public static void cacheRewardedVideo(String location)
    {
        rewardedVideos.add(location);
    }

    public static void cacheInterstitial(String location)
    {
        interstitials.add(location);
    }

    public static void showRewardedVideo(String location)
    {
        if (rewardedVideos.contains(location) && delegate.shouldDisplayRewardedVideo(location))
        {
            rewardedVideos.remove(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
        }
    }

    public static void showInterstitial(String location)
    {
        if (interstitials.remove(location))
        {
            delegate.didDismissInterstitial(location);
        }
    }
}
