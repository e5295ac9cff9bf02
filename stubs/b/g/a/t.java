package b.g.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the shipped, renamed JSON object of Gson: a thin alias over
 * com.google.gson.JsonObject with only the members that the app calls.
 */
public class t extends q
{

    public t(JsonObject object)
    {
        super(object);
    }

    /**
     * Whether the object has the member.
     */
    public boolean b(String key)
    {
        return element.getAsJsonObject().has(key);
    }

    /**
     * The member, or null when the object has none.
     */
    public q a(String key)
    {
        JsonElement member = element.getAsJsonObject().get(key);
        return member == null ? null : new q(member);
    }
}
