package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * A list of named ids: departments (ApiUrl.DEPT_LISTALL), admins (ADMIN_LISTBYDEPTID) and task
 * types (TASK_TASKTYPEINFO_LIST); the consultation actions read only code and msg.
 */
public class DeptListBean {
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
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
