/*
 * Gson target for the index news list: ResultBean gives code, msg and the list, and each DataBean
 * is one item with id, title, origin, release date, title image and recommendation flag, the last
 * kept as a string.
 */
package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.INDEX_FINDINDEX_ALLINFO: the news items.
 */
public class IndexBean extends ResultBean<List<IndexBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String title;
        private String origin;
        private String releaseDate;
        private String titleImg;
        private String isRecommend;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getOrigin() {
            return origin;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getIsRecommend() {
            return isRecommend;
        }
    }
}
