/*
 * Target for Gson with public fields named as the JSON members; expireTime is text that
 * AppUtils.parseDate can read.
 */
package com.app.ktk.bean;

import java.util.List;

/**
 * Cookies of the exam site for the signed-in user, with their expiry (yyyy-MM-dd HH:mm:ss).
 */
public class CookieInfo
{

    public String       domain;
    public String       path;
    public String       expireTime;
    public List<Cookie> cookies;

    public static class Cookie
    {

        /**
         * One cookie's name and value.
         */
        public String key;
        public String val;
    }
}
