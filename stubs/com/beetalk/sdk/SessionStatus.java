// Stand-in for the login SDK (a sign-in service, not served): the states a login session reports.
package com.beetalk.sdk;

public enum SessionStatus {
    OPENING, TOKEN_AVAILABLE, CLOSED, CLOSED_WITH_ERROR, INSPECTION_WITH_ERROR
}
