/*
 * Wraps the shared VunglePub instance so the game can start the SDK with one placement, fetch and
 * play a video ad, and learn when a view finished. initSDK starts init and then installs the event
 * listener. That listener's callbacks write the static flags: isVungleAvailable gates cacheVideoAd
 * and playVungleVideoAd, while isVungleInitSucc gates those and the lifecycle forwarding. A
 * successful view ends in AppActivity.playAdsComplate.
 */
package com.dranoto.games.pirate;

import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

public class VungleUtil {

    final static String placementIdForLevel = "DEFAULT-4790327";

    final static VunglePub vunglePub = VunglePub.getInstance();

    static String app_id = "YOUR_VUNGLE_APP_ID";

    /**
     * Read once at class load from the same vunglePub instance; every playAd call passes this one
     * shared config.
     */
    final static AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();


    static VungleAdEventListener adListener = null;

    /**
     * Set only by the init onSuccess callback and never reset, so pause, resume and destroy do
     * nothing until init succeeds.
     */
    static boolean isVungleInitSucc = false;
    static boolean isVungleAvailable = false;
    /**
     * Cleared on each play request and on unable-to-play, set true when any ad ends; nothing in
     * this class reads it.
     */
    static boolean playAdStatus = false;

    public static void initSDK(Context context) {

        // The placement array holds only placementIdForLevel, the same id that loadAd and playAd
        // use.
        vunglePub.init(context,app_id,new String[]{placementIdForLevel},new VungleInitListener(){

            @Override
            public void onSuccess(){
                System.out.println("Vungle ======================= init success");
                isVungleInitSucc = true;
            }


            @Override
            public void onFailure(Throwable throwable){
                System.out.println("Vungle ======================= init Failed");
            }
        });

        //set Event Listeners

        addAdListener();
    }

    /**
     * initSDK calls this right after starting init, not from onSuccess, so the listener is
     * installed even if init later fails.
     */
    public static void addAdListener() {
        adListener = new VungleAdEventListener() {
            @Override
            public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView,
                                final boolean wasCallToActionClicked) {
                playAdStatus = true;
                System.out.println("Vungle ======================= AD \u93be\ue15f\u6581\u7f01\u64b4\u6f6b\u951b\u5c7d\u59de\u95b2\u6220\u723e\u9286?");
                // Only a successful view reaches playAdsComplate.
                if (wasSuccessfulView) {
                    vungleVideoADComplateCallback();
                }
            }
            @Override
            public void onAdStart(final String placemetReferenceId) {
                System.out.println("Vungle ======================= AD play start");
            }
            @Override
            public void onUnableToPlayAd(final String placementReferenceId, String reason) {
                System.out.println("Vungle ======================= AD \u6d93\u5d88\u5158\u93be\ue15f\u6581\u9a9e\u57ae\u61a1");
                playAdStatus = false;
            }
            @Override
            public void onAdAvailabilityUpdate(final String placementReferenceId, final boolean isAdAvailable) {
                // Ad availability status changed for 'placementReferenceId'
                System.out.println("Vungle ======================= AD Availability");
                isVungleAvailable = isAdAvailable;
            }
        };

        vunglePub.clearAndSetEventListeners(adListener); //this will delete all previous listeners and save this listener

    }

    public static void onPause(){
        if(isVungleInitSucc) {
            vunglePub.onPause();
        }
    }

    public static void onResume(){
        if(isVungleInitSucc) {
            vunglePub.onResume();
        }
    }

    /**
     * Only the listeners are cleared; the flags keep their last values.
     */
    public static void onDestroy(){
        if(isVungleInitSucc){
            vunglePub.clearEventListeners();
        }

    }

    public static void cacheVideoAd(){
        // Loads only when no ad is reported available yet and init has succeeded.
        if(!isVungleAvailable && isVungleInitSucc ){
            vunglePub.loadAd(placementIdForLevel);
        }
    }

    /**
     * Returns the last value from onAdAvailabilityUpdate, false until the SDK reports one.
     */
    public static boolean getVideoAvailable(){
        return isVungleAvailable;
    }


    public static void playVungleVideoAd(){
        System.out.println("Vungle =======================  AD play");
        playAdStatus = false;
        // AppActivity.instance must be set before this call. The flags are checked inside the
        // Runnable, so they reflect the state when it runs on the UI thread, not when play was
        // requested.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isVungleAvailable && isVungleInitSucc){
                    vunglePub.playAd(placementIdForLevel,globalAdConfig);
                }

            }
        });
    }



    /**
     * Drops the placement id and click flag; AppActivity.playAdsComplate is called with no
     * arguments.
     */
    public static void vungleVideoADComplateCallback() {
        AppActivity.playAdsComplate();

    }






}
