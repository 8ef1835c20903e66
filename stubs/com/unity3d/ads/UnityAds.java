/*
 * Stand-in for the Unity Ads SDK: its ad servers can't be had here. Once initialized an ad is
 * ready, and a shown ad plays to its end at once.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds
{
    public enum UnityAdsError
    {
        NOT_INITIALIZED
    }

    public enum FinishState
    {
        ERROR, SKIPPED, COMPLETED
    }

    static final String PLACEMENT_ID = "video";
    private static IUnityAdsListener listener = null;
    private static boolean ready = false;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener)
    {
        System.out.println("UnityAds initialize gameId=" + gameId);
        listener = unityAdsListener;
        ready = true;
        listener.onUnityAdsReady(PLACEMENT_ID);
    }

    public static boolean isReady()
    {
        return ready;
    }

    public static void show(Activity activity)
    {
        if (!ready)
        {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        listener.onUnityAdsStart(PLACEMENT_ID);
        listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
    }
}
