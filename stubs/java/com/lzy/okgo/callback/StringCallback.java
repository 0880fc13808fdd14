// Stand-in for OkGo's StringCallback: gets a request's answer body as text, on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);

    /** A failed call (response null) or an answer with an HTTP error status. */
    public abstract void onError(Call call, Response response, Exception e);
}
