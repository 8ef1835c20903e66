/* Stand-in for Chartboost's errors (see Chartboost); this stand-in fails no load. */
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError
    {
    }
}
