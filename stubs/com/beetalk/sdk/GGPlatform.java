// Stand-in for the login SDK (a sign-in service, not served): logs in one account per provider, kept
// in memory, and answers at once through the callbacks.
package com.beetalk.sdk;

import android.app.Activity;
import android.util.Log;

import com.beetalk.sdk.data.DataModel;
import com.garena.pay.android.GGErrorCode;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class GGPlatform {
    public interface UserInfoCallback {
        void onPluginResult(DataModel.UserInfoRet pluginResult);
    }

    private static final String TAG = "GGPlatform";
    private static final Map<GGLoginSession.SessionProvider, String> openIds =
            new EnumMap<>(GGLoginSession.SessionProvider.class);
    private static boolean debugLog;

    public static void GGEnableDebugLog() {
        debugLog = true;
    }

    public static void initialize(GGLoginSession session) {
        GGLoginSession.current = session;
    }

    public static void login(Activity activity, GGLoginSession.SessionCallback callback) {
        GGLoginSession session = GGLoginSession.current;
        if (session == null) {
            session = new GGLoginSession(null);
            fail(session, GGErrorCode.SESSION_NOT_INITIALIZED, callback);
            return;
        }
        String openId = openIds.computeIfAbsent(session.provider, p -> UUID.randomUUID().toString());
        open(session, openId, callback);
        GGLoginSession.last = session;
    }

    public static boolean getLastLoginSession(Activity activity) {
        if (GGLoginSession.last == null)
            return false;
        GGLoginSession.current = GGLoginSession.last;
        return true;
    }

    public static void GGResetGuest(Activity activity) {
        openIds.remove(GGLoginSession.SessionProvider.GUEST);
    }

    public static void GGGetUserInfo(Activity activity, UserInfoCallback callback) {
        DataModel.UserInfoRet ret = new DataModel.UserInfoRet();
        GGLoginSession session = loggedIn();
        if (session == null) {
            ret.flag = GGErrorCode.USER_NOT_LOGGED_IN.getCode();
        } else {
            ret.flag = GGErrorCode.SUCCESS.getCode();
            ret.userInfo = new DataModel.UserInfo();
            ret.userInfo.nickName = session.provider.name().toLowerCase() + "_" + session.getOpenId().substring(0, 8);
            ret.userInfo.iconURL = "avatar/" + session.getOpenId() + ".png";
        }
        callback.onPluginResult(ret);
    }

    public static void initializeForBind(GGLoginSession session) {
        GGLoginSession.bind = session;
    }

    public static void GGGetSessionForBind(Activity activity, GGLoginSession.SessionCallback callback) {
        GGLoginSession current = loggedIn();
        if (current == null)
            fail(GGLoginSession.bind, GGErrorCode.USER_NOT_LOGGED_IN, callback);
        else
            open(GGLoginSession.bind, current.getOpenId(), callback);
    }

    public static void GGOpenUrlInGas(String url) {
        Log.i(TAG, "open url " + url);
    }

    private static GGLoginSession loggedIn() {
        GGLoginSession session = GGLoginSession.current;
        return session != null && session.status == SessionStatus.TOKEN_AVAILABLE ? session : null;
    }

    private static void open(GGLoginSession session, String openId, GGLoginSession.SessionCallback callback) {
        if (debugLog)
            Log.d(TAG, "open " + session.provider + " session for " + openId);
        session.status = SessionStatus.OPENING;
        callback.onSessionProcessed(session, null);
        session.token = new GGLoginSession.TokenValue(UUID.randomUUID().toString(), openId);
        session.status = SessionStatus.TOKEN_AVAILABLE;
        callback.onSessionProcessed(session, null);
    }

    private static void fail(GGLoginSession session, GGErrorCode error, GGLoginSession.SessionCallback callback) {
        if (debugLog)
            Log.d(TAG, "session failed: " + error);
        session.status = SessionStatus.CLOSED_WITH_ERROR;
        session.errorCode = error.getCode();
        callback.onSessionProcessed(session, null);
    }
}
