/*
 * Plain stand-in for Cafe Bazaar's in-app billing service, a host (the store app) that can't be
 * had here. Bound in its place, it sells to every package but never takes a payment: each buy
 * request comes back unpaid, as when the buyer cancels the store's payment screen.
 */
package com.farsitel.bazaar;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class InAppBillingServiceStandIn extends Service {
    /** The store's response codes: done, and cancelled by the buyer. */
    public static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return answer;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
