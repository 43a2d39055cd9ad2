// Stand-in for the login SDK (a sign-in service, not served): the request codes used.
package com.beetalk.sdk;

public class SDKConstants {
    public static final int DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE = 1001;
    public static final int DEFAULT_ACTIVITY_GOOGLE_REQUEST_CODE = 1002;
    public static final int DEFAULT_ACTIVITY_VK_REQUEST_CODE = 1003;
    public static final int OBTAIN_BIND_SESSION_REQUEST_CODE = 1004;
}
