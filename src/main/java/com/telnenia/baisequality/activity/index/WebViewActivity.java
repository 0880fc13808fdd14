/*
 * Hosts a WebView that loads the URL passed in the launching intent, with a toolbar title from the
 * extras and a thin bar whose width follows page load progress. Every link click is intercepted.
 * tel: links place a call, links containing http reload in the same view, and anything else is
 * dropped. Files reach downFile from two paths: page download events, and page JavaScript calling
 * the bridge registered as "android". downFile saves each file to external storage with
 * FileDownloader and then offers it to a viewer. When the isLiveLogin extra is set, the first
 * finished page receives the logged-in user's phone through a JavaScript call.
 */
package com.telnenia.baisequality.activity.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.inspection.UploadFileActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.dialog.DialogUtils;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.net.BaseUrl;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtil;
import com.telnenia.baisequality.utils.MyUtils;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarH5View;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarH5View toolbar;
    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.webView)
    WebView webView;
    ProgressDialog progressDialog;
    private WebSettings wSettings;
    private RxPermissions rxPermissions;

    /**
     * One-shot flag from the isLiveLogin extra. onPageFinished clears it after its first run, so
     * later navigations never repeat the injection.
     */
    private boolean isLiveLogin;
    private Dialog dialog;
    private String title;
    private String photo;
    private String url;
    private int id;

    /**
     * Message code 0 closes the request dialog and shows a network-error toast; any other code is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);//请求关闭网络请求等待框
                    ToastUtil.show("网络异常，请检查网络");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so focused page
        // inputs stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_webview;
    }

    @Override
    protected void initTooBar() {

    }

    /**
     * 页面初始化数据
     */
    @Override
    protected void init() {
        // Stays up until onProgressChanged reports 100; a touch outside it also cancels it.
        progressDialog = ProgressDialog.show(WebViewActivity.this, "", "数据请求中...请稍后");
        progressDialog.setCanceledOnTouchOutside(true);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        photo = intent.getStringExtra("photo");
        url = intent.getStringExtra("url");
        // Falls back to 1 when the launcher sent no id.
        id = intent.getIntExtra("id", 1);

        //外部存储权限申请
        rxPermissions = new RxPermissions(this);
        // A denial only produces a toast; page setup and loading continue either way.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastManage.s(mContext, getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        //初始下载管理
        FileDownloader.setup(this);

        isLiveLogin = intent.getBooleanExtra("isLiveLogin", false);
        LogUtil.showLogE("url:" + url);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        wSettings = webView.getSettings();
        wSettings.setBuiltInZoomControls(true);
        wSettings.setUseWideViewPort(true);//关键点
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wSettings.setJavaScriptEnabled(true);
        wSettings.setDomStorageEnabled(true);
        //多窗口
        wSettings.supportMultipleWindows();
        wSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        wSettings.setUseWideViewPort(true);
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setSavePassword(true);
        wSettings.setSaveFormData(true);// 保存表单数据
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wSettings.setLoadsImagesAutomatically(true);

        // Interim client; the geolocation and progress client installed after loadUrl replaces it.
        webView.setWebChromeClient(new WebChromeClient());

        wSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        wSettings.setSupportZoom(true);// 支持缩放
        wSettings.setBuiltInZoomControls(true);
        wSettings.setUseWideViewPort(true);//关键点
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSettings.setDomStorageEnabled(true);//是否开启DOM storage API功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//https 页面不加载 http 资源
            wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.showLogE("用户单击超连接:" + url);
                if (url.startsWith("tel:") || url.contains("http") || url.contains("https")) {   //判断链接中是否有tel 有tel 就走拨号权限
                    if (url.startsWith("tel:")) {
                        String mobile = url.substring(url.lastIndexOf("/") + 1);
                        LogUtil.showLogE("mobile----------->" + mobile);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse(mobile);
                        intent.setData(data);
                        // Without CALL_PHONE, this asks for it with request code 1 and consumes
                        // the click, so no call is placed on this tap.
                        if (ActivityCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return true;
                        }
                        startActivity(intent);
                    } else {
                        //本页面加载
                        webView.loadUrl(url);
                    }
                } else {
                    return true;
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLiveLogin) {
                    // A user id of -1 means nobody is logged in; nothing is sent then, but the
                    // flag is still cleared below.
                    if (-1 != MyUtil.getUserId(WebViewActivity.this)) {//是否登录
                        JSONObject jsonObject = new JSONObject();
                        String ident = DigestUtils.md5Hex("site.example");
                        try {
                            jsonObject.put("phone", MyUtil.getUn(WebViewActivity.this));
                            jsonObject.put("ident", ident);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Passes the JSON as an object literal, giving
                        // javascript:requestMethodByApp({"phone":…,"ident":…}), so the page
                        // function receives an object rather than a string.
                        webView.loadUrl("javascript:requestMethodByApp(" + jsonObject.toString() + ")");
                    }
                    isLiveLogin = false;
                }
            }
        });
        wSettings.setDatabaseEnabled(true);
        // Geolocation data goes to an app-private directory named "database".
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wSettings.setGeolocationEnabled(true);
        wSettings.setGeolocationDatabasePath(dir);
        wSettings.setDomStorageEnabled(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                List<String> items = Arrays.asList(url.split("/"));
                String fileName = "";
                for (int i = 0; i < items.size(); i++) {
                    fileName = items.get(items.size() - 1);
                }
                downFile(url, fileName);
            }
        });
        webView.loadUrl(url);

        //设置 WebChromeClient 类
        webView.setWebChromeClient(new WebChromeClient() {
            //用于定位：不替用户把位置授予网页（本应用也没有定位权限）
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies location to every origin with retain set to false, so the choice is not
                // remembered and the page may ask again.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.showLogE("newProgress:" + newProgress);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progress.getLayoutParams();
                // At 100 the bar collapses to width 0 and hides, and the loading dialog from init
                // is dismissed. Otherwise the width is screen width times progress over 100: for
                // example 1080 px at 40 gives 432. Multiplying first keeps integer division from
                // losing precision.
                if (newProgress == 100) {
                    layoutParams.width = 0;
                    DialogUtils.dismissDialog(progressDialog);
                    progress.setVisibility(View.GONE);
                } else {
                    layoutParams.width = MyUtil.getScreenSize(WebViewActivity.this)[0] * newProgress / 100;
                    progress.setVisibility(View.VISIBLE);
                }

                progress.setLayoutParams(layoutParams);
            }

        });
    }

    /**
     * Requests both storage permissions only when write access is missing and no rationale is due.
     * When a rationale should be shown, nothing happens. Request code 1 is the same one used for
     * CALL_PHONE.
     */
    public void showConfirmAppPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * The binding routes clicks on the root view here. The switch has no cases, so those clicks
     * have no effect.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        // Exposes WebEvent to page scripts as window.android; only its methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new WebEvent(), "android");

    }

    private void downFile(String fileUrl, String fileName) {
        // A new local dialog on each call, separate from the progressDialog field, so concurrent
        // downloads each get their own bar.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setCancelable(true);

        // The file lands in the external storage root. Two URLs ending in the same name map to the
        // same path, and setForceReDownload makes the second fetch again rather than reuse the
        // file.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
        // The log prepends UpFileIP, but the task downloads fileUrl exactly as given; the WebEvent
        // callers add that prefix themselves.
        LogUtil.showLogE("=====" + BaseUrl.UpFileIP + fileUrl);
        FileDownloader.getImpl().create(fileUrl).setPath(path).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                progressDialog.show();
            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                // Percentage with a long multiply so large byte counts do not overflow int. For
                // example, 512000 of 2048000 bytes gives 25.
                progressDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                // Closes the bar, then offers the saved file to an ACTION_VIEW chooser titled with
                // the file name. The intent and file are first passed to
                // MyUtils.setFileDataAndType.
                progressDialog.cancel();
                File file = new File(baseDownloadTask.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Needed because the view intent is built in a download callback rather than from
                // a user tap on a view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyUtils.setFileDataAndType(mContext, intent, file);
                startActivity(Intent.createChooser(intent, baseDownloadTask.getFilename()));
                ToastUtil.show("存储路径:" + baseDownloadTask.getPath());
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                ToastUtil.show("下载出错");
                progressDialog.cancel();
            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {
                // A warning, for example a duplicate task, just closes the bar without a toast.
                progressDialog.cancel();
            }
        }).start();
    }

    @Override
    protected void download() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; the activity only handles the key once the WebView
        // has nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if the page never reached 100, so it is not left attached to a
        // destroyed window.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 用于 JS 调用 Android 代码的方法
     */
    public class WebEvent {
        @JavascriptInterface
        public String downloadEmptyFile(String urls) {
            LogUtil.showLogE("url=" + urls);

            if (!UserData.isLogin(mContext)) {
                ToastUtil.show("请登录后再进行操作");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);

                return "";
            }
            List<String> urlList = Arrays.asList(urls.split(","));
            for (int i = 0; i < urlList.size(); i++) {
                List<String> inspectionCoverUrlList = Arrays.asList(urlList.get(i).split("/"));
                String fileName = "";
                for (int j = 0; j < inspectionCoverUrlList.size(); j++) {
                    fileName = inspectionCoverUrlList.get(inspectionCoverUrlList.size() - 1);
                }
                LogUtil.showLogE("result=" + urlList.get(i) + "==fileName=" + fileName);
                WebViewActivity.this.downFile(BaseUrl.UpFileIP + urlList.get(i), fileName);
            }
            return "hello world";
        }

        @JavascriptInterface
        public String downloadFile(String urls) {
            LogUtil.showLogE("url=" + urls);

            if (!UserData.isLogin(mContext)) {
                ToastUtil.show("请登录后再进行操作");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);

                return "";
            }
            List<String> urlList = Arrays.asList(urls.split(","));
            for (int i = 0; i < urlList.size(); i++) {
                List<String> inspectionCoverUrlList = Arrays.asList(urlList.get(i).split("/"));
                String fileName = "";
                for (int j = 0; j < inspectionCoverUrlList.size(); j++) {
                    fileName = inspectionCoverUrlList.get(inspectionCoverUrlList.size() - 1);
                }
                LogUtil.showLogE("result=" + urlList.get(i) + "==fileName=" + fileName);
                WebViewActivity.this.downFile(BaseUrl.UpFileIP + urlList.get(i), fileName);
            }
            return "hello world";
        }

        @JavascriptInterface
        public String submit(String urls) {
            LogUtil.showLogE("url=" + urls);

            Intent intent = new Intent(mContext, UploadFileActivity.class);
            if (!UserData.isLogin(mContext)) {
                ToastUtil.show("请登录后再进行操作");
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                startActivity(loginIntent);

                return "";
            }
            intent.putExtra("TaskCategoryId", getIntent().getStringExtra("TaskCategoryId"));
            intent.putExtra("GroupId", getIntent().getStringExtra("GroupId"));
            WebViewActivity.this.startActivity(intent);

            return "";
        }
    }
}
