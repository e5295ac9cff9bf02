/*
 * Static holder of the current user, filled by setValues and read through the getters; every value
 * is null and loginFlg false until the first call.
 */
package com.app.ktk.bean;

import app.common.core.constant.Constant;

/**
 * In-memory copy of the signed-in user.
 */
public class UserInfoDefault
{

    private static String  SQH;
    private static String  SQHKEY;
    private static String  mobileTel;
    private static String  realName;
    private static boolean loginFlg;

    /**
     * Copies the user and marks it signed in.
     */
    public static void setValues(UserInfo userInfo)
    {
        SQH = userInfo.getSQH();
        SQHKEY = userInfo.getSQHKEY();
        mobileTel = userInfo.getMobileTel();
        realName = userInfo.getRealName();
        loginFlg = true;
        // Keeps Constant.current_user equal to the SQH just stored.
        Constant.current_user = SQH;
    }

    public static String getSQH()
    {
        return SQH;
    }

    public static String getMobileTel()
    {
        return mobileTel;
    }

    public static String getRealName()
    {
        return realName;
    }

    public static boolean isLoginFlg()
    {
        return loginFlg;
    }

    /**
     * Only the flag changes; false leaves the copied values in place.
     */
    public static void setLoginFlg(boolean loginFlg)
    {
        UserInfoDefault.loginFlg = loginFlg;
    }
}
