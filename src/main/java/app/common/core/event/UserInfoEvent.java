package app.common.core.event;

/**
 * Posted once UserInfoDefault holds the signed-in user.
 */
public class UserInfoEvent
{
}
