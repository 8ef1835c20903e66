/* Stand-in for Chartboost's ad locations (see Chartboost). */
package com.chartboost.sdk;

public class CBLocation
{
    public static final String LOCATION_HOME_SCREEN = "Home Screen";
}
