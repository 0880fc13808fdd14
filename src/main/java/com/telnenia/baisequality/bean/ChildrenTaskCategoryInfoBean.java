/*
 * Gson-filled node of a category tree: each node has its id, name and a link flag with its
 * address, plus a nested list of the same type, which stays null when the JSON leaves it out.
 */
package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * One task category with its child categories.
 */
public class ChildrenTaskCategoryInfoBean {
    private int id;
    private String name;
    private boolean link;
    private String linkUrl;
    private List<ChildrenTaskCategoryInfoBean> childrenTaskCategoryInfo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLink() {
        return link;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<ChildrenTaskCategoryInfoBean> getChildrenTaskCategoryInfo() {
        return childrenTaskCategoryInfo;
    }
}
