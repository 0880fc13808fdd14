/*
 * Login answer read by Gson: the result code, its message and the access token string.
 */
package com.telnenia.baisequality.bean;

/**
 * Answer of ApiUrl.USERINFO_LOGIN.
 */
public class TokenBean {
    private int code;
    private String msg;
    private String accessToken;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
