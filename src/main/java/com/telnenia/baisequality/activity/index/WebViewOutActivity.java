/*
 * Shows a web page whose address and title arrive as intent extras, with a modal loading dialog
 * and a thin bar whose width follows the page's load progress. init configures the WebView
 * settings and starts loading the url. It then installs a WebChromeClient whose progress callback
 * resizes the bar and, at 100, dismisses the dialog and hides the bar. The dialog is opened in
 * init and is closed by that callback, by a touch outside it, or in onDestroy. The back key walks
 * the WebView's own history before leaving the activity.
 */
package com.telnenia.baisequality.activity.index;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.dialog.DialogUtils;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtil;
import com.telnenia.baisequality.widget.ToolBarH5View;

public class WebViewOutActivity extends BaseActivity {

    private WebSettings wSettings;
    @BindView(R.id.toolbar)
    ToolBarH5View toolbar;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.webView)
    WebView webView;
    ProgressDialog progressDialog;
    private int type;
    private String url;

    @Override
    protected int getLayoutId() {
        // Runs whenever the layout id is requested: ADJUST_RESIZE shrinks the window when the soft
        // keyboard opens so page inputs stay visible, and STATE_HIDDEN keeps the keyboard closed
        // on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {
        // Shown before loading starts. In code only the progress callback at 100 or onDestroy
        // closes it, while setCanceledOnTouchOutside lets the user dismiss it early without
        // stopping the load.
        progressDialog = ProgressDialog.show(this, "", "数据请求中...请稍后");
        progressDialog.setCanceledOnTouchOutside(true);

        Intent intent = getIntent();
        // A missing extra yields null here, and that value is passed to loadUrl as is; type falls
        // back to 0.
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);
        LogUtil.showLogE("url:" + url);
        toolbar.setTitle(intent.getStringExtra("title"));

        wSettings = webView.getSettings();
        wSettings.setBuiltInZoomControls(true);//显示放大缩小按钮
        wSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        wSettings.setLoadWithOverviewMode(true);//自适应屏幕

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
// 支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
//允许保存密码
        webSettings.setSavePassword(true);
//允许保存表单数据
        webSettings.setSaveFormData(true);

//是否允许通过JS开启窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

//加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        wSettings.setAllowFileAccess(true);
        wSettings.setSupportZoom(true);
        wSettings.setBuiltInZoomControls(true);
        wSettings.setUseWideViewPort(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setDomStorageEnabled(true);
// https 页面不加载 http 资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
// 设定支持定位功能  
        wSettings.setGeolocationEnabled(true);
        wSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.showLogE("newProgress:" + newProgress);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress.getLayoutParams();
                if (newProgress == 100) {
                    params.width = 0;
                    DialogUtils.dismissDialog(progressDialog);
                    progress.setVisibility(View.GONE);//加载完网页进度条消失

                } else {
                    // The bar width is a share of the screen width: at 1080 px wide and
                    // newProgress 40, 1080 * 40 / 100 = 432 px. Multiplying before dividing keeps
                    // integer division from rounding small progress values down to zero.
                    params.width = MyUtil.getScreenSize(WebViewOutActivity.this)[0] * newProgress / 100;
                    progress.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progress.setLayoutParams(params);
            }

            // Answers every page's geolocation request with not allowed and not retained (the two
            // false arguments), so no stored answer is kept for the origin.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // 不替用户把位置授予网页（本应用也没有定位权限）
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTooBar() {

    }

    @Override
    protected void download() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first pops the WebView history; only when there is no earlier page does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog may still be open if the page never reached 100; closing it here keeps it
        // from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
