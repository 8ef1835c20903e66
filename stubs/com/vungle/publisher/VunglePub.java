/*
 * Stand-in for the Vungle publisher SDK: its ad servers can't be had here. Init succeeds at once,
 * a loaded placement is available at once, and a played ad runs to its end at once unless a test
 * has it closed early.
 */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub
{
    private static final VunglePub instance = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
    private final Set<String> placements = new HashSet<String>();
    private final Set<String> available = new HashSet<String>();
    /** A test sets this to play a viewer who closes the next ad before its end; each play sets it back. */
    public static boolean closeNextAdEarly = false;

    public static VunglePub getInstance()
    {
        return instance;
    }

    public AdConfig getGlobalAdConfig()
    {
        return globalAdConfig;
    }

    public void init(Context context, String appId, String[] placementIds, VungleInitListener initListener)
    {
        System.out.println("Vungle init appId=" + appId);
        placements.addAll(Arrays.asList(placementIds));
        initListener.onSuccess();
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners)
    {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners()
    {
        listeners.clear();
    }

    public void onResume()
    {
        System.out.println("Vungle onResume");
    }

    public void onPause()
    {
        System.out.println("Vungle onPause");
    }

    public void loadAd(String placementId)
    {
        if (placements.contains(placementId))
        {
            available.add(placementId);
            for (VungleAdEventListener listener : listeners)
            {
                listener.onAdAvailabilityUpdate(placementId, true);
            }
        }
    }

    public void playAd(String placementId, AdConfig adConfig)
    {
        boolean played = available.remove(placementId);
        boolean watched = !closeNextAdEarly;
        closeNextAdEarly = false;
        for (VungleAdEventListener listener : listeners)
        {
            if (played)
            {
                listener.onAdStart(placementId);
                listener.onAdEnd(placementId, watched, false);
                listener.onAdAvailabilityUpdate(placementId, false);
            }
            else
            {
                listener.onUnableToPlayAd(placementId, "No ad is available");
            }
        }
    }
}
