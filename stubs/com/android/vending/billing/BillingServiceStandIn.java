/*
 * Stand-in for Google Play's billing service, reached without binding. It answers unpaid: billing
 * is supported, product details come from a catalogue that only a test's own call fills, no
 * purchase is owned, and the purchase screen that BUY_INTENT opens ends as cancelled by the user
 * unless a test's own call said that the product was paid. It holds no Play key: what it answers
 * for a paid product is unsigned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BillingServiceStandIn implements IInAppBillingService
{
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, String> catalogue = new HashMap<String, String>();
    private static final Set<String> paid = new HashSet<String>();
    private static Intent lastBuyIntent = null;

    private final Context context;

    public BillingServiceStandIn(Context context)
    {
        this.context = context;
    }

    /** For a test's own call: offers a product at a price. */
    public static void addProduct(String sku, String price, long priceAmountMicros, String currency)
            throws JSONException
    {
        catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
                .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currency).toString());
    }

    /** For a test's own call: the user pays for this product on the purchase screen. */
    public static void markPaid(String sku)
    {
        paid.add(sku);
    }

    /** What the purchase screen of the last BUY_INTENT hands back to onActivityResult. */
    public static Intent purchaseResult() throws JSONException
    {
        String sku = lastBuyIntent.getStringExtra("sku");
        Intent data = new Intent();
        if (!paid.contains(sku))
        {
            return data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        String purchase = new JSONObject().put("orderId", "GPA." + System.nanoTime())
                .put("packageName", lastBuyIntent.getStringExtra("packageName")).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", lastBuyIntent.getStringExtra("developerPayload"))
                .put("purchaseToken", "token." + sku + "." + System.nanoTime()).toString();
        return data.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", purchase)
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            if (catalogue.containsKey(sku))
            {
                details.add(catalogue.get(sku));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        lastBuyIntent = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
                .putExtra("packageName", packageName).putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, lastBuyIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return RESULT_ITEM_NOT_OWNED;
    }
}
