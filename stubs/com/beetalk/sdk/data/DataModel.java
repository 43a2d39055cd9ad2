// Stand-in for the login SDK (a sign-in service, not served): the user info it reports.
package com.beetalk.sdk.data;

public class DataModel {
    public static class UserInfoRet {
        public int flag;
        public UserInfo userInfo;
    }

    public static class UserInfo {
        public String nickName;
        public String iconURL;
    }
}
