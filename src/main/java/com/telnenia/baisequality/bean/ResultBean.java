package com.telnenia.baisequality.bean;

/**
 * The answer shape the beans share: code (0 is success), msg and the data of type T.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
