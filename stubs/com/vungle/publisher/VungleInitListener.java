/* Stand-in for Vungle's init callback (see VunglePub). */
package com.vungle.publisher;

public interface VungleInitListener
{
    void onSuccess();

    void onFailure(Throwable throwable);
}
