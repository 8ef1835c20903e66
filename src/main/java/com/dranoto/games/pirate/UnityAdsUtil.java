/*
 * Shows Unity Ads rewarded videos for the rewardedVideo placement and reports a completed view to
 * AppActivity.playAdsComplate. initSDK stores the activity and builds the listener before calling
 * initialize. getVideoAvailable and playVideoAd both check isReady first.
 */
package com.dranoto.games.pirate;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsUtil {
    
    static String gameId = "YOUR_UNITY_GAME_ID";

    static final String placementIdForLevel = "rewardedVideo";

    private static AppActivity instance = null;
    public static void initSDK(AppActivity app) {
        instance = app;
        addAdListener();
        // addAdListener must come first, because uAdListener is null until it runs.
        UnityAds.initialize(instance, gameId, uAdListener);
    }
    /** 视频广告的监听 */
    private static IUnityAdsListener uAdListener = null;
    public static void addAdListener()
    {
        uAdListener = new IUnityAdsListener()
        {

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
            {
                
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
            {
                // Only a video watched to its end reaches playAdsComplate.
                if (state == UnityAds.FinishState.COMPLETED)
                {
                    videoADComplateCallback();
                }
            }

            @Override
            public void onUnityAdsReady(String placementId)
            {
                
            }

            @Override
            public void onUnityAdsStart(String placementId)
            {
                
            }
            
        };
    }
    /**
     * Has no body; readiness is checked only through isReady.
     */
    static public void cacheVideoAd()
    {
    }

    static public boolean getVideoAvailable()
    {
        return UnityAds.isReady(placementIdForLevel);
    }
    
    /** 播放视频 */
    public static void playVideoAd()
    {
        // When no ad is ready, nothing plays and no completion callback follows.
        if (UnityAds.isReady(placementIdForLevel))
        {
            UnityAds.show(instance, placementIdForLevel);
        }
    }
    
    /** 视频广告播放完成的回调 */
    public static void videoADComplateCallback()
    {
        AppActivity.playAdsComplate();
    }
}
