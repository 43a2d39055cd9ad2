// Stand-in for the payment SDK (a billing service, not served): how a payment's outcome is reported.
package com.garena.pay.android;

import com.garena.pay.android.data.TransactionInfo;
import com.garena.pay.android.data.TransactionStatus;

public interface GGPayResponseCallback {
    void onPaymentProcessed(TransactionStatus status, Exception error, TransactionInfo transactionInfo);
}
