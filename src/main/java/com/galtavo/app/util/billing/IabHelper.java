package com.galtavo.app.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * In-app billing through Cafe Bazaar's billing service (billing API 3): binds the store's service,
 * asks it to sell an item, and hands the store's answer to a listener: a purchase only when the
 * store's payment screen reports one that the store's signature vouches for.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final String TAG = IabHelper.class.getSimpleName();
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * Told the outcome of a step: the store's response code and, for a purchase the store made, the
     * purchase (else null).
     */
    public interface IabHelperListener {
        void onIabResult(int response, IabPurchase purchase);
    }

    private final Activity activity;
    private final String base64PublicKey;
    private IInAppBillingService service;
    private ServiceConnection connection;
    private IabHelperListener purchaseListener;
    private int purchaseRequestCode;

    /**
     * base64PublicKey is the app's public key at the store, which signs the purchases it reports.
     */
    public IabHelper(Activity activity, String base64PublicKey) {
        this.activity = activity;
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds the store's billing service; the listener hears whether it sells in-app items
     * (BILLING_UNAVAILABLE when the store can't be reached).
     */
    public void startSetup(final IabHelperListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null)
                        response = service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    Log.e(TAG, "billing check failed", e);
                }
                listener.onIabResult(response, null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        intent.setPackage("com.farsitel.bazaar");
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
    }

    /**
     * Asks the store to sell the item: shows its payment screen, whose answer comes back through
     * handleActivityResult; a store that refuses at once tells the listener straight away.
     */
    public void launchPurchaseFlow(String sku, int requestCode, IabHelperListener listener) {
        try {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntent.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabResult(response, null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            Log.e(TAG, "purchase failed", e);
            listener.onIabResult(BILLING_RESPONSE_RESULT_ERROR, null);
        }
    }

    /** Reads the store's answer to the payment screen; false when the result isn't the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode)
            return false;
        IabHelperListener listener = purchaseListener;
        purchaseListener = null;
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabResult(response, null);
        } else if (purchaseData == null || !verified(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            listener.onIabResult(BILLING_RESPONSE_RESULT_ERROR, null);
        } else {
            try {
                listener.onIabResult(BILLING_RESPONSE_RESULT_OK, new IabPurchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabResult(BILLING_RESPONSE_RESULT_ERROR, null);
            }
        }
        return true;
    }

    /**
     * Whether the store signed the purchase data (SHA1withRSA) with the key of base64PublicKey; a
     * missing signature or a key that doesn't decode verifies nothing.
     */
    private boolean verified(String purchaseData, String signature) {
        if (signature == null)
            return false;
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "purchase signature not verified", e);
            return false;
        }
    }

    public void dispose() {
        if (connection != null)
            activity.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }
}
