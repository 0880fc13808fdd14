package com.telnenia.baisequality.bean;

import java.util.List;

/**
 * Answer of ApiUrl.TASK_TASKCATEGORYINFO_LIST: the category tree of one group.
 */
public class InspectionTitleTwoBean extends ResultBean<List<ChildrenTaskCategoryInfoBean>> {
}
