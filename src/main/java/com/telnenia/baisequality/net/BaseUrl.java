package com.telnenia.baisequality.net;

/**
 * The backend's address. The system property "baisequality.host" points it at another server,
 * such as the stand-in server in stubs/; it ends with "/" like UrlConstants.baseUrl.
 */
public class BaseUrl {

    public static final String HostIP = System.getProperty("baisequality.host", UrlConstants.baseUrl);

    /** Uploaded and stored files; the paths the backend returns are appended to it. */
    public static final String UpFileIP = HostIP + "upload/";
}
