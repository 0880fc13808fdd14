package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * A list of named ids: departments (ApiUrl.DEPT_LISTALL), admins (ADMIN_LISTBYDEPTID) and task
 * types (TASK_TASKTYPEINFO_LIST); the consultation actions read only code and msg.
 */
public class DeptListBean extends ResultBean<List<DeptListBean.DataBean>> {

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
