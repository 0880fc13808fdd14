// Stand-in for OkGo's PostRequest: a POST with the parameters as a form, multipart when asked.
package com.lzy.okgo.request;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected Request.Builder build() {
        if (multipart) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            eachParam(body::addFormDataPart);
            return new Request.Builder().url(url).post(body.build());
        }
        FormBody.Builder body = new FormBody.Builder();
        eachParam(body::add);
        return new Request.Builder().url(url).post(body.build());
    }
}
