/*
 * Stand-in for the Unity Ads SDK: its ad servers can't be had here. Once initialized an ad is
 * ready on every placement, and a shown ad plays to its end at once unless a test has it skipped.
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
    /** How the viewer ends the next shown ad: a test sets SKIPPED or ERROR, and each show sets it back. */
    public static FinishState nextFinish = FinishState.COMPLETED;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener)
    {
        System.out.println("UnityAds initialize gameId=" + gameId);
        listener = unityAdsListener;
        ready = true;
        listener.onUnityAdsReady(PLACEMENT_ID);
    }

    public static boolean isReady(String placementId)
    {
        return ready;
    }

    public static void show(Activity activity, String placementId)
    {
        if (!ready)
        {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        FinishState finish = nextFinish;
        nextFinish = FinishState.COMPLETED;
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, finish);
    }
}
