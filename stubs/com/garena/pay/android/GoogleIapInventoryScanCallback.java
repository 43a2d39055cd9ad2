// Stand-in for the payment SDK (a billing service, not served): how an inventory scan is reported.
package com.garena.pay.android;

import java.util.List;

public interface GoogleIapInventoryScanCallback {
    void onResult(List<Result> results);

    class Result {
        public boolean success;
    }
}
