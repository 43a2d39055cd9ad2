/*
 * Bridges a Unity game to an Android login, payment and analytics SDK: Unity calls public methods
 * on the shared instance, which build login sessions, start binds or payments, log events or save
 * images to the gallery. Most results arrive asynchronously: login in onSessionProcessed, binding
 * in BindThird's inner callback, user info in GetUserInfo's callback and payments in
 * onPaymentProcessed. Login, bind, user-info and logout outcomes go back to the Unity object
 * "SDKManager" through UnitySendMessage, as JSON strings or error-code strings. Every method
 * reaches the host Activity through _getActivity, which reads Unity's current activity by
 * reflection and caches it. Payment, inventory and channel calls read the token of the current
 * login session, so they expect a completed login first.
 */
package com.dralafen.sdklibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.beetalk.sdk.AuthMode;
import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.GGPlatform;
import com.beetalk.sdk.SDKConstants;
import com.beetalk.sdk.SessionStatus;
import com.beetalk.sdk.data.DataModel;
import com.garena.pay.android.GGAndroidPaymentPlatform;
import com.garena.pay.android.GGErrorCode;
import com.garena.pay.android.GGPayResponseCallback;
import com.garena.pay.android.GoogleIapInventoryScanCallback;
import com.garena.pay.android.data.GGPayment;
import com.garena.pay.android.data.TransactionInfo;
import com.garena.pay.android.data.TransactionStatus;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityCallAndroid implements GGLoginSession.SessionCallback, GGPayResponseCallback{
    // Login/payment SDK credentials
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Shared instance that Unity calls through; login and payment callbacks are delivered to this
     * same object because it passes itself as the callback.
     */
    public static UnityCallAndroid instance = new UnityCallAndroid();
    private Activity _unityActivity = null;
    private boolean _isAutoLogin = false;
    /**
     * Open id of the last successful login, set in onSessionProcessed; it stays "0" until then and
     * is added as "open_id" to tracked events.
     */
    private String _openid = "0";
    /**
     * Reads the static currentActivity field of UnityPlayer by reflection; since the field is
     * static, the object passed to get is ignored. A non-null result is cached for later calls. On
     * failure the error is logged and null is returned, so the lookup is tried again on the next
     * call, and callers then fail when they use the null activity.
     */
    private Activity _getActivity(){
        if(_unityActivity == null) {
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = classtype.getDeclaredField("currentActivity");
                _unityActivity = (Activity) field.get(classtype);
            } catch (Exception e) {
                Log.e("Android", e.toString());
            }
        }
        return _unityActivity;
    }

    /* 开启SDK调试日志*/
    public void StartDebug(){
        // Turns on the SDK's debug logging; call it before the login or payment calls whose output
        // should be logged.
        GGPlatform.GGEnableDebugLog();
    }
    public void InitSDK(){
        // Delegates to the private initSDK, which currently only writes a log line.
        initSDK();
    }


    /**
     * Builds a session for the Facebook provider with its own request code, installs it with
     * initialize, then starts login. The result is not returned here; it arrives later in
     * onSessionProcessed on this instance.
     */
    public void LoginFaceBook(){
        Log.i("[SDK]", "LoginFaceBook");
        GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                .setApplicationId(APP_ID)
                .setApplicationKey(APP_KEY)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(GGLoginSession.SessionProvider.FACEBOOK)
                .setRequestCode(SDKConstants.DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE)
                .build();//then you may set some optional parameters before call build()
        GGPlatform.initialize(session);
        GGPlatform.login(_getActivity(), this);
    }
    /**
     * Same sequence as LoginFaceBook, but for the Google provider and its request code; the result
     * again goes to onSessionProcessed.
     */
    public void LoginGoogle(){
        Log.i("[SDK]", "LoginGoogle");
        GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                .setApplicationId(APP_ID)
                .setApplicationKey(APP_KEY)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(GGLoginSession.SessionProvider.GOOGLE)
                .setRequestCode(SDKConstants.DEFAULT_ACTIVITY_GOOGLE_REQUEST_CODE)
                .build();//then you may set some optional parameters before call build()
        GGPlatform.initialize(session);
        GGPlatform.login(_getActivity(), this);
    }

    /**
     * Same sequence as the other provider logins, for the VK provider and its request code.
     */
    public void LoginVK(){
        Log.i("[SDK]", "LoginVK");
        GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                .setApplicationId(APP_ID)
                .setApplicationKey(APP_KEY)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(GGLoginSession.SessionProvider.VK)
                .setRequestCode(SDKConstants.DEFAULT_ACTIVITY_VK_REQUEST_CODE)
                .build();//then you may set some optional parameters before call build()
        GGPlatform.initialize(session);
        GGPlatform.login(_getActivity(), this);
    }

    /**
     * Any exception while reading the provider, such as a null current session, is caught and
     * leaves the result false. The method therefore answers true only for an existing session
     * whose provider is GUEST.
     */
    public boolean IsGuest() {
        boolean IsGuest = false;
        try {
            IsGuest = GGLoginSession.getCurrentSession().getSessionProvider() == GGLoginSession.SessionProvider.GUEST;
            Log.i("[SDK]", "IsGuest" + IsGuest);
        }catch (Exception e){
            Log.i("[SDK]", "IsGuest" + e);
        }
        return IsGuest;
    }
    /**
     * Reports whether the SDK still holds a stored login. AutoLogin relies on the same check to
     * choose between resuming that login and starting a guest login.
     */
    public boolean HasLoginSession() {
        boolean hasLoginSession = GGPlatform.getLastLoginSession(_getActivity());
        Log.i("[SDK]", "HasLoginSession" + hasLoginSession);
        return hasLoginSession;
    }
    /**
     * Unlike the other provider logins, the guest session is built without a request code. It is
     * still installed with initialize before login, and the result comes to onSessionProcessed.
     */
    public void LoginGuest(){
        GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                .setApplicationId(APP_ID)
                .setApplicationKey(APP_KEY)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(GGLoginSession.SessionProvider.GUEST)
                .build();//then you may set some optional parameters before call build()
        GGPlatform.initialize(session);
        GGPlatform.login(_getActivity(), this);
    }

    /**
     * Unity always receives exactly one GetUserInfoCallBack per call, with both "name" and
     * "avatar" keys. On success they hold the nickname and icon URL. On a null result, a flag
     * other than the SDK success code, or missing user info, both keys are empty strings, so Unity
     * never has to handle a missing key.
     */
    public void GetUserInfo(){
        Log.i("[SDK]", "GetUserInfo");
        GGPlatform.GGGetUserInfo(_getActivity(), new GGPlatform.UserInfoCallback() {
            @Override
            public void onPluginResult(DataModel.UserInfoRet pluginResult) {
                Log.i("[SDK]", "GetUserInfo falg="+(pluginResult == null ? null : pluginResult.flag)+":"+GGErrorCode.SUCCESS.getCode());
                JsonObject userInfo = new JsonObject();
                if(pluginResult!=null && pluginResult.flag == GGErrorCode.SUCCESS.getCode() && pluginResult.userInfo!=null) {
                    userInfo.addProperty("avatar",pluginResult.userInfo.iconURL);
                    userInfo.addProperty("name",pluginResult.userInfo.nickName);
                    UnityPlayer.UnitySendMessage("SDKManager", "GetUserInfoCallBack", userInfo.toString());
                    Log.i("[SDK]", "GetUserInfo name="+pluginResult.userInfo.nickName);
                }else{
                    userInfo.addProperty("name","");
                    userInfo.addProperty("avatar","");
                    UnityPlayer.UnitySendMessage("SDKManager", "GetUserInfoCallBack", userInfo.toString());
                    Log.i("[SDK]", "GetUserInfo name=");
                }
            }
        });
    }

    /**
     * The provider value is read before clearSession, because once the session is cleared it can
     * no longer be asked. With no session, Unity still receives onLogoutSuccess, with the payload
     * "{}".
     */
    public void LoginOut(){
        Log.i("[SDK]","LoginOut");
        GGLoginSession session =  GGLoginSession.getCurrentSession();
        JsonObject result = new JsonObject();
        if(session != null) {
            Log.i("[SDK]", "LoginOut platform="+session.getSessionProvider().getValue());
            result.addProperty("type",session.getSessionProvider().getValue());
        }
        GGLoginSession.clearSession();
        // After clearing, the session is read again only to log any provider that is still
        // present.
        GGLoginSession remainingSession =  GGLoginSession.getCurrentSession();
        if(remainingSession != null)
            Log.i("[SDK]", "LoginOut platform="+remainingSession.getSessionProvider().getValue());
        UnityPlayer.UnitySendMessage("SDKManager", "onLogoutSuccess", result.toString());
    }

    /**
     * The BindThird wrappers give Unity one method with no arguments per provider. The result
     * arrives as BindThirdSuccess or BindThirdFail on SDKManager.
     */
    public void BindThirdVK(){
        BindThird(GGLoginSession.SessionProvider.VK);
    }
    public void BindThirdFaceBook(){
        BindThird(GGLoginSession.SessionProvider.FACEBOOK);
    }
    public void BindThirdGoogle(){
        BindThird(GGLoginSession.SessionProvider.GOOGLE);
    }
    /**
     * Hands the guest reset to the SDK; nothing is reported back to Unity.
     */
    public void ResetGuest(){
        Log.i("[SDK]", "ResetGuest ");
        GGPlatform.GGResetGuest(_getActivity());
    }

    /**
     * Clears only the third-party bind session, using the same call BindThird makes after a failed
     * bind; completion is only logged.
     */
    public void BindFail(){
        GGLoginSession.clearThirdPartySession(new GGLoginSession.ClearSessionCallback() {
            public void onComplete() {
                Log.i("[SDK] ","clearThirdPartySession");
            }
        });
    }

    /**
     * Unlike login, the session is installed with initializeForBind and uses the bind request
     * code, so the main login session is not replaced.
     */
    private void BindThird(GGLoginSession.SessionProvider provider){
        Log.i("[SDK]", "BindThird "+provider);
        GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                .setApplicationId(APP_ID)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(provider)
                .setRequestCode(SDKConstants.OBTAIN_BIND_SESSION_REQUEST_CODE)
                .setApplicationKey(APP_KEY)
                .build();
        GGPlatform.initializeForBind(session);
        GGPlatform.GGGetSessionForBind(_getActivity(), new GGLoginSession.SessionCallback() {
            @Override
            public void onSessionProcessed(GGLoginSession session, Exception exception) {
                // A null or OPENING session is an intermediate step, so nothing is sent to Unity
                // and a later call of this callback carries the outcome.
                if (session == null || session.getSessionStatus() == SessionStatus.OPENING) {
                    Log.i("[SDK]", "BindThird opening new session");
                } else {
                    if (exception == null) {
                        // A successful bind sends the bound account's uid, token and platform
                        // type, in the same shape as a login success.
                        if (session.getSessionStatus() == SessionStatus.TOKEN_AVAILABLE) {
                            Log.i("[SDK] ", "bind success session="+session.getSessionProvider().toString());
                            Log.i("[SDK] ", "bind success openid=" + session.getOpenId().toString());
                            Log.i("[SDK] ", "bind success type="+session.getPlatform().toString());
                            JsonObject result = new JsonObject();
                            result.addProperty("uid",session.getOpenId());
                            result.addProperty("token",session.getTokenValue().getAuthToken());
                            result.addProperty("type",session.getPlatform());
                            UnityPlayer.UnitySendMessage("SDKManager", "BindThirdSuccess", result.toString());
                        } else {
                            Log.i("[SDK] ", "status"+session.getSessionStatus()+"errorcode"+session.getErrorCode());
                            // A bind that ended in any status other than TOKEN_AVAILABLE reports
                            // the session's error code as a string. The third-party session is
                            // then cleared so that a later bind starts fresh.
                            UnityPlayer.UnitySendMessage("SDKManager", "BindThirdFail", session.getErrorCode()+"");
                            GGLoginSession.clearThirdPartySession(new GGLoginSession.ClearSessionCallback() {
                                public void onComplete() {
                                    Log.i("[SDK] ","clearThirdPartySession");
                                }
                            });
                        }
                    } else {
                        Log.i("[SDK] ", "exception"+exception);
                        // An exception has no session error code, so "-1" is sent instead,
                        // followed by the same cleanup of the third-party session.
                        UnityPlayer.UnitySendMessage("SDKManager", "BindThirdFail", "-1");
                        GGLoginSession.clearThirdPartySession(new GGLoginSession.ClearSessionCallback() {
                            public void onComplete() {
                                Log.i("[SDK] ", "clearThirdPartySession");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Passes the URL straight to the SDK's in-app opener; OpenUrl makes the same call.
     */
    public void OpenQuestion(String url){
        GGPlatform.GGOpenUrlInGas(url);
    }
    public void SetQuestionInfo(String nick, String openId, String roleId, String serverId){

    }
    public void SetLanguage(String languageCode){

    }
    public void RegisterSdkPush(String platform, String token){

    }
    public void CreateShareCode(String platform, String kindof){

    }
    public void GetShareShareCode(){

    }
    public void LoginByShareCode(String code){

    }
    public void InvalidateShareCode(){

    }
    public void GetDeviceTokens(){

    }
    public void ScanQRCode(){

    }

    /**
     * Only logs; no SDK setup happens here, and login setup is done inside each login method.
     */
    private void initSDK() {
        Log.i("[SDK]", "initSDK");
    }

    /* 打开URL地址*/
    public void OpenUrl(String Url) {
        GGPlatform.GGOpenUrlInGas(Url);
    }

    /**
     * eventValue is read as alternating key/value pairs, and a trailing key with no value gets "".
     * For example, ["level","3","coin"] yields open_id=<current id>, level=3 and coin="". The same
     * pairs go into a map for AppsFlyerLib and into a Bundle for the activity's LogEvent. When
     * eventValue is null, neither open_id nor any pairs are added.
     */
    public void TrackEvent(String eventName, String[] eventValue) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        Bundle properties = new Bundle();
        try{
            if (eventValue != null) {
                eventMap.put("open_id",_openid);
                for (int i = 0; i < eventValue.length; i+=2) {
                    if((i+1)<eventValue.length) {
                        eventMap.put(eventValue[i], eventValue[i + 1]);
                        properties.putString(eventValue[i], eventValue[i + 1]);
                    }else{
                        eventMap.put(eventValue[i],"");
                        properties.putString(eventValue[i],"");
                    }
                }
            }
            Log.i("[SDK]","TrackEvent:" + eventName);
            // Events go to AppsFlyerLib first. If the cast to SDKActivity then fails, the
            // exception is caught and logged, and the first logging has already happened.
            AppsFlyerLib.getInstance().logEvent(_getActivity(), eventName, eventMap);
            ((SDKActivity)_getActivity()).LogEvent(eventName,properties);
        }catch(Exception e){
            Log.e("sdkmanager", e.toString());
        }
    }

    /**
     * Returns available system memory in bytes as a decimal string. For example, availMem
     * 1536000000 gives "1536000000". An empty string means no ActivityManager was available.
     */
    public String GetFreeMemory() {
        ActivityManager activityManager = (ActivityManager)_getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null)
        {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return String.valueOf(memoryInfo.availMem);
        }

        return "";
    }

    /**
     * Always returns true, so the Unity side can detect this native layer by receiving true from
     * the call.
     */
    public boolean CheckIsSDK() {
        return true;
    }

    /**
     * If a stored login exists, login is called without building a new session. Otherwise a guest
     * session is built and initialized first, the same as LoginGuest. Either way the result comes
     * to onSessionProcessed.
     */
    public void AutoLogin(){
        Log.i("[SDK]", "AutoLogin");

        if (GGPlatform.getLastLoginSession(_getActivity())) {
            GGPlatform.login(_getActivity(), this);
        } else {
            // 首次进游戏， 尝试游客登录
            GGLoginSession session = new GGLoginSession.Builder(_getActivity())
                        .setApplicationId(APP_ID)
                        .setApplicationKey(APP_KEY)
                        .setAuthMode(AuthMode.LEGACY_ENABLED)
                        .setSessionProvider(GGLoginSession.SessionProvider.GUEST)
                        .build();//then you may set some optional parameters before call build()
            GGPlatform.initialize(session);
            GGPlatform.login(_getActivity(), this);
        }
    }

    /**
     * Copies an existing image file into the public DCIM/qrcode folder and registers it with the
     * media store. A missing source file returns at once with only a log entry.
     */
    public void SaveToCamera(String fileName) {
        Log.i("SDKManager", "保存图片到相册" + fileName);

        File srcFile = new File(fileName);
        if (!srcFile.exists()) {
            Log.i("SDKManager", "图片不存在");
            return;
        }
        // Only the name part of the path is kept. Its extension is taken after the last dot:
        // "shot.png" gives ext "png", and a name with no dot gives an empty ext.
        fileName = srcFile.getName();
        Log.i("SDKManager filename=", fileName);
        String ext = "";
        int pos = fileName.lastIndexOf('.');
        if (pos >= 0) {
            ext = fileName.substring(pos + 1);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        // DATE_ADDED is stored in seconds, while DATE_TAKEN in the Q branch is stored in
        // milliseconds.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri target = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Before Android Q, the app writes the file directly into the public DCIM directory and
        // then inserts a media row pointing at its absolute path. From Q on, the media store owns
        // the file location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            File destDir = new File(path,"qrcode");
            destDir.mkdirs();
            String fnBase = fileName;
            if (ext.length() > 0)
                fnBase = fileName.substring(0, fileName.length() - ext.length() - 1);
            // try the original name first, then base1.ext, base2.ext, ... until a free one is found
            for (int i = 1; ; ++i) {
                // fDest is built from the current name before fileName is advanced. With
                // "shot.png", the candidates checked are shot.png, shot1.png, shot2.png and so on.
                File fDest = new File(destDir, fileName);
                fileName = fnBase + i;
                if (ext.length() > 0)
                    fileName += "." + ext;
                if (!fDest.exists()) {
                    try {
                        boolean success = WriteFileToStream(srcFile, new FileOutputStream(fDest));
                        if (success) {
                            values.put(MediaStore.Images.ImageColumns.DATA, fDest.getAbsolutePath());
                            ContentResolver cr = _getActivity().getContentResolver();
                            cr.insert(target, values);

                            Log.d("Unity", "Saved media to: " + fDest.getPath());

                            // notify media scanner
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(fDest);
                            mediaScanIntent.setData(contentUri);
                            // The scanner broadcast makes the gallery pick up the file written
                            // outside the media store on these older versions.
                            _getActivity().sendBroadcast(mediaScanIntent);
                        }
                    } catch (Exception e) {
                        Log.e("Unity", "Exception:", e);
                    }
                    // The loop stops at the first free name whether or not the copy succeeded; it
                    // does not go on to try further names.
                    break;
                }
            }
        }
        else
        {
            // On Q and later, the row is inserted first with IS_PENDING true, so the gallery does
            // not show the image while its bytes are still being written.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/qrcode");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            ContentResolver cr = _getActivity().getContentResolver();
            Uri uri = cr.insert(target, values);
            if (uri != null)
            {
                try {
                    OutputStream outputStream = cr.openOutputStream(uri);
                    boolean success = WriteFileToStream(srcFile, outputStream);
                    if (success)
                    {
                        // Clearing IS_PENDING through update publishes the finished image; only
                        // then does it become visible to other apps.
                        values.put(MediaStore.Images.Media.IS_PENDING, false);
                        cr.update(uri, values, null, null);
                    }
                    else
                        cr.delete(uri, null, null);
                } catch (Exception e) {
                    Log.e("Unity", "Exception:", e);
                    // On a failed copy or an exception the half-written row is deleted.
                    cr.delete(uri, null, null);
                }
            }
        }
    }

    /**
     * Copies the source file into the given stream in 1024-byte chunks until read returns -1. It
     * returns true only if the whole copy finished without an exception. It closes both the input
     * and the passed stream in every case, so callers must not reuse or close the stream
     * themselves.
     */
    private static boolean WriteFileToStream(File srcFile, OutputStream stream)
    {
        boolean success = false;
        try {
            InputStream inputStream = new FileInputStream(srcFile);
            try {
                final int bufferSize = 1024;
                byte[] bytesData = new byte[bufferSize];
                boolean flag = true;
                while (flag) {
                    int read = inputStream.read(bytesData);
                    // A read count of 0 or less ends the loop; with a non-empty buffer,
                    // FileInputStream only returns below 1 at end of file.
                    if (read > 0)
                        stream.write(bytesData, 0, read);
                    else
                        flag = false;
                }
                success = true;
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e("Unity", "Exception:", e);
                }
            }
        } catch (Exception e) {
            Log.e("Unity", "Exception:", e);
        } finally{
            try{
                stream.close();
            }catch (Exception e){
                Log.e("Unity", "Exception:", e);
            }
        }
        return success;
    }

    /* 登录后的回调*/
    @Override
    public void onSessionProcessed(GGLoginSession session, Exception exception) {
        // This log line handles a null session itself, because it runs before the null check
        // below.
        Log.i("[SDK]","GGLoginSession->" + (session == null ? null : session.getSessionProvider() +":" + session.getErrorCode()));
        if (session == null || session.getSessionStatus() == SessionStatus.OPENING) {
            Log.i("[SDK]","opening new session");
        } else {
            if (exception == null) {
                if (session.getSessionStatus() == SessionStatus.TOKEN_AVAILABLE) {
                    Log.i("[SDK] session=", session.getSessionProvider().toString());
                    Log.i("[SDK] openid=" , session.getOpenId().toString());
                    Log.i("[SDK] type=" , session.getPlatform().toString());
                    /// 登录成功后callback
                    _openid = session.getOpenId();
                    JsonObject result = new JsonObject();
                    result.addProperty("uid",session.getOpenId());
                    result.addProperty("token",session.getTokenValue().getAuthToken());
                    result.addProperty("type",session.getPlatform());
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginSuccessCallBack", result.toString());
                } else if((session.getSessionStatus() == SessionStatus.CLOSED_WITH_ERROR)||(session.getSessionStatus() == SessionStatus.CLOSED)){
                    // 这里处理登录失败
                    Log.e("[SDK]", session.getSessionStatus().toString());
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginFailCallBack", session.getErrorCode()+"");
                }else if(session.getSessionStatus() == SessionStatus.INSPECTION_WITH_ERROR){
                    // 这里处理登录失败
                    Log.e("[SDK]", session.getSessionStatus().toString());
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginFailCallBack", session.getErrorCode()+"");
                }
            } else {
                // 这里处理登录失败
                Log.e("[SDK]", exception.toString());
                // Here the failure payload is the exception text, not a numeric code, so the Unity
                // handler receives different kinds of strings for the same callback.
                UnityPlayer.UnitySendMessage("SDKManager", "LoginFailCallBack", exception.toString());
            }
        }
    }

    /**
     * Builds a JSON object with the SIM operator name and android.os.Build fields; SDK_INT is
     * added as a number and the others as strings.
     */
    public String GetPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) _getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        JsonObject phoneInfo = new JsonObject();
        phoneInfo.addProperty("SimOperatorName",tm.getSimOperatorName());
        phoneInfo.addProperty("Brand",android.os.Build.BRAND);
        phoneInfo.addProperty("MANUFACTURER",android.os.Build.MANUFACTURER);
        phoneInfo.addProperty("PRODUCT",android.os.Build.PRODUCT);
        phoneInfo.addProperty("BOARD",android.os.Build.BOARD);
        phoneInfo.addProperty("HARDWARE",android.os.Build.HARDWARE);
        phoneInfo.addProperty("CPU_ABI",android.os.Build.CPU_ABI);
        phoneInfo.addProperty("SDK_INT",android.os.Build.VERSION.SDK_INT);
        phoneInfo.addProperty("AndroidVersion",android.os.Build.VERSION.RELEASE);
        return phoneInfo.toString();
    }
    /**
     * Builds a payment from the current session's open id, auth token and platform. ItemId is
     * passed as the virtual currency name and Quantity as the rebate id. The result comes to
     * onPaymentProcessed on this instance.
     */
    public  void Charge(String ItemId, long Quantity, int OrderId, int serverId,int roleId) {

        GGPayment.GGPaymentBuilder builder = new GGPayment.GGPaymentBuilder();
        builder.setAppId(APP_ID)
                .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
                .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
                .setServerId(serverId)
                .setRoleId(roleId)
                .setPlatform(GGLoginSession.getCurrentSession().getPlatform())
                .setVirtualCurrencyName(ItemId)
                .setRebateId(Quantity);
        builder.setLocale(null);
        GGPayment payment = builder.build();
        GGAndroidPaymentPlatform.processPayment(_getActivity(), payment, this, OrderId);
    }
    //Implement GGPayResponseCallback to get the callback once transaction is processed
    @Override
    public void onPaymentProcessed(TransactionStatus status,  Exception error,  TransactionInfo transactionInfo) {
        // Statuses whose value is at or above CLOSED_WITH_ERROR are treated as errors, which
        // relies on the numeric order of TransactionStatus values. Both branches only log, and
        // nothing is sent to Unity.
        if (status.getValue() >= TransactionStatus.CLOSED_WITH_ERROR.getValue()) {

            //Error occurred, error message will be specified in "error" parameter and "transactionInfo"  should be ignored.
            String errorMessage = error.getMessage();
            Log.i("[SDK]","onPaymentProcessed Error: "+errorMessage);
        } else {
            Map<Object, Object> resultMap = new HashMap<>();
            resultMap.put("status", status.toString());
            resultMap.put("points", transactionInfo.getAppPoints().toString());
            resultMap.put("txn_id", transactionInfo.getTransactionId());
            Log.i("[SDK]","onPaymentProcessed Success: "+resultMap.toString());
        }
    }

    /**
     * Asks the SDK to scan the in-app purchase inventory for the window given by startIndex and
     * length, using the current session token. The results come back in the callback.
     */
    public void ScanInventory(int startIndex, int length){
        GGAndroidPaymentPlatform.scanGoogleInAppPurchaseInventory(_getActivity(),
                APP_ID,
                GGLoginSession.getCurrentSession().getTokenValue().getAuthToken(),
                startIndex,
                length,
                new GoogleIapInventoryScanCallback() {
                    @Override
                    public void onResult(List<Result> results) {
                        if(results.isEmpty()){
                            return;
                        }

                        for(Result result : results){
                            boolean success = result.success;
                        }
                    }
                });
    }

    /**
     * Callback for Test. It logs every channel with its item count, then the denominations of the
     * first channel only, including period, status and last payment time for subscriptions. An
     * error, null or empty channel list logs only the header line.
     */
    private GGAndroidPaymentPlatform.GGPaymentOptionsCallback paymentOptionsCallback = new GGAndroidPaymentPlatform.GGPaymentOptionsCallback() {
        @Override
        public void onResultObtained(List<GGPayment.PaymentChannel> channels, Exception error) {
            Log.i("[SDK]", "GGPaymentOptionsCallback");
            if (error == null && channels != null && channels.size() > 0) {
                for (GGPayment.PaymentChannel channel : channels) {
                    Log.i("[SDK]", channel.getChannelId() + ":" +channel.getDescription()+ ":" + channel.getItems().size());
                }
                Log.i("[SDK]", "Fetched denominations of first channel:" );
                for (GGPayment.Denomination denomination : channels.get(0).getItems()) {
                    Log.i("[SDK]", denomination.getItemId() + ":" + denomination.getName() +":" + denomination.getPrice() + ":" +denomination.getAppPoints());

                    if (denomination.isSubscription()) {
                        GGPayment.Denomination.Subscription subscription = denomination.getSubscription();
                        Log.i("[SDK]",
                                String.format("Is subscription, period: %d, status: %d, last_payment_time: %d",
                                        subscription.getPeriod(),
                                        subscription.getStatus(),
                                        subscription.getLastPaymentTime()));
                    }
                }
            }
        }
    };
    /**
     * Fetches the payment channel list for the current session with server and role 0. The result
     * is only logged by paymentOptionsCallback.
     */
    public void Test() {
        GGPayment.GGPaymentBuilder builder = new GGPayment.GGPaymentBuilder();
        builder.setAppId(APP_ID)
                .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
                .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
                .setServerId(0)
                .setRoleId(0)
                .setPlatform(GGLoginSession.getCurrentSession().getPlatform());
        builder.setLocale(null);
        GGPayment payment = builder.build();
        GGAndroidPaymentPlatform.getPaymentChannelList(_getActivity(), payment, paymentOptionsCallback);
    }
    private void phoneLogin(){

    }
}
