/*
 * Sends the app's signed HTTP calls with OkHttp and hands each reply body to an INetCallBack. The
 * two JSON methods turn paramsMap into a JSON string, sign it together with a millisecond
 * timestamp, and put both in headers. The two upload methods instead write the timestamp and
 * signature into paramsMap itself and send everything as multipart form fields. All four build a
 * new OkHttpClient per call, enqueue asynchronously, and report any transport failure as
 * onFailure(0). A reply whose JSON code is "4001" is handled on the UI thread instead of being
 * passed on, which is why mContext must be an Activity.
 */
package com.telnenia.baisequality.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dou361.dialogui.DialogUIUtils;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.dialog.CustomDialog;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.utils.ApiSignatureUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtils;
import com.telnenia.baisequality.utils.UserData;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetConnectionUtil {

    /**
     * Sends a GET with signed headers and paramsMap as the query. The sign header covers the JSON
     * form of paramsMap plus the same timestamp string sent in the timestamp header. mContext must
     * be an Activity, because a 4001 reply casts it to one.
     */
    public static void netGetRequest(Map<String, Object> paramsMap, String url, Context mContext, Dialog dialog, INetCallBack inetCallBack){
        LogUtil.showLogE("执行请求");
        // A new client is built for each call, so the 20-second read timeout applies only to this
        // request and nothing is pooled with other calls.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject mJsonObject = new JSONObject(paramsMap);

        // Wall-clock milliseconds as a decimal string; this one string feeds both the timestamp
        // header and the signature input, so it must not be computed twice.
        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());

        // Android's org.json writes each / as \/, so a value a/b would appear as a\/b; undoing
        // that keeps the signed text in the plain-slash form.
        String jsonStr = mJsonObject.toString().replace("\\/", "/");

        LogUtil.showLogE("url= " + BaseUrl.HostIP + url);

        RequestBody body = RequestBody.create(JSON, jsonStr);

        // A GET carries no body, so the params go as the query, in the map's order like jsonStr.
        HttpUrl.Builder httpUrl = HttpUrl.get(BaseUrl.HostIP + url).newBuilder();
        for (Map.Entry<String, Object> m : paramsMap.entrySet()) {
            // String.valueOf turns a null map value into the four-letter text null in the query.
            httpUrl.addQueryParameter(m.getKey(), String.valueOf(m.getValue()));
        }

        final Request request = new Request.Builder()
                .get()
                .addHeader("client", "android")
                .addHeader("version", MyUtils.getVersion(mContext))
                .addHeader("timestamp", timestamp)
                .addHeader("accessToken", UserData.getUserToken(mContext))
                .addHeader("sign", ApiSignatureUtil.getSignature(jsonStr, timestamp))
                .url(httpUrl.build())
                .build();

        LogUtil.showLogE("client=" + request.header("client") + "&version=" + request.header("version") + "&timestamp="
                + request.header("timestamp") + "&sign=" + request.header("sign"));

        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, so
        // inetCallBack code that touches views must switch to the main thread itself.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("info", "错误信息："+e.toString());
                // The IOException is only logged; the callback always receives 0, so callers
                // cannot tell a timeout from a refused connection.
                inetCallBack.onFailure(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String info = response.body().string();
                JsonData mJsonData = JsonData.create(info);
                String code = mJsonData.optString("code");
                LogUtil.showLogE(info);
                // 4001: login expired, ask the user to log in again
                if ("4001".equals(code)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Built inside runOnUiThread because an Android dialog can only be
                            // created and shown on the main thread.
                            final CustomDialog mCustomDialog = new CustomDialog(mContext);
                            mCustomDialog.setTitle("登录失效，请重新登录");
                            mCustomDialog.setYesOnclickListener("确定", () -> {
                                // The login screen opens only after the user taps the confirm
                                // button, and the prompt is closed right after startActivity.
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                mCustomDialog.dismiss();
                            });
                            mCustomDialog.show();
                            // On 4001 inetCallBack never runs, so the caller's loading dialog is
                            // closed here instead.
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                } else {
                    inetCallBack.onResponse(info);
                }
            }
        });
    }

    /**
     * Same flow as netGetRequest, but jsonStr is sent as the POST body instead of the query. The
     * sign header therefore covers exactly the bytes sent.
     */
    public static void netRequest(Map<String, Object> paramsMap,String url,Context mContext,Dialog dialog,INetCallBack inetCallBack){
        LogUtil.showLogE("执行请求");
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject mJsonObject = new JSONObject(paramsMap);

        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());

        String jsonStr = mJsonObject.toString().replace("\\/", "/");

        LogUtil.showLogE("url= " + BaseUrl.HostIP + url);

        // body holds jsonStr itself, slash replacement included, which is what keeps the signed
        // text and the sent body identical.
        RequestBody body = RequestBody.create(JSON, jsonStr);

        final Request request = new Request.Builder()
                .post(body)
                .addHeader("client", "android")
                .addHeader("version", MyUtils.getVersion(mContext))
                .addHeader("timestamp", timestamp)
                .addHeader("accessToken", UserData.getUserToken(mContext))
                .addHeader("sign", ApiSignatureUtil.getSignature(jsonStr, timestamp))
                .url(BaseUrl.HostIP + url)
                .build();

        LogUtil.showLogE("client=" + request.header("client") + "&version=" + request.header("version") + "&timestamp="
                + request.header("timestamp") + "&sign=" + request.header("sign"));
        // Reply handling matches netGetRequest: a 4001 code in the body shows the login prompt and
        // skips inetCallBack, and every other reply goes to inetCallBack.onResponse whatever its
        // HTTP status.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("info", "错误信息："+e.toString());
                inetCallBack.onFailure(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = response.body().string();
                JsonData mJsonData = JsonData.create(info);
                String code = mJsonData.optString("code");
                LogUtil.showLogE(info);
                // 4001: login expired, ask the user to log in again
                if ("4001".equals(code)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final CustomDialog mCustomDialog = new CustomDialog(mContext);
                            mCustomDialog.setTitle("登录失效，请重新登录");
                            mCustomDialog.setYesOnclickListener("确定", () -> {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                mCustomDialog.dismiss();
                            });
                            mCustomDialog.show();
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                } else {
                    inetCallBack.onResponse(info);
                }
            }
        });
    }

    /**
     * Posts files and form fields as one multipart request to the ASK_REPORT endpoint. The
     * caller's paramsMap is changed in place: stimestamp and signature are added and nonce
     * removed, so a map passed twice would have the earlier signature inside its new signature
     * input.
     */
    public static void netUploadBroke(Map<String, Object> paramsMap, List<File> files,Context mContext,Dialog dialog,INetCallBack inetCallBack) {
        LogUtil.showLogE("执行请求");
        // The 60-second read timeout is three times that of the JSON calls.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());

        paramsMap.put("stimestamp", timestamp);
        // The signature input is the map's toString, for a timestamp T e.g. {a=1, stimestamp=T},
        // whose entry order depends on the Map type the caller passed; nonce is still present
        // here, so it is part of the signed text but not of the sent fields.
        paramsMap.put("signature", ApiSignatureUtil.getSignature(paramsMap.toString(), timestamp));
        paramsMap.remove("nonce");

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        RequestBody body = null;
        // Every file part shares the field name file and keeps its own file name, e.g. a.jpg and
        // b.jpg become two parts both named file; an empty list sends only the text fields.
        for (int i = 0; i < files.size(); i++) {  //设置每一个文件的对应的名称file ,fileName
            body = RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i));
            requestBody.addFormDataPart("file", files.get(i).getName(), body);
        }
        // Text fields follow the file parts; String.valueOf sends a null value as the text null.
        for (Map.Entry<String, Object> m : paramsMap.entrySet()) {   //设置其他的String
            LogUtil.showLogE("key= " + m.getKey() + " and value= " + m.getValue());
            requestBody.addFormDataPart(m.getKey(), String.valueOf(m.getValue()));
        }
        // Only the client and accessToken headers are sent here; the timestamp and signature
        // travel as the stimestamp and signature form fields.
        Request request = new Request.Builder()
                .url(BaseUrl.HostIP + ApiUrl.ASK_REPORT)
                .post(requestBody.build())
                .addHeader("client", "android")
                .addHeader("accessToken", UserData.getUserToken(mContext))
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("info", "错误信息："+e.toString());
                inetCallBack.onFailure(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = response.body().string();
                LogUtil.showLogE(info);
                // This checks the code field inside the JSON body, as the JSON calls do. It shows a
                // toast without opening the login screen, and closes the dialog because the callback
                // is skipped.
                if ("4001".equals(JsonData.create(info).optString("code"))) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUIUtils.showToast("登录失效，请重新登录");
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                } else {
                    inetCallBack.onResponse(info);
                }
            }
        });
    }

    /**
     * Same flow as netUploadBroke, including the in-place changes to paramsMap and the 4001 toast,
     * but it posts to FILES_UPLOADIMAGE and labels each file part multipart/form-data instead of
     * application/octet-stream.
     */
    public static void report(Map<String, Object> paramsMap,List<File> files,Context mContext, Dialog dialog,INetCallBack inetCallBack) {
        LogUtil.showLogE("执行请求");
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());

        paramsMap.put("stimestamp", timestamp);
        paramsMap.put("signature", ApiSignatureUtil.getSignature(paramsMap.toString(), timestamp));
        paramsMap.remove("nonce");

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        RequestBody body = null;
        for (int i = 0; i < files.size(); i++) {  //设置每一个文件的对应的名称file ,fileName
            body = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            requestBody.addFormDataPart("file", files.get(i).getName(), body);
        }

        for (Map.Entry<String, Object> m : paramsMap.entrySet()) {   //设置其他的String
            LogUtil.showLogE("key= " + m.getKey() + " and value= " + m.getValue());
            requestBody.addFormDataPart(m.getKey(), String.valueOf(m.getValue()));
        }
        Request request = new Request.Builder()
                .url(BaseUrl.HostIP + ApiUrl.FILES_UPLOADIMAGE)
                .post(requestBody.build())
                .addHeader("client", "android")
                .addHeader("accessToken", UserData.getUserToken(mContext))
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("info", "错误信息："+e.toString());
                inetCallBack.onFailure(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = response.body().string();
                LogUtil.showLogE(info);
                if ("4001".equals(JsonData.create(info).optString("code"))) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUIUtils.showToast("登录失效，请重新登录");
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                } else {
                    // Every other reply body, whatever its HTTP status, reaches the callback on
                    // the OkHttp worker thread.
                    inetCallBack.onResponse(info);
                }
            }
        });
    }

}
