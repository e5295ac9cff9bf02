package b.g.a;

import com.google.gson.JsonElement;

/**
 * Stand-in for the shipped, renamed JSON element of Gson: a thin alias over
 * com.google.gson.JsonElement with only the members that the app calls.
 */
public class q
{

    public final JsonElement element;

    public q(JsonElement element)
    {
        this.element = element;
    }

    /**
     * The element as an int.
     */
    public int a()
    {
        return element.getAsInt();
    }

    /**
     * The element as JSON text.
     */
    @Override
    public String toString()
    {
        return element.toString();
    }
}
