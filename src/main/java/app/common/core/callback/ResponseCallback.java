package app.common.core.callback;

import b.g.a.t;

/**
 * Answer of AppUtils.request, called on the main thread.
 */
public interface ResponseCallback
{

    void onSuccess(t res);

    void onError(Throwable throwable);
}
