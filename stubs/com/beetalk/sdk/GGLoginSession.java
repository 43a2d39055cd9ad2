// Stand-in for the login SDK (a sign-in service, not served): a login session, and the current, last
// and bind sessions, kept in memory.
package com.beetalk.sdk;

import android.content.Context;

public class GGLoginSession {
    public enum SessionProvider {
        GUEST(1), FACEBOOK(2), GOOGLE(3), VK(4);

        private final int value;

        SessionProvider(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface SessionCallback {
        void onSessionProcessed(GGLoginSession session, Exception exception);
    }

    public interface ClearSessionCallback {
        void onComplete();
    }

    public static class TokenValue {
        private final String authToken;
        private final String openId;

        TokenValue(String authToken, String openId) {
            this.authToken = authToken;
            this.openId = openId;
        }

        public String getAuthToken() {
            return authToken;
        }

        public String getOpenId() {
            return openId;
        }
    }

    public static class Builder {
        private SessionProvider provider;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setApplicationKey(String applicationKey) {
            return this;
        }

        public Builder setAuthMode(AuthMode authMode) {
            return this;
        }

        public Builder setSessionProvider(SessionProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            return this;
        }

        public GGLoginSession build() {
            return new GGLoginSession(provider);
        }
    }

    static GGLoginSession current;
    static GGLoginSession last;
    static GGLoginSession bind;

    final SessionProvider provider;
    SessionStatus status = SessionStatus.CLOSED;
    int errorCode;
    TokenValue token;

    GGLoginSession(SessionProvider provider) {
        this.provider = provider;
    }

    public static GGLoginSession getCurrentSession() {
        return current;
    }

    public static void clearSession() {
        current = null;
        last = null;
    }

    public static void clearThirdPartySession(ClearSessionCallback callback) {
        bind = null;
        callback.onComplete();
    }

    public SessionProvider getSessionProvider() {
        return provider;
    }

    public SessionStatus getSessionStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public Integer getPlatform() {
        return provider.getValue();
    }

    public TokenValue getTokenValue() {
        return token;
    }
}
