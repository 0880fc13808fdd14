/*
 * Callback pair for one request: a failure code or the response body text.
 */
package com.telnenia.baisequality.my_interface;

/**
 * 网络请求结果回调，在 OkHttp 的工作线程上调用。
 */
public interface INetCallBack {

    void onFailure(int code);

    void onResponse(String response);
}
