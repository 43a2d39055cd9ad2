// Stand-in for the payment SDK (a billing service, not served): the codes the stand-ins report.
package com.garena.pay.android;

public enum GGErrorCode {
    SUCCESS(0), SESSION_NOT_INITIALIZED(1), USER_NOT_LOGGED_IN(2);

    private final int code;

    GGErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
