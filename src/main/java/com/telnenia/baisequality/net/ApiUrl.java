/*
 * Constants only, grouped by backend area: version check, home page, user, tasks, standards,
 * questions with department and admin lookups, file upload and web pages.
 */
package com.telnenia.baisequality.net;

/**
 * Paths below BaseUrl.HostIP, without a leading slash. The H5 entries are whole addresses that
 * end so that "id=..." or "categoryId=..." can be appended.
 */
public class ApiUrl {

    //版本
    public static final String GET_APP_VERSION = "app/getAppVersion";

    //首页
    public static final String INDEX_FINDINDEX_ALLINFO = "index/findIndexAllInfo";

    //用户
    public static final String USERINFO_LOGIN = "userInfo/login";
    public static final String USERINFO_GETINFO = "userInfo/getInfo";
    public static final String USERINFO_UPDATEPWD = "userInfo/updatePwd";
    /**
     * user/ paths are separate from the userInfo/ paths above; the two prefixes are not
     * interchangeable.
     */
    public static final String USER_MYASKLIST = "user/myAskList";
    public static final String USER_ADMINASKLIST = "user/adminAskList";
    public static final String MY_PUSHMESSAGE = "user/myPushMessage";

    //业务
    public static final String TASK_SCJG_LIST = "task/scjgList";
    public static final String TASK_JYJC_LIST = "task/jyjcList";
    public static final String TASK_TASKCATEGORYINFO_LIST = "task/taskCategoryInfoList";
    public static final String TASK_TASKGROUPINFO_LIST = "task/taskGroupInfoList";
    public static final String TASK_TASKTYPEINFO_LIST = "task/taskTypeInfoList";
    public static final String TASK_REPORT = "task/report";
    public static final String TASK_DETAIL_GET = "task/detailGet";
    public static final String TASK_MYTASK_LIST = "task/myTaskList";

    //标准
    public static final String STANDARDINFO_LIST = "standardInfo/list";

    //咨询
    public static final String ASK_REPORT = "ask/report";
    public static final String ASK_REPLY = "ask/reply";
    public static final String ASK_CHECKPASS = "ask/checkPass";
    public static final String ASK_CHECKBACK = "ask/checkBack";
    public static final String ASK_CHECKOVER = "ask/checkOver";
    /**
     * Department and admin lists sit in the question group, and both take a bare path like the
     * others.
     */
    public static final String DEPT_LISTALL = "dept/listAll";
    public static final String ADMIN_LISTBYDEPTID = "admin/listByDeptId";

    //文件
    public static final String FILES_UPLOADIMAGE = "files/uploadImage";

    //H5
    public static final String H5_HOMEINFO = BaseUrl.HostIP + "h5/homeInfo.html?";
    /**
     * These three concatenate BaseUrl.HostIP when this class initialises, so they keep whatever
     * host was chosen at that moment.
     */
    public static final String H5_TASK = BaseUrl.HostIP + "h5/task.html?";
    /**
     * Unlike the two above it has no trailing "?", because nothing is appended to it.
     */
    public static final String USER_POLICY = BaseUrl.HostIP + "h5/policy.html";
}
