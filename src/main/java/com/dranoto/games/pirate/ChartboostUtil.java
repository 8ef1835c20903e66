/*
 * Drives Chartboost rewarded-video and interstitial ads at the home-screen location and reports a
 * finished reward to AppActivity. initSDK, given the game activity, starts the SDK, installs the
 * delegate and sets isInit; the lifecycle forwarders do nothing until then. playChartboostAD
 * prefers a cached rewarded video, falls back to an interstitial, and otherwise starts caching.
 * The delegate records completion in isShowComplate. When the ad is dismissed, it calls
 * playAdsComplate only if that flag was set, then clears the flag.
 */
package com.dranoto.games.pirate;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostUtil
{

    /**
     * Credentials passed to startWithAppId in initSDK.
     */
    static String appId = "YOUR_CHARTBOOST_APP_ID";
    static String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

    /**
     * Set by didCompleteRewardedVideo and read on dismissal. It is reset at each play and after
     * each dismissal, so one completion pays out once.
     */
    static boolean isShowComplate = false;
    
    /**
     * Lets the lifecycle forwarders be called before initSDK without reaching Chartboost.
     */
    static boolean isInit = false;

    private static ChartboostDelegate cbDelegate = null;
    
    /**
     * Activity passed to every Chartboost lifecycle call; null until initSDK.
     */
    private static AppActivity instance = null;
    public static void initSDK(AppActivity app)
    {
        instance = app;
        Chartboost.startWithAppId(app, appId, appSignature);
        addAdListener();
        Chartboost.onCreate(app);
        isInit = true;
        System.out.println("Chartboost =======================  init");
    }
    public static void onStart()
    {
        if(isInit)
        {
        Chartboost.onStart(instance);
        }
    }

    public static void onResume()
    {
        if(isInit)
        {
        Chartboost.onResume(instance);
        }
    }

    public static void onPause()
    {
        if(isInit)
        {
        Chartboost.onPause(instance);
        }
    }

    public static void onStop()
    {
        if(isInit)
        {
        Chartboost.onStop(instance);
        }
    }

    public static void onDestroy()
    {
        if(isInit)
        {
        Chartboost.onDestroy(instance);
        }
    }

    public static boolean onBackPressed()
    {
        // Returns false before initSDK, so the caller handles the back press itself; after that,
        // true means Chartboost consumed it.
        return (isInit && Chartboost.onBackPressed());
    }

    static public void cacheVideoAd()
    {
        // Requests caching only for ad kinds not already cached at this location.
        if (!Chartboost.hasRewardedVideo(CBLocation.LOCATION_HOME_SCREEN))
        {
            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_HOME_SCREEN);
        }
        if (!Chartboost.hasInterstitial(CBLocation.LOCATION_HOME_SCREEN))
        {
            Chartboost.cacheInterstitial(CBLocation.LOCATION_HOME_SCREEN);
        }
    }

    static public boolean getVideoAvailable()
    {
        boolean inter = Chartboost.hasInterstitial(CBLocation.LOCATION_HOME_SCREEN);
        boolean reward = Chartboost.hasRewardedVideo(CBLocation.LOCATION_HOME_SCREEN);
        System.out.println("Chartboost ======"+inter+"Chartboost ======" + reward);
        // When neither kind is ready, caching starts for both so a later check can succeed, yet
        // this call still returns false.
        if(true != inter && true != reward)
        {
            cacheVideoAd();
        }
        // True if either kind is ready; for example, no video but a cached interstitial gives
        // true.
        return (true == reward || true == inter);
    }

    public static void playChartboostAD()
    {
        // Cleared before showing, so a completion left from an earlier ad cannot trigger this ad's
        // reward.
        isShowComplate = false;
        System.out.println("Chartboost =======================  play");
        if (Chartboost.hasRewardedVideo(CBLocation.LOCATION_HOME_SCREEN))
        {
            System.out.println("Chartboost =======================  showRewardedVideo");
            Chartboost.showRewardedVideo(CBLocation.LOCATION_HOME_SCREEN);
        }
        else
        {
            // With no video ready, a video fetch starts for next time. The interstitial is shown
            // if it is ready; otherwise it is fetched too, nothing plays now, and no reward
            // callback follows.
            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_HOME_SCREEN);
            if (Chartboost.hasInterstitial(CBLocation.LOCATION_HOME_SCREEN))
            {
                System.out.println("Chartboost =======================  showInterstitial");
                Chartboost.showInterstitial(CBLocation.LOCATION_HOME_SCREEN);
            }
            else
            {
                Chartboost.cacheInterstitial(CBLocation.LOCATION_HOME_SCREEN);
            }
        }
    }

    public static void addAdListener()
    {
        cbDelegate = new ChartboostDelegate()
        {
            @Override
            public boolean shouldDisplayRewardedVideo(String location)
            {
                // Always allows the rewarded video to be displayed.
                return true;
            }

            @Override
            public void didDisplayRewardedVideo(String location)
            {
            }

            @Override
            public void didCacheRewardedVideo(String location)
            {
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
            {
                System.out.println("Chartboost error=======================  XXXXXXXXXXXX"+error);
            }

            @Override
            public void didDismissRewardedVideo(String location)
            {
                // A dismissal after a full view pays out; the dismissal of an unfinished video
                // only clears the flag.
                if(isShowComplate)
                {
                    chartboostVideoADComplateCallback();
                }
                isShowComplate = false;
            }

            @Override
            public void didDismissInterstitial(String location)
            {
                // isShowComplate is set only by didCompleteRewardedVideo, so an interstitial
                // dismissal after a fresh play finds it false and sends no reward.
                if(isShowComplate)
                {
                    chartboostVideoADComplateCallback();
                }
                isShowComplate = false;
            }

            @Override
            public void didCloseRewardedVideo(String location)
            {
            }

            @Override
            public void didClickRewardedVideo(String location)
            {
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward)
            {
                // Only records completion; the reward is sent later, when the video is dismissed.
                isShowComplate = true;
                System.out.println("Chartboost =======================  complate");
            }

            @Override
            public void willDisplayVideo(String location)
            {
            }
        };
        Chartboost.setDelegate(cbDelegate);
    }

    /** 视频广告播放完成的回调 */
    public static void chartboostVideoADComplateCallback()
    {
        AppActivity.playAdsComplate();
    }
}
