// Stand-in for the payment SDK (a billing service, not served): no payment is ever made, and it offers
// no payment channels and no purchases.
package com.garena.pay.android;

import android.app.Activity;

import com.garena.pay.android.data.GGPayment;
import com.garena.pay.android.data.TransactionStatus;

import java.util.ArrayList;
import java.util.List;

public class GGAndroidPaymentPlatform {
    public interface GGPaymentOptionsCallback {
        void onResultObtained(List<GGPayment.PaymentChannel> channels, Exception error);
    }

    public static void processPayment(Activity activity, GGPayment payment, GGPayResponseCallback callback, int requestCode) {
        callback.onPaymentProcessed(TransactionStatus.CLOSED_WITH_ERROR,
                new Exception("no payment was made: billing is not available"), null);
    }

    public static void getPaymentChannelList(Activity activity, GGPayment payment, GGPaymentOptionsCallback callback) {
        callback.onResultObtained(new ArrayList<>(), null);
    }

    public static void scanGoogleInAppPurchaseInventory(Activity activity, String appId, String token,
                                                        int startIndex, int length,
                                                        GoogleIapInventoryScanCallback callback) {
        callback.onResult(new ArrayList<>());
    }
}
