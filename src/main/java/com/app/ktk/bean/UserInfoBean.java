/*
 * Gson fills data from the answer's data member; it stays null when that member is absent.
 */
package com.app.ktk.bean;

/**
 * The stored login answer.
 */
public class UserInfoBean
{

    private UserInfo data;

    public UserInfo getData()
    {
        return data;
    }
}
