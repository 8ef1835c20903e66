package com.dranoto.games.pirate;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    private ActivityController<? extends Activity> game;
    private AppActivity activity;

    @Before
    public void start() throws Exception
    {
        BillingServiceStandIn.addProduct("com.dranoto.pirate.60gems", "$0.99", 990000, "USD");
        Game.markObbUnpacked();
        game = Game.start();
        activity = (AppActivity) game.get();
    }

    /** Answers the purchase screen that toPay opened, as Android hands its result back. */
    private void finishPurchase(int resultCode) throws Exception
    {
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        activity.onActivityResult(requestCode, resultCode, BillingServiceStandIn.purchaseResult());
    }

    @Test
    public void setupRecoversNothingAndPricesComeFromTheProductDetails()
    {
        // A setup that finds no owned purchases shows no toast and sends nothing to Lua.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(calls.isEmpty());
        assertEquals("{\"price\":\"0.99\",\"currency\":\"USD\",\"showPrice\":\"$0.99\"}",
                GooglePlayUtil.getPriceByProductId("com.dranoto.pirate.60gems"));
        // A product the service does not know gives an empty string, not JSON.
        assertEquals("", GooglePlayUtil.getPriceByProductId("com.dranoto.pirate.dragon"));
    }

    @Test
    public void anUnpaidPurchaseEndsInTheFailureToast() throws Exception
    {
        // 0 means the purchase screen was launched, which finishPurchase then answers.
        assertEquals(0, GooglePlayUtil.toPay("com.dranoto.pirate.60gems"));
        // A cancelled purchase screen must end in the failure toast.
        finishPurchase(Activity.RESULT_CANCELED);
        assertEquals(activity.getString(R.string.google_play_purchase_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPurchaseIsRefusedByTheSignatureCheck() throws Exception
    {
        BillingServiceStandIn.markPaid("com.dranoto.pirate.dragon");
        assertEquals(0, GooglePlayUtil.toPay("com.dranoto.pirate.dragon"));
        finishPurchase(Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.google_play_purchase_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void toPayBeforeSetupToastsAndReturnsOne() throws Exception
    {
        // iap_is_ok is a private static field, so it is reached by reflection with a null receiver
        // and cleared to imitate a failed setup.
        Field setUp = GooglePlayPay.class.getDeclaredField("iap_is_ok");
        setUp.setAccessible(true);
        setUp.setBoolean(null, false);
        // Without setup, toPay returns 1 and shows the setup-failed toast instead of opening the
        // purchase screen.
        assertEquals(1, GooglePlayUtil.toPay("com.dranoto.pirate.60gems"));
        assertEquals(activity.getString(R.string.google_play_setup_isFailed), ShadowToast.getTextOfLatestToast());
    }
}
