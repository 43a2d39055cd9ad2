// Stand-in for the payment SDK (a billing service, not served): a completed payment, which the
// stand-in never makes.
package com.garena.pay.android.data;

public interface TransactionInfo {
    Integer getAppPoints();

    String getTransactionId();
}
