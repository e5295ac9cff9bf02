/*
 * Exactly one of the two methods is called per request; onSuccess also gets answers whose result
 * isn't success.
 */
package app.common.core.callback;

import com.google.gson.JsonObject;

/**
 * Answer of AppUtils.request, called on the main thread.
 */
public interface ResponseCallback
{

    void onSuccess(JsonObject res);

    void onError(Throwable throwable);
}
