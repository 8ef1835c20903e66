/* Stand-in for Adjust's device id callback (see Adjust). */
package com.adjust.sdk;

public interface OnDeviceIdsRead
{
    void onGoogleAdIdRead(String googleAdId);
}
