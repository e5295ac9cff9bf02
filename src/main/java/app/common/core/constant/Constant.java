package app.common.core.constant;

/**
 * Values shared across the app.
 */
public class Constant
{

    /**
     * SQH of the signed-in user; "0" when nobody is signed in.
     */
    public static String current_user;
}
