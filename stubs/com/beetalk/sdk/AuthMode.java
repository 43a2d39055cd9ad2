// Stand-in for the login SDK (a sign-in service, not served): the auth modes used.
package com.beetalk.sdk;

public enum AuthMode {
    LEGACY_ENABLED
}
