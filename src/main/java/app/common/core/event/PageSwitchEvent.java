package app.common.core.event;

/**
 * Asks the main screen to show the page at position.
 */
public class PageSwitchEvent
{

    /**
     * Index of the page to show, counted from zero as page positions are.
     */
    public int position;

    public PageSwitchEvent(int position)
    {
        this.position = position;
    }
}
