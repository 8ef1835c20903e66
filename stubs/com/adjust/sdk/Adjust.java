/*
 * Stand-in for the Adjust attribution SDK: Adjust's servers can't be had here. It keeps what it is
 * handed where a test can read it, and gives this install and this device their ids once.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust
{
    public static AdjustConfig config = null;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();
    public static final List<Uri> openedUrls = new ArrayList<Uri>();
    public static boolean sessionOpen = false;

    public static void onCreate(AdjustConfig adjustConfig)
    {
        config = adjustConfig;
        System.out.println("Adjust onCreate token=" + config.appToken + " environment=" + config.environment);
    }

    public static void trackEvent(AdjustEvent event)
    {
        trackedEvents.add(event);
        System.out.println("Adjust trackEvent " + event.eventToken + " revenue=" + event.revenue + " "
                + event.currency + " orderId=" + event.orderId);
    }

    public static void onResume()
    {
        sessionOpen = true;
        System.out.println("Adjust session open");
    }

    public static void onPause()
    {
        sessionOpen = false;
        System.out.println("Adjust session closed");
    }

    public static void appWillOpenUrl(Uri url)
    {
        openedUrls.add(url);
        System.out.println("Adjust appWillOpenUrl " + url);
    }

    public static String getAdid()
    {
        return idOf(config.context, "adid");
    }

    /** Answers on another thread, as the advertising id is read in the background. */
    public static void getGoogleAdId(final Context context, final OnDeviceIdsRead onDeviceIdsRead)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                onDeviceIdsRead.onGoogleAdIdRead(idOf(context, "gps_adid"));
            }
        }).start();
    }

    /** The id kept under key, made the first time it is asked for. */
    private static synchronized String idOf(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("adjust", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
