/* A product's details as the billing service gives them (see IabHelper). */
package com.android.googleIAB.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException
    {
        // A missing key throws JSONException here, where the billing sample's SkuDetails reads
        // with optString and optLong, giving empty strings and zero.
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        price = o.getString("price");
        priceAmountMicros = o.getLong("price_amount_micros");
        priceCurrencyCode = o.getString("price_currency_code");
    }

    public String getSku()
    {
        return sku;
    }

    public String getPrice()
    {
        return price;
    }

    public long getPriceAmountMicros()
    {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode()
    {
        return priceCurrencyCode;
    }
}
