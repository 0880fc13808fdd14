package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.STANDARDINFO_LIST: one page of standards.
 */
public class ColumnBean extends ResultBean<List<ColumnBean.DataBean>> {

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
