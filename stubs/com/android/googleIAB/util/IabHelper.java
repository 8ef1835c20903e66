/*
 * Replacement for the in-app billing helper. It talks to Google Play's billing service with API 3's
 * calls and checks every purchase's signature against the app's public key. It reaches the service
 * stand-in without binding, and that service answers at once, so each "Async" call calls back before
 * it returns.
 */
package com.android.googleIAB.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

public class IabHelper
{
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    private final String signatureBase64;
    private boolean debugLog = false;
    private IInAppBillingService service = null;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener = null;

    public IabHelper(Context ctx, String base64PublicKey)
    {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable)
    {
        debugLog = enable;
    }

    private void logDebug(String message)
    {
        if (debugLog)
        {
            System.out.println("IabHelper " + message);
        }
    }

    /**
     * Calling this again just replaces the service here, whereas the IabHelper of Google's billing
     * sample throws IllegalStateException once setup is done.
     */
    public void startSetup(OnIabSetupFinishedListener listener)
    {
        service = new BillingServiceStandIn(context);
        IabResult result;
        try
        {
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful."
                    : "Billing v3 is not supported.");
        } catch (Exception e)
        {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setup failed: " + e);
        }
        logDebug(result.toString());
        listener.onIabSetupFinished(result);
    }

    public IInAppBillingService getService()
    {
        return service;
    }

    /** Lists the owned purchases whose signature holds. */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        Inventory inventory = new Inventory();
        IabResult result;
        // With no setup, or after dispose, the null service throws inside this try and turns into
        // IABHELPER_REMOTE_EXCEPTION, where the sample helper throws IllegalStateException
        // instead.
        try
        {
            // Only the first page is read: the continuation token is passed as null and never
            // followed, while the sample helper keeps querying as long as Play returns
            // INAPP_CONTINUATION_TOKEN.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            result = new IabResult(response, "Inventory query finished.");
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < data.size(); i++)
                {
                    if (verify(signatureBase64, data.get(i), signatures.get(i)))
                    {
                        Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                        inventory.purchases.put(purchase.sku, purchase);
                    }
                    else
                    {
                        result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.");
                    }
                }
            }
        } catch (Exception e)
        {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Inventory query failed: " + e);
        }
        logDebug(result.toString());
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
    {
        IabResult result;
        try
        {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
            result = new IabResult(response, "Consuming " + purchase.sku + " finished.");
        } catch (Exception e)
        {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Consuming " + purchase.sku + " failed: " + e);
        }
        logDebug(result.toString());
        listener.onConsumeFinished(purchase, result);
    }

    /** Opens Play's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData)
    {
        try
        {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), null);
                return;
            }
            this.requestCode = requestCode;
            purchaseListener = listener;
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e)
        {
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Purchase failed to start: " + e), null);
        }
    }

    /** Returns false when the result is not the purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != this.requestCode || purchaseListener == null)
        {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // The sample helper answers null data with IABHELPER_BAD_RESPONSE before anything else,
        // and any result code other than OK or CANCELED with IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        // Here a cancel wins over null data, and other result codes go through the response and
        // signature checks as RESULT_OK does.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        }
        else if (response != BILLING_RESPONSE_RESULT_OK)
        {
            result = new IabResult(response, "Problem purchasing item.");
        }
        else if (!verify(signatureBase64, purchaseData, signature))
        {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.");
        }
        else
        {
            try
            {
                purchase = new Purchase(purchaseData, signature);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            } catch (Exception e)
            {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + e);
            }
        }
        logDebug(result.toString());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose()
    {
        service = null;
        purchaseListener = null;
    }

    /** SHA1withRSA over the purchase JSON, checked with the public key given as base64 X.509. */
    static boolean verify(String base64PublicKey, String signedData, String signature)
    {
        try
        {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            check.update(signedData.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e)
        {
            System.out.println("IabHelper purchase signature check failed: " + e);
            return false;
        }
    }
}
