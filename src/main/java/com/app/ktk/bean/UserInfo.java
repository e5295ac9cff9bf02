/*
 * Gson matches private fields to JSON members by name, so the keys are exactly SQH, SQHKEY,
 * mobileTel and realName.
 */
package com.app.ktk.bean;

/**
 * The signed-in user's account, the data of a login answer.
 */
public class UserInfo
{

    private String SQH;
    private String SQHKEY;
    private String mobileTel;
    private String realName;

    public String getSQH()
    {
        return SQH;
    }

    public String getSQHKEY()
    {
        return SQHKEY;
    }

    public String getMobileTel()
    {
        return mobileTel;
    }

    public String getRealName()
    {
        return realName;
    }
}
