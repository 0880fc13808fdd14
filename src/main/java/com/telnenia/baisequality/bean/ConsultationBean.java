/*
 * Gson target for consultation lists: ResultBean supplies code, msg and the list, and each
 * DataBean holds one consultation's text fields, its processing state and the nested task group.
 * The fields have getters only, so their values come solely from JSON parsing.
 */
package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.USER_MYASKLIST and USER_ADMINASKLIST: consultations.
 */
public class ConsultationBean extends ResultBean<List<ConsultationBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String title;
        private String addDate;
        private String askContent;
        private String accessContent;
        private String reviewAccessContent;
        private String banJieTxt;
        /** 1 awaiting reply, 5 awaiting review, 6 returned, 2 awaiting finish, 3 finished */
        private int processingStateId;
        private String reviewStage;
        private String enterpriseName;
        /**
         * Stays null when the JSON has no taskGroupInfo object, so reading its name needs a null
         * check.
         */
        private TaskGroupInfoBean taskGroupInfo;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getAskContent() {
            return askContent;
        }

        public String getAccessContent() {
            return accessContent;
        }

        public String getReviewAccessContent() {
            return reviewAccessContent;
        }

        public String getBanJieTxt() {
            return banJieTxt;
        }

        public int getProcessingStateId() {
            return processingStateId;
        }

        public String getReviewStage() {
            return reviewStage;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public TaskGroupInfoBean getTaskGroupInfo() {
            return taskGroupInfo;
        }
    }

    public static class TaskGroupInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
