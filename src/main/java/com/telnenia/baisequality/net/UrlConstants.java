/*
 * Holds the service base URL, which ends in a slash, and two relative action paths without a
 * leading slash, so joining baseUrl with either gives a full URL.
 */
package com.telnenia.baisequality.net;

public class UrlConstants {

    /*************************************************************************************
     *  URL地址
     *************************************************************************************/
    public static final String baseUrl = "https://service.example/";

    //版本更新接口
    public static final String UPDATECHECK_URL = "wbo/updateVersion.action";

    public static final String BOTTOM_URL = "wbo/bottomUrl.action";
}
