package b.i.g;

/**
 * Stand-in for the shipped, renamed toast library: only its display modes are used by the app.
 */
public class h_2
{

    public enum e_2
    {
        /**
         * Shows the loading text inside a dialog.
         */
        MODEL_ADDTO_DIALOG
    }
}
