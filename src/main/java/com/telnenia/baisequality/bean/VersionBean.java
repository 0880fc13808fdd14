package com.telnenia.baisequality.bean;

/**
 * Answer of ApiUrl.GET_APP_VERSION: the latest version, the oldest version that may skip it, the
 * update text and the APK address.
 */
public class VersionBean {
    private String version;
    private String forceUpdateVersion;
    private String txt;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }
}
