/*
 * No setters, so values arrive only by reflection, such as Gson filling the private fields by
 * name.
 */
package com.app.ktk.bean;

/**
 * An unregistered number with the key that registers it.
 */
public class PhoneVerifyBean
{

    private String mobileTel;
    private String mobileTelKEY;

    public String getMobileTel()
    {
        return mobileTel;
    }

    public String getMobileTelKEY()
    {
        return mobileTelKEY;
    }
}
