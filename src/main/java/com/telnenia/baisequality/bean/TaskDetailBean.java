/*
 * Gson target for one task: ResultBean wraps a single DataBean, which carries the task's text
 * fields, two comma-separated strings pairing file names with paths, and a nested acceptance
 * record.
 */
package com.telnenia.baisequality.bean;

/**
 * Answer of ApiUrl.TASK_DETAIL_GET; its DataBean is also one row of ApiUrl.TASK_MYTASK_LIST.
 */
public class TaskDetailBean extends ResultBean<TaskDetailBean.DataBean> {

    public static class DataBean {
        private int id;
        private String title;
        private String taskType;
        private String beZu;
        private String addDate;
        /** comma-separated file names, paired by index with taskFilePath */
        private String taskFileName;
        /** comma-separated paths below BaseUrl.UpFileIP */
        private String taskFilePath;
        /**
         * Stays null when the JSON has no taskAccessInfo object, so reading the acceptance date or
         * text needs a null check.
         */
        private TaskAccessInfoBean taskAccessInfo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getBeZu() {
            return beZu;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getTaskFileName() {
            return taskFileName;
        }

        public String getTaskFilePath() {
            return taskFilePath;
        }

        public TaskAccessInfoBean getTaskAccessInfo() {
            return taskAccessInfo;
        }
    }

    /**
     * Acceptance record holding the acceptance date and text as strings.
     */
    public static class TaskAccessInfoBean {
        private String shouLiDate;
        private String shouLiTxt;

        public String getShouLiDate() {
            return shouLiDate;
        }

        public String getShouLiTxt() {
            return shouLiTxt;
        }
    }
}
