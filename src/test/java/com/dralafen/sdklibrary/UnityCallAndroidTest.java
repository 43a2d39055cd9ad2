package com.dralafen.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.beetalk.sdk.GGLoginSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Calls UnityCallAndroid.instance as the game does, with SDKActivity launched as Unity launches it,
 * and reads what reaches Unity from the log that the UnityPlayer stand-in writes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallAndroidTest {
    private UnityCallAndroid sdk;

    @Before
    public void launch() {
        GGLoginSession.clearSession();
        sdk = UnityCallAndroid.instance = new UnityCallAndroid();
        Robolectric.buildActivity(SDKActivity.class).setup();
    }

    /** The last message that reached SDKManager's method, or null. */
    private static String sent(String method) {
        String message = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
            if (item.msg.startsWith("SDKManager." + method + " "))
                message = item.msg.substring(method.length() + 12);
        return message;
    }

    private static JsonObject sentJson(String method) {
        return JsonParser.parseString(sent(method)).getAsJsonObject();
    }

    @Test
    public void loginGuestSendsUidTokenAndType() {
        sdk.LoginGuest();
        JsonObject login = sentJson("LoginSuccessCallBack");
        assertFalse(login.get("uid").getAsString().isEmpty());
        assertFalse(login.get("token").getAsString().isEmpty());
        assertEquals(GGLoginSession.SessionProvider.GUEST.getValue(), login.get("type").getAsInt());
    }
}
