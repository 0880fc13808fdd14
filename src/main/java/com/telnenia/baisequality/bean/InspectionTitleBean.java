/*
 * Gson target shared by the grid lists and the task groups. Each DataBean is one entry with id,
 * name, image path and button text, plus an isChildren marker kept as a string and a link flag
 * with its address.
 */
package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of the grid lists (ApiUrl.TASK_SCJG_LIST, TASK_JYJC_LIST) and of the task groups
 * (ApiUrl.TASK_TASKGROUPINFO_LIST).
 */
public class InspectionTitleBean extends ResultBean<List<InspectionTitleBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String name;
        private String imgPath;
        private String btnTxt;
        private String isChildren;
        /**
         * A primitive boolean, so a missing link field reads as false.
         */
        private boolean link;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getIsChildren() {
            return isChildren;
        }

        public boolean isLink() {
            return link;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
