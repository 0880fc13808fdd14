package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.TASK_TASKCATEGORYINFO_LIST: the category tree of one group.
 */
public class InspectionTitleTwoBean {
    private int code;
    private String msg;
    private List<ChildrenTaskCategoryInfoBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChildrenTaskCategoryInfoBean> getData() {
        return data;
    }
}
