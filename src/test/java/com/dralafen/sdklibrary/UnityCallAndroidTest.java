/*
 * Drives UnityCallAndroid.instance under Robolectric, with a new SDKActivity and a new
 * UnityCallAndroid for each test, and checks what the SDK sends to Unity.
 * UnityPlayer.UnitySendMessage logs each message as "SDKManager.<method> <message>" under the tag
 * UnityPlayer, and sent() and the helpers built on it read the latest such message back. The login
 * state lives in static fields of GGLoginSession, so launch clears the current and last sessions
 * before each test. Other checks read the log tags AppsFlyer, GGPlatform and [SDK], plus
 * Robolectric's content resolver and activity manager shadows.
 */
package com.dralafen.sdklibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.GGLoginSession.SessionProvider;
import com.garena.pay.android.GGErrorCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls UnityCallAndroid.instance as the game does, with SDKActivity launched as Unity launches it,
 * and reads what reaches Unity from the log that the UnityPlayer stand-in writes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallAndroidTest {
    /**
     * picture() writes these bytes to photo.png, and the save tests compare them byte for byte
     * with what SaveToCamera writes.
     */
    private static final byte[] PICTURE = "picture bytes".getBytes();
    private UnityCallAndroid sdk;
    /**
     * The launched activity supplies the cache dir, the content resolver and the activity manager
     * that the tests below inspect.
     */
    private SDKActivity activity;

    @Before
    public void launch() {
        // Only the current and last sessions are reset, so one test's login cannot feed AutoLogin
        // or HasLoginSession in another test.
        GGLoginSession.clearSession();
        // Calls from Unity go through the static instance, so a fresh object is installed there,
        // and sdk points to that same object.
        sdk = UnityCallAndroid.instance = new UnityCallAndroid();
        // setup() takes the activity through onCreate, where UnityPlayerActivity stores it as
        // UnityPlayer.currentActivity.
        activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
    }

    /**
     * Returns the messages logged under exactly this tag, oldest first; ShadowLog holds only the
     * current test's lines.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** The last message that reached SDKManager's method, or null. */
    private static String sent(String method) {
        // The trailing space in the prefix keeps one method name from matching a longer one. Every
        // UnityPlayer line is scanned and the last match wins, so a method sent twice yields its
        // second message. For example, "SDKManager.LoginFailCallBack 0" gives "0".
        String prefix = "SDKManager." + method + " ", message = null;
        for (String msg : logs("UnityPlayer"))
            if (msg.startsWith(prefix))
                message = msg.substring(prefix.length());
        return message;
    }

    private static JsonObject sentJson(String method) {
        // If the method never sent anything, or its message is not a JSON object, this throws and
        // the calling test fails.
        return JsonParser.parseString(sent(method)).getAsJsonObject();
    }

    private static int sentType(String method) {
        return sentJson(method).get("type").getAsInt();
    }

    private static String loginUid() {
        // Gives the uid of the most recent login success, which tests compare across calls to tell
        // whether the account changed.
        return sentJson("LoginSuccessCallBack").get("uid").getAsString();
    }

    private File picture() throws Exception {
        // Every call rewrites the same photo.png in the cache dir, so repeated saves offer the
        // same name and the same bytes.
        File file = new File(activity.getCacheDir(), "photo.png");
        Files.write(file.toPath(), PICTURE);
        return file;
    }

    @Test
    public void startDebugAndInitSDK() {
        sdk.StartDebug();
        sdk.InitSDK();
        // GGPlatform writes debug lines only after GGEnableDebugLog, and only when a session opens
        // or fails, so the login is what produces the lines checked below.
        sdk.LoginGuest();
        assertTrue(logs("[SDK]").contains("initSDK"));
        assertFalse(logs("GGPlatform").isEmpty());
    }

    @Test
    public void loginGuestSendsUidTokenAndType() {
        sdk.LoginGuest();
        JsonObject login = sentJson("LoginSuccessCallBack");
        assertFalse(login.get("uid").getAsString().isEmpty());
        assertFalse(login.get("token").getAsString().isEmpty());
        // The guest provider's value is 1, and it is expected as a JSON number in type.
        assertEquals(SessionProvider.GUEST.getValue(), login.get("type").getAsInt());
    }

    @Test
    public void thirdPartyLoginsSendTheirProvidersType() {
        // sentType reads only the latest LoginSuccessCallBack, so each assertion must follow its
        // own login directly.
        sdk.LoginFaceBook();
        assertEquals(SessionProvider.FACEBOOK.getValue(), sentType("LoginSuccessCallBack"));
        sdk.LoginGoogle();
        assertEquals(SessionProvider.GOOGLE.getValue(), sentType("LoginSuccessCallBack"));
        sdk.LoginVK();
        assertEquals(SessionProvider.VK.getValue(), sentType("LoginSuccessCallBack"));
    }

    @Test
    public void loginFailuresReachLoginFailCallBack() {
        // A null session with no exception is expected to send nothing to LoginFailCallBack.
        sdk.onSessionProcessed(null, null);
        assertNull(sent("LoginFailCallBack"));
        // This session is built but never opened, so it keeps status CLOSED and errorCode 0, and
        // the expected message is "0".
        GGLoginSession closed = new GGLoginSession.Builder(activity).setSessionProvider(SessionProvider.GOOGLE).build();
        sdk.onSessionProcessed(closed, null);
        assertEquals(closed.getErrorCode() + "", sent("LoginFailCallBack"));
        // When an exception is given, the message expected is its toString, that is the class
        // name, a colon and the text.
        sdk.onSessionProcessed(closed, new Exception("cancelled"));
        assertEquals("java.lang.Exception: cancelled", sent("LoginFailCallBack"));
    }

    @Test
    public void autoLoginTakesTheLastSessionElseAGuest() {
        // launch cleared the last session, so AutoLogin has nothing to resume and is expected to
        // log in as a guest (type 1).
        sdk.AutoLogin();
        assertEquals(SessionProvider.GUEST.getValue(), sentType("LoginSuccessCallBack"));
        // GGPlatform keeps one open id per provider, and logging in makes the VK session the last
        // one. AutoLogin should therefore reopen it with the same uid and type 4.
        sdk.LoginVK();
        String uid = loginUid();
        sdk.AutoLogin();
        assertEquals(uid, loginUid());
        assertEquals(SessionProvider.VK.getValue(), sentType("LoginSuccessCallBack"));
    }

    @Test
    public void loginOutEndsTheSession() {
        sdk.LoginGuest();
        assertTrue(sdk.HasLoginSession());
        assertTrue(sdk.IsGuest());
        // The first LoginOut reports the provider that was logged in, here guest (1). The second
        // finds no session and is expected to send an empty object.
        sdk.LoginOut();
        assertEquals("{\"type\":" + SessionProvider.GUEST.getValue() + "}", sent("onLogoutSuccess"));
        assertFalse(sdk.HasLoginSession());
        assertFalse(sdk.IsGuest());
        sdk.LoginOut();
        assertEquals("{}", sent("onLogoutSuccess"));
    }

    @Test
    public void getUserInfoIsEmptyWithoutLogin() {
        // Without a login, GGGetUserInfo reports USER_NOT_LOGGED_IN and no userInfo, and the
        // expected result is an empty name and an empty avatar.
        sdk.GetUserInfo();
        assertEquals("{\"name\":\"\",\"avatar\":\"\"}", sent("GetUserInfoCallBack"));
        sdk.LoginGuest();
        sdk.GetUserInfo();
        JsonObject info = sentJson("GetUserInfoCallBack");
        // After a guest login, the nickname is "guest_" plus the first 8 characters of the open
        // id, and the icon is "avatar/<open id>.png", so neither is empty.
        assertFalse(info.get("name").getAsString().isEmpty());
        assertFalse(info.get("avatar").getAsString().isEmpty());
    }

    @Test
    public void bindThirdSendsTheAccountAndTheBoundType() {
        sdk.LoginGuest();
        String uid = loginUid();
        // GGGetSessionForBind opens the bind session with the current session's open id. The bound
        // uid therefore equals the guest's uid, while type becomes FACEBOOK (2).
        sdk.BindThirdFaceBook();
        JsonObject bind = sentJson("BindThirdSuccess");
        assertEquals(uid, bind.get("uid").getAsString());
        assertFalse(bind.get("token").getAsString().isEmpty());
        assertEquals(SessionProvider.FACEBOOK.getValue(), bind.get("type").getAsInt());
        sdk.BindThirdGoogle();
        assertEquals(SessionProvider.GOOGLE.getValue(), sentType("BindThirdSuccess"));
        sdk.BindThirdVK();
        assertEquals(SessionProvider.VK.getValue(), sentType("BindThirdSuccess"));
    }

    @Test
    public void bindFailuresClearTheThirdPartySession() {
        // Nothing is logged in, so the bind fails with USER_NOT_LOGGED_IN. Its code, 2, is
        // expected as text, along with one clearThirdPartySession line.
        sdk.BindThirdGoogle();
        assertEquals(GGErrorCode.USER_NOT_LOGGED_IN.getCode() + "", sent("BindThirdFail"));
        assertEquals(1, logs("[SDK] ").stream().filter("clearThirdPartySession"::equals).count());
        // BindFail is expected to clear the third-party session again, which brings the count of
        // those lines to 2.
        sdk.BindFail();
        assertEquals(2, logs("[SDK] ").stream().filter("clearThirdPartySession"::equals).count());
    }

    @Test
    public void resetGuestMakesANewGuestAccount() {
        sdk.LoginGuest();
        String uid = loginUid();
        // A second guest login reuses the guest's open id. ResetGuest drops that id, so the next
        // guest login draws a new random UUID.
        sdk.LoginGuest();
        assertEquals(uid, loginUid());
        sdk.ResetGuest();
        sdk.LoginGuest();
        assertNotEquals(uid, loginUid());
    }

    @Test
    public void openUrlAndOpenQuestionHandTheUrlOn() {
        sdk.OpenUrl("https://help.invalid/a");
        sdk.OpenQuestion("https://help.invalid/b");
        // The list must hold exactly these two "open url" lines, so no other GGPlatform line may
        // be logged during this test.
        assertEquals(List.of("open url https://help.invalid/a", "open url https://help.invalid/b"), logs("GGPlatform"));
    }

    @Test
    public void trackEventSendsPairsAndOpenIdToAppsFlyerAndPairsToLogEvent() {
        sdk.LoginGuest();
        // The strings are read as key, value pairs, and the trailing "mode" has no value. The
        // regexes below expect it printed as "mode=" followed directly by a comma or a closing
        // brace, that is with an empty value.
        sdk.TrackEvent("level_up", new String[]{"level", "5", "mode"});
        // The AppsFlyer log line is the event name, a space and the map, and open_id in it is
        // expected to be the guest's uid.
        String appsFlyer = logs("AppsFlyer").get(0);
        assertTrue(appsFlyer.startsWith("level_up {"));
        assertTrue(appsFlyer.contains("open_id=" + loginUid()));
        assertTrue(appsFlyer.contains("level=5"));
        assertTrue(appsFlyer.matches(".*mode=[,}].*"));
        // LogEvent is expected to write the last [SDK] line, with the same pairs as the AppsFlyer
        // line but without open_id.
        String logEvent = logs("[SDK]").get(logs("[SDK]").size() - 1);
        assertTrue(logEvent.startsWith("LogEvent level_up "));
        assertTrue(logEvent.contains("level=5"));
        assertTrue(logEvent.matches(".*mode=[,}].*"));
        assertFalse(logEvent.contains("open_id"));
    }

    @Test
    public void deviceInfo() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 123456789L;
        // The shadowed activity manager returns this MemoryInfo, so GetFreeMemory is expected to
        // give availMem as decimal text.
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals("123456789", sdk.GetFreeMemory());
        JsonObject phone = JsonParser.parseString(sdk.GetPhoneInfo()).getAsJsonObject();
        // Key order is checked because JsonObject keeps insertion order. SDK_INT is expected as a
        // JSON number, not a string.
        assertEquals(List.of("SimOperatorName", "Brand", "MANUFACTURER", "PRODUCT", "BOARD", "HARDWARE",
                "CPU_ABI", "SDK_INT", "AndroidVersion"), new ArrayList<>(phone.keySet()));
        assertTrue(phone.getAsJsonPrimitive("SDK_INT").isNumber());
        assertEquals(Build.VERSION.SDK_INT, phone.get("SDK_INT").getAsInt());
        assertTrue(sdk.CheckIsSDK());
    }

    @Test
    public void saveToCameraWritesThroughMediaStore() throws Exception {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // For a path that does not exist, nothing is expected to be inserted into MediaStore.
        sdk.SaveToCamera(new File(activity.getCacheDir(), "missing.png").getPath());
        assertTrue(resolver.getInsertStatements().isEmpty());

        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The test assumes the first insert gets the images uri plus "/1", so the stream
        // registered here captures what the SDK writes to the new row.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        sdk.SaveToCamera(picture().getPath());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(Environment.DIRECTORY_DCIM + "/qrcode", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("photo.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(PICTURE, written.toByteArray());
        // After the bytes are written, an update is expected to set IS_PENDING to false.
        ContentValues update = resolver.getUpdateStatements().get(0).getContentValues();
        assertFalse(update.getAsBoolean(MediaStore.Images.Media.IS_PENDING));
    }

    @Test
    public void saveToCameraBelowApi29CopiesToAFreeName() throws Exception {
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is set to P (28) through reflection and restored in
        // finally; otherwise later tests would still see 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            sdk.SaveToCamera(picture().getPath());
            // The second save finds DCIM/qrcode/photo.png already there, and is expected to copy
            // to photo1.png instead.
            sdk.SaveToCamera(picture().getPath());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "qrcode");
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(dir, "photo.png").toPath()));
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(dir, "photo1.png").toPath()));
    }

    @Test
    public void paymentAfterLogin() {
        sdk.LoginGuest();
        sdk.Charge("gems", 10, 7, 1, 2);
        // The payment stub always reports CLOSED_WITH_ERROR with an exception, so an error line is
        // expected even after a login.
        assertTrue(logs("[SDK]").stream().anyMatch(m -> m.startsWith("onPaymentProcessed Error: ")));
        sdk.Test();
        // The stub answers the payment channel request at once with an empty list.
        assertTrue(logs("[SDK]").contains("GGPaymentOptionsCallback"));
        // Nothing is asserted here; the inventory scan stub answers with an empty list, so the
        // call need only not throw.
        sdk.ScanInventory(0, 10);
    }
}
