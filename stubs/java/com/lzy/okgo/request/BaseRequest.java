// Stand-in for OkGo's BaseRequest: the fluent settings shared by GET and POST, and sending the
// request with OkHttp, either waiting for the Response or answering a StringCallback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private long connectTimeout, readTimeout, writeTimeout;

    BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Names the cache entry of the cache modes that keep one; DEFAULT keeps none. */
    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    /** Only DEFAULT exists: the answer comes from the network, HTTP caching rules apply. */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public R connTimeOut(long millis) {
        connectTimeout = millis;
        return (R) this;
    }

    public R readTimeOut(long millis) {
        readTimeout = millis;
        return (R) this;
    }

    public R writeTimeOut(long millis) {
        writeTimeout = millis;
        return (R) this;
    }

    /** The request for the url, with its parameters placed as the method needs. */
    protected abstract Request.Builder build();

    protected void eachParam(ParamConsumer consumer) {
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) consumer.accept(e.getKey(), value);
        }
    }

    protected interface ParamConsumer {
        void accept(String key, String value);
    }

    private Call call() {
        OkHttpClient.Builder client = OkGo.getInstance().client.newBuilder();
        if (connectTimeout > 0) client.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeout > 0) client.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (writeTimeout > 0) client.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return client.build().newCall(build().tag(tag).build());
    }

    public Response execute() throws IOException {
        return call().execute();
    }

    public void execute(StringCallback callback) {
        call().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().mainHandler.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                OkGo.getInstance().mainHandler.post(() -> {
                    if (response.isSuccessful()) callback.onSuccess(body, call, response);
                    else callback.onError(call, response, new IOException("HTTP " + response.code()));
                });
            }
        });
    }
}
