package com.telnenia.baisequality.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 请求签名：sign = 小写十六进制的 MD5(text + timestamp + APP_SECRET)，文本按 UTF-8 编码。
 * text 是请求的 JSON 正文（上传时是参数 Map 的 toString()），timestamp 是同一请求发送的毫秒时间串。
 */
public class ApiSignatureUtil {

    public static final String APP_SECRET = "baisequality-app-secret";

    public static String getSignature(String text, String timestamp) {
        return DigestUtils.md5Hex(text + timestamp + APP_SECRET);
    }
}
