/*
 * Sells the fixed product set in pidArray through Google Play billing using IabHelper, treating
 * every purchase as consumable. initSDK must run first: it builds the helper from a public key
 * string resource and starts asynchronous setup. On success, setup sets iap_is_ok, consumes any
 * owned products left unconsumed and loads product details into productList for price lookups.
 * toPay launches the purchase flow, whose result must be routed back through onActivityResult. A
 * successful purchase is consumed, and only then are its product id and serialized purchase sent
 * to Lua; failures are logged and shown to the user through complain.
 */
package com.dranoto.games.pirate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.googleIAB.util.IabHelper;
import com.android.googleIAB.util.IabResult;
import com.android.googleIAB.util.Inventory;
import com.android.googleIAB.util.Purchase;
import com.android.googleIAB.util.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class GooglePlayPay
{
    // Debug tag, for logging
    private static final String TAG = "GooglePlayPAY";
    /**
     * Read from a string resource in initSDK and given to IabHelper to check purchase signatures.
     */
    private static String base64EncodedPublicKey = null;
    /**
     * Request code passed to launchPurchaseFlow; handleActivityResult matches incoming results
     * against it.
     */
    private static final int RC_REQUEST = 10001;
    private static Activity activityInstance = null;
    // The helper object
    private static IabHelper mHelper = null;
    /**
     * Filled by getProductList. It stays empty until setup succeeds, and getPriceByProductId then
     * finds nothing.
     */
    static ArrayList<SkuDetails> productList;
    /**
     * True only after asynchronous setup reports success; toPay refuses to start a purchase before
     * then.
     */
    private static boolean iap_is_ok = false;

    /**
     * Products queried for details and checked for unconsumed purchases at startup; a product
     * missing here gets no price and is not recovered.
     */
    private static String[] pidArray = { "com.dranoto.pirate.60gems",  "com.dranoto.pirate.300gems", "com.dranoto.pirate.500gems",   "com.dranoto.pirate.1000gems", "com.dranoto.pirate.3280gems", "com.dranoto.pirate.6480gems",
                                        "com.dranoto.pirate.abonus",  "com.dranoto.pirate.plbonus", "com.dranoto.pirate.poseidon",  "com.dranoto.pirate.spider",   "com.dranoto.pirate.mermaid",  "com.dranoto.pirate.dragon"};
    public static void initSDK(Activity instance)
    {
        activityInstance = instance;
        productList = new ArrayList<SkuDetails>();
        // Create the helper, passing it our context and the public key to
        // verify signatures with
        base64EncodedPublicKey = instance.getString(R.string.google_play_base64EncodedPublicKey);
        mHelper = new IabHelper(instance, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                // A setup failure leaves iap_is_ok false without a message; the user sees an error
                // only when toPay is later called.
                if (result.isSuccess())
                {

                    iap_is_ok = true;
                    gotInventoryListener();
                    System.out.println("GooglePay toPay iap_is_ok success!");
                }
            }
        });
    }
    
    // Listener that's called when we finish querying the items we own
    public static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {

            // Is it a failure?
            if (result.isFailure())
            {
                // On a failed query nothing is consumed, and the error text is shown with the
                // result appended.
                complain(AppActivity.instance.getResources().getString(R.string.google_play_query_inventory) + result);
                return;
            }
          // 消耗所有未消耗的已购商品
          for (String pid : pidArray) {
            // Each owned product is consumed, which also delivers it to Lua through
            // mConsumeFinishedListener; this recovers purchases whose consume did not finish
            // earlier.
            resertComPayOrderInfo(inventory, pid);  
          }
        }
    };

    // Called when consumption is complete
    public static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Lua learns of a purchase only after consumption succeeds, and consumption lets the
            // same product be bought again.
            if (result.isSuccess())
            {
                try
                {
                    JSONObject re = new JSONObject();
                    String productId = purchase.getSku();
                    re.put("productId", productId);

                    Gson gson = new GsonBuilder().create();
                    // The whole Purchase object is serialized by Gson and sent under the key
                    // signeData.
                    String signData = gson.toJson(purchase);
                    re.put("signeData", signData);
                    System.out.println("GooglePay toPay isSuccess,productId=" + productId);
                  // The payload looks like
                  // {"productId":"com.dranoto.pirate.60gems","signeData":"{...}"}.
                  AppActivity.payResultToLua(re.toString());
                } catch (Exception e)
                {
                    complain(AppActivity.instance.getResources().getString(R.string.google_play_consume_failure) + result);
                }
            }
            else
            {
              complain(AppActivity.instance.getResources().getString(R.string.google_play_consume_failure) + result);
            }
        }
    };

    // Callback for when a purchase is finished
    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        // 当调用google pay API的Finished方法后回调
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // A failed purchase only shows a message; nothing reaches Lua.
            if (result.isFailure())
            {
                complain(AppActivity.instance.getResources().getString(R.string.google_play_purchase_failure));
                return;
            }
            // Exceptions from consumeAsync are dropped, leaving the purchase owned until the
            // startup inventory query consumes it on a later launch.
            try { mHelper.consumeAsync(purchase,  mConsumeFinishedListener); } catch(Exception ex){}
        }
    };
    
    /**
     * Consumes the purchase for sku when the inventory holds one; a product that is not owned is
     * skipped.
     */
    public static void resertComPayOrderInfo(Inventory inventory, String sku){
      
      if (inventory.hasPurchase(sku))
      {
          Purchase purchase = inventory.getPurchase(sku);
          if (purchase != null)
          {
              try{
              mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }catch(Exception ex)
        {
          
        }
          }
      }
    }
        /**
         * Returns 0 once the purchase flow is launched, and 1 when setup has not succeeded or the
         * launch throws. The purchase outcome arrives later through mPurchaseFinishedListener.
         */
        public static int toPay(String productId)
        {
        
                if (iap_is_ok)

                {  
                    try
                    {

                        JSONObject re = new JSONObject();
                        // This JSON, holding only the product id, becomes the developer payload of
                        // the purchase.
                        re.put("productId", productId);
                        System.out.println("GooglePay STR=" + re.toString());
                        mHelper.launchPurchaseFlow(AppActivity.instance, productId, RC_REQUEST, mPurchaseFinishedListener, re.toString());
                        return 0;
                    } catch (Exception e)
                    {
                        System.out.println("GooglePay toPay Error:" + e.toString());
                        return 1;
                    }
                }
                else
                {
                    System.out.println("GooglePay toPay iap_is_ok=false!");
                  complain(AppActivity.instance.getResources().getString(R.string.google_play_setup_isFailed));
                }
                // Reached only when setup has not succeeded.
                return 1;
    }

    public static String getPriceByProductId(String sku)
    {
        // Linear search of productList; the first entry with a matching sku is used.
        for (int i = 0; i < productList.size(); i++)
        {
            SkuDetails d = productList.get(i);
            if (d.getSku().equals(sku))
            {
                try
                {
                    JSONObject re = new JSONObject();
                    // Converts micros to units with two decimals, e.g. 990000 micros gives "0.99".
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    re.put("price", String.format("%.2f", d.getPriceAmountMicros() / 1000000.00));
                    re.put("currency", d.getPriceCurrencyCode());
                    re.put("showPrice", d.getPrice());
                    System.out.println("GooglePay price=" + d.getPrice());
                    return re.toString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
        System.out.println("GooglePay price=null");
        // An empty string, not JSON, means the sku is unknown or its details have not loaded.
        return "";
    }

    /**
     * Passes the activity result on to the billing helper.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // mHelper is null before initSDK and after onDestroy; false tells the caller the result
        // was not handled here.
        if (mHelper == null)
            return false;
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public static void gotInventoryListener()
    {
        try
        {
            // The inventory query runs asynchronously, while getProductList below queries details
            // with a blocking call on this thread.
            mHelper.queryInventoryAsync(mGotInventoryListener);
            getProductList();
        } catch (Exception e)
        {

        }
    }

    /**
     * Asks the billing service in one call, using billing API version 3, for details of every
     * pidArray product. Each parsed entry is appended, so a repeated call adds duplicate entries.
     */
    public static void getProductList()
    {
        ArrayList<String> skus = new ArrayList<String>();
        for (String pid : pidArray) {
          skus.add(pid);
        }
        IInAppBillingService billingservice = mHelper.getService();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        try
        {
            Bundle skuDetails = billingservice.getSkuDetails(3, activityInstance.getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            // RESPONSE_CODE 0 is the billing OK code; any other code leaves productList unchanged.
            if (response == 0)
            {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                if (responseList != null)
                {
                    for (String thisResponse : responseList)
                    {
                        try
                        {
                            // A malformed entry is skipped without affecting the others.
                            SkuDetails d = new SkuDetails(thisResponse);
                            productList.add(d);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static void complain(String message)
    {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        // Each error is both logged and shown to the user through AppActivity.
        AppActivity.sendMakeText(message);
    }

    public static void onDestroy()
    {
        // Errors from dispose are ignored, and mHelper is nulled so that onActivityResult returns
        // false afterwards.
        if (mHelper != null)
        {
            try
            {
                mHelper.dispose();
            } catch (Exception e)
            {

            }
            mHelper = null;
        }
    }

}
