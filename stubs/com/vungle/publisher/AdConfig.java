/* Stand-in for Vungle's ad settings (see VunglePub); none are set here. */
package com.vungle.publisher;

public class AdConfig
{
}
