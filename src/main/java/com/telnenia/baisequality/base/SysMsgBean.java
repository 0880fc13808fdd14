/*
 * Gson-filled answer of the message list, read only through getters; data holds one entry per
 * message with its type, text and creation time, each as a string.
 */
package com.telnenia.baisequality.base;

import java.util.List;

/**
 * 消息列表（MY_PUSHMESSAGE）的返回：{"code":0,"message":"...","data":[{"type":"1","message":"...","createTime":"..."}]}
 */
public class SysMsgBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** "1" 用户消息，"2" 系统消息 */
        private String type;
        private String message;
        private String createTime;

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
