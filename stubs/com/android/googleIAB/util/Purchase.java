/* A purchase as the billing service describes it (see IabHelper): its JSON and signature. */
package com.android.googleIAB.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    final String sku;
    final String token;
    final String originalJson;
    final String signature;

    Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.getString("productId");
        token = o.getString("purchaseToken");
        originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku()
    {
        return sku;
    }
}
