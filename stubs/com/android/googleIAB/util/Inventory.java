/* The purchases that the billing service says are owned (see IabHelper), by sku. */
package com.android.googleIAB.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku)
    {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }
}
