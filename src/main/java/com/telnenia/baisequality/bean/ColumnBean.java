package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.STANDARDINFO_LIST: one page of standards.
 */
public class ColumnBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String standardTitle;
        /** path below BaseUrl.UpFileIP */
        private String pdfUrl;

        public String getStandardTitle() {
            return standardTitle;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
