package app.common.core.event;

/**
 * Asks the main screen to open the login screen when nobody is signed in.
 */
public class LoginRequiredEvent
{
}
