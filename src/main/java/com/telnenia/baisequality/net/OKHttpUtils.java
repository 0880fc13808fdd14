/*
 * Wraps OkGo requests behind a singleton that adds device and app details to most calls and
 * attaches an RSA-encrypted digest of the sorted parameters as sign. get, both post overloads and
 * formPost run addDefaultParams before sending, while getNoDistrict sends the caller's params
 * unchanged. The Context is captured once, on the first getInstance call, and serves every later
 * request's device data and key loading.
 */
package com.telnenia.baisequality.net;

import android.content.Context;
import android.os.Build;

import com.telnenia.baisequality.utils.ALogUtil;
import com.telnenia.baisequality.utils.AppUtil;
import com.telnenia.baisequality.utils.Base64Utils;
import com.telnenia.baisequality.utils.PhoneUtil;
import com.telnenia.baisequality.utils.RSAUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class OKHttpUtils {
    private static OKHttpUtils instance;
    private Context mContext;

    private OKHttpUtils(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call only; any context passed later is ignored, and the
     * first one stays referenced by the static field.
     */
    public static OKHttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OKHttpUtils(context);
        }
        return instance;
    }

    /**
     * 添加默认参数
     */
    private void addDefaultParams(HttpParams params) {
        // Keys p1 to p10 are fixed slots; p9 and p10 are sent empty and still enter the signed
        // string as p9= and p10=.
        params.put("p1", android.os.Build.MODEL);                                     //手机型号
        params.put("p2", android.os.Build.VERSION.RELEASE);                           //系统版本
        params.put("p3", "Android");                                                  //平台
        params.put("p4", "" + AppUtil.getVersionName(mContext.getApplicationContext()));//软件版本号
        params.put("p5", PhoneUtil.getNetworkCountryCode(mContext));                                  //网络国家代码
        params.put("p6", PhoneUtil.getAppChannel(mContext));                                          //应用渠道
        params.put("p7", PhoneUtil.getResolution(mContext));                          //屏幕分辨率
        params.put("p8", PhoneUtil.getIMEI(mContext));
        params.put("p9", "");
        params.put("p10", "");
        //先将参数以其参数名的字典序升序进行排序
        Comparator<Map.Entry<String, List<String>>> paramComparator = new Comparator<Map.Entry<String, List<String>>>() {
            @Override
            public int compare(Map.Entry<String, List<String>> o1, Map.Entry<String, List<String>> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        };
        // urlParamsMap also holds the caller's params, so they are signed together with the
        // defaults; String.compareTo sorts by character, giving p1, p10, p2 up to p9, not numeric
        // order.
        List<Map.Entry<String, List<String>>> paramList = new ArrayList<>(params.urlParamsMap.entrySet());
        Collections.sort(paramList, paramComparator);
        //以paramName=paramValue形式，拼接参数，使用<code>&<code/>号分隔，
        //然后使用RSA公钥加密，生成数据签名sign
        String sign = "";
        for (Map.Entry<String, List<String>> s : paramList) {
            // Only the first value of each key is used, and every pair ends with &, e.g. a=1&p1=X&
            // with a trailing & after the last pair.
            sign += s.getKey() + "=" + s.getValue().get(0).toString() + "&";
        }
        try {
            InputStream inPublic = mContext.getResources().getAssets().open("rsa_public_key.pem");
            PublicKey publicKey = RSAUtils.loadPublicKey(inPublic);
            // 用公钥加密
            byte[] publicEncrypt = RSAUtils.encryptByPublicKey(sign.getBytes(), publicKey);
            String encodedSign = Base64Utils.encode(publicEncrypt);
            ALogUtil.e("rrrr",encodedSign);
            // sign is put only after the string is built, so it is never part of its own input.
            params.put("sign", encodedSign);
        } catch (Exception e) {
            // Any failure, such as a missing asset or an encryption error, only prints the stack
            // trace; the request still goes out without a sign parameter.
            e.printStackTrace();
        }
    }

    public void get(Object tag, String url, HttpParams params, StringCallback callback) {
        if (params == null) {
            params = new HttpParams();
        }
        //添加默认参数
        addDefaultParams(params);
        // tag.toString() is the cache key, so tag must not be null; connecting and reading time
        // out after 15 seconds, writing after 60.
        GetRequest request = OkGo.get(url).tag(tag).cacheKey(tag.toString())
                .cacheMode(CacheMode.DEFAULT).params(params)
                .connTimeOut(15000).readTimeOut(15000).writeTimeOut(60000);
        request.execute(callback);
    }

    public void getNoDistrict(Object tag, String url, HttpParams params, StringCallback callback) {
        if (params == null) {
            params = new HttpParams();
        }
        // No default params or sign are added, and no per-request timeouts are set.
        GetRequest request = OkGo.get(url).tag(tag).cacheKey(tag.toString())
                .cacheMode(CacheMode.DEFAULT).params(params);
        request.execute(callback);
    }

    public void post(Object tag, String url, HttpParams params, StringCallback callback) {
        if (params == null) {
            params = new HttpParams();
        }
        //添加默认参数
        addDefaultParams(params);
        // Keys the cache by tag, whereas the synchronous overload below keys it by url.
        PostRequest request = OkGo.post(url).tag(tag).cacheKey(tag.toString()).cacheMode(CacheMode.DEFAULT).params(params);
        request.execute(callback);
    }

    /**
     * 同步执行POST请求
     */
    public Response post(Object tag, String url, HttpParams params) throws IOException {
        if (params == null) {
            params = new HttpParams();
        }
        //添加默认参数
        addDefaultParams(params);
        PostRequest request = OkGo.post(url).tag(tag).cacheKey(url).cacheMode(CacheMode.DEFAULT).params(params);
        // execute() without a callback blocks the calling thread until the reply arrives, so it
        // cannot run on Android's main thread, and the caller must close the returned Response.
        return request.execute();
    }

    public void formPost(Object tag, String url, HttpParams params, StringCallback callback) {
        if (params == null) {
            params = new HttpParams();
        }
        //添加默认参数
        addDefaultParams(params);
        // isMultipart(true) sends multipart/form-data even when params holds no files.
        PostRequest request = OkGo.post(url).tag(tag).isMultipart(true).cacheKey(url).cacheMode(CacheMode.DEFAULT).params(params);
        request.execute(callback);
    }

    public void cancel(Object tag) {
        // Cancels every OkGo request started with this tag, whether queued or running.
        OkGo.getInstance().cancelTag(tag);
    }
}
