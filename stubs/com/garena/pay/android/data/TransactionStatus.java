// Stand-in for the payment SDK (a billing service, not served): a payment's outcome; the values at
// and above CLOSED_WITH_ERROR are errors.
package com.garena.pay.android.data;

public enum TransactionStatus {
    COMPLETED(0), CLOSED_WITH_ERROR(1);

    private final int value;

    TransactionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
