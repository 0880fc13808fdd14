// Stand-in for OkGo's GetRequest: a GET with the parameters in the query string.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        eachParam(query::addQueryParameter);
        return new Request.Builder().url(query.build());
    }
}
