package com.galtavo.app.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (its INAPP_PURCHASE_DATA): the item bought and the token
 * that names the purchase.
 */
public class IabPurchase {
    private final String sku;
    private final String purchaseToken;

    IabPurchase(String purchaseData) throws JSONException {
        JSONObject data = new JSONObject(purchaseData);
        sku = data.getString("productId");
        purchaseToken = data.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
