/*
 * Gson target for the user-info answer: code and msg at the top level, with the account in a
 * nested UserBean. UserBean holds the login name, the enterprise contact fields, the account type
 * and the admin's department id.
 */
package com.telnenia.baisequality.bean;

/**
 * Answer of ApiUrl.USERINFO_GETINFO (and of USERINFO_UPDATEPWD, which reads only code and msg).
 */
public class UserInfoBean {
    private int code;
    private String msg;
    /**
     * Stays null when the answer has no user object.
     */
    private UserBean user;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private int id;
        private String loginName;
        private String enterpriseName;
        private String enterpriseAddress;
        private String enterpriseLinkRen;
        private String enterpriseTel;
        /** 0 enterprise user, 1 admin */
        private int type;
        /**
         * An int, so a missing value reads as 0.
         */
        private int adminDeptId;

        public int getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getEnterpriseAddress() {
            return enterpriseAddress;
        }

        public String getEnterpriseLinkRen() {
            return enterpriseLinkRen;
        }

        public String getEnterpriseTel() {
            return enterpriseTel;
        }

        public int getType() {
            return type;
        }

        public int getAdminDeptId() {
            return adminDeptId;
        }
    }
}
