/*
 * Hosts the app's main screen: a non-swiping pager of four tab fragments switched by radio
 * buttons, plus push-message registration, a storage permission request and a self-update check.
 * init builds the pager, then starts the permission request and asks the server for the app
 * version. The response goes through the handler, which compares versions and may show an update
 * dialog; its confirm button downloads the APK and opens the installer. Failed version requests
 * retry every five seconds until the activity is destroyed. The pager and one tab button are kept
 * in static fields so goToLive can switch tabs from outside an instance.
 */
package com.telnenia.baisequality;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telnenia.baisequality.adapter.MyFragmentViewPagerAdapter;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.VersionBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.dialog.UpdataDialog;
import com.telnenia.baisequality.fragment.InspectionFragment;
import com.telnenia.baisequality.fragment.MarketSupervisionFragment;
import com.telnenia.baisequality.fragment.MineFragment;
import com.telnenia.baisequality.fragment.TabHomeFragment;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.DownloadUtil;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.receiver.ExampleUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtils;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.NoSlideViewPager;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   @desc : 程序主页
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab pages in pager order: home, market supervision, inspection, mine; the indices match the
     * cases in onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentViewPagerAdapter adapter;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always just shows the hint.
     */
    private long mCurrentTime = 0;

    @BindView(R.id.index)
    RadioButton index;

    @BindView(R.id.small_video)
    RadioButton small_video;

    @BindView(R.id.me)
    RadioButton me;
    private RxPermissions rxPermissions;
    /**
     * Passed to the version request and dismissed when the handler processes its result.
     */
    Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTooBar() {

    }

    @Override
    protected void initView() {
        // The push receiver registered here is unregistered in onDestroy.
        registerMessageReceiver();
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void init() {
        // Assigns the static fields that goToLive relies on; goToLive called before this runs
        // would hit null fields.
        viewPager = (NoSlideViewPager) findViewById(R.id.viewPager);
        industrial_circle = (RadioButton) findViewById(R.id.industrial_circle);
        TabHomeFragment homeFragment = new TabHomeFragment();
        MarketSupervisionFragment marketSupervisionFragment = new MarketSupervisionFragment();
        InspectionFragment inspectionFragment = new InspectionFragment();
        MineFragment mineFragment = new MineFragment();
        fragments.add(homeFragment);
        fragments.add(marketSupervisionFragment);
        fragments.add(inspectionFragment);
        fragments.add(mineFragment);
        adapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every tab fragment alive instead of rebuilding it
        // when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        index.setChecked(true);
        // Both the permission request and the version check complete asynchronously, so the first
        // screen is shown without waiting for them.
        getPermissions();
        getAppVersion();
    }

    @Override
    protected void initEvent() {
    }


    @Override
    protected void download() {

    }

    @OnClick({R.id.index, R.id.industrial_circle, R.id.small_video, R.id.me})
    public void onClick(View view) {
        // Maps each tab button to page index 0 to 3; industrial_circle has no bound field but
        // still reaches here through the click binding.
        switch (view.getId()) {
            case R.id.index:
                viewPager.setCurrentItem(0);
                break;
            case R.id.industrial_circle:
                viewPager.setCurrentItem(1);
                break;
            case R.id.small_video:
                viewPager.setCurrentItem(2);
                break;
            case R.id.me:
                viewPager.setCurrentItem(3);
                break;

        }
    }

    private static RadioButton industrial_circle;
    private static NoSlideViewPager viewPager;

    /**
     * Static shortcut to page 1 that also checks its button so the radio group matches the page;
     * it works only after init has set the static fields.
     */
    public static void goToLive() {
        viewPager.setCurrentItem(1);
        industrial_circle.setChecked(true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Double-press to exit: a press more than 2000 ms after the last recorded one stores the
        // time, shows a hint and consumes the event; a second press within 2000 ms ends the
        // process with System.exit(0). E.g. presses at t=10000 and t=11500 exit, while t=10000 and
        // t=12500 only show the hint twice.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if ((System.currentTimeMillis() - mCurrentTime) > 2000) {
                mCurrentTime = System.currentTimeMillis();
                ToastUtil.show("再点一次退出当前程序");
                return true;
            }
            System.exit(0);
        }

        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onResume() {
        // Public static flag that is true between onResume and onPause; the receiver logs it.
        isForeground = true;
        LogUtil.showLogE("isForeground3" + isForeground);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        LogUtil.showLogE("isForeground2" + isForeground);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the push receiver and drops any pending retry so reGetVersion does not run
        // after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        handler.removeCallbacks(reGetVersion);
    }

    public static boolean isForeground = false;
    /**
     * 消息处理 因为极光推送 收到消息了
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Action and extra keys under which push messages are relayed to MessageReceiver through
     * LocalBroadcastManager.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.telnenia.baisequality.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Local broadcasts stay inside this app's process; only intents sent through
        // LocalBroadcastManager with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reads the message and extras of a relayed push into a text block; any exception while
     * reading them is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.showLogE("isForeground1" + isForeground);
            try {

                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Sends the installed version name to the version endpoint; success hands the raw response to
     * the handler as what 2, failure posts reGetVersion 5 s later, so requests repeat for as long
     * as they keep failing.
     */
    private void getAppVersion() {
        Map<String, Object> params = new HashMap<>();
        // One Message per request; it is sent at most once, from onResponse.
        final Message msg = new Message();
        params.put("version", MyUtils.getVersion(mContext));
        NetConnectionUtil.netGetRequest(params, ApiUrl.GET_APP_VERSION, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int code) {
                msg.what = 0;
                handler.postDelayed(reGetVersion, 5 * 1000);
            }

            @Override
            public void onResponse(String response) {
                msg.what = 2;
                msg.obj = response;

                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Retry task posted on failure; the isDestroyed check stops a pending retry from restarting
     * the request for a finished activity.
     */
    Runnable reGetVersion = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                getAppVersion();
            }
        }
    };

    /**
     * Created during field initialization on the main thread, so it handles version results there
     * and can show the update dialog; messages arriving after destruction are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    ToastUtil.show("网络异常，请检查网络");
                    break;


                case 2:
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("回调的值:(更新APP)" + msg.obj);
                    try {
                        final VersionBean versionBean = new Gson().fromJson((String) msg.obj, VersionBean.class);
                        String nowVersion = MyUtils.getVersion(mContext);
                        // cancel is true when the installed version has reached the forced
                        // minimum; update is true when a newer version exists. E.g. installed 1.2,
                        // forced 1.3, latest 1.4 gives update=true, cancel=false, so touching
                        // outside does not close the dialog and the later button finishes the
                        // activity.
                        boolean cancel = compareVersion(nowVersion, versionBean.getForceUpdateVersion()) >= 0;
                        boolean update = compareVersion(nowVersion, versionBean.getVersion()) < 0;
                        if (update) {
                            UpdataDialog updataDialog = new UpdataDialog(mContext);
                            updataDialog.setTitle("版本更新:v" + versionBean.getVersion());
                            updataDialog.setMessage(versionBean.getTxt());
                            updataDialog.setCanceledOnTouchOutside(cancel);
                            // Back never dismisses the dialog; only its buttons close it, plus
                            // outside touches when the update is optional.
                            updataDialog.setCancelable(false);
                            updataDialog.setNoOnclickListener("以后再说", () -> {
                                if (!cancel) {
                                    finish();
                                    updataDialog.dismiss();
                                } else
                                    updataDialog.dismiss();
                            });
                            updataDialog.setYesOnclickListener("立即更新", () -> {
                                updataDialog.dismiss();
                                downFile(versionBean.getUrl(), mContext);
                            });
                            updataDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * 按 "." 分段逐段比较数字版本号（如 1.0.9 < 1.0.10），缺的段当作 0
     */
    private static int compareVersion(String a, String b) {
        // Example: "1.0.9" vs "1.0.10" splits to [1,0,9] and [1,0,10]; segments 0 and 1 tie, then
        // 9 vs 10 returns -1. "1.2" vs "1.2.0" pads the missing segment with 0 and returns 0. A
        // non-numeric segment throws NumberFormatException.
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * Shows a horizontal progress dialog from 0 to 100 while downloading, then dismisses it and
     * opens the installer on success, or dismisses it and shows a toast on failure. It takes the
     * context as an argument and uses no instance state.
     */
    public static void downFile(String url, Context mContext) {
        LogUtil.showLogE("downurl=" + url);
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        DownloadUtil.get().download(mContext, url, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                installApk(file, mContext);
            }

            @Override
            public void onDownloading(int progress) {
                // Progress values are treated as percentages, matching the max of 100 set above.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.show("下载失败，请检查网络");
            }
        });
    }

    public static void installApk(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.telnenia.fmianmedia.fileprovider", file);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // NEW_TASK is required because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    //===============================================================================权限

    /**
     * RxPermissions
     */
    private void getPermissions() {
        // Requests both storage permissions together; onNext receives true only when all are
        // granted, otherwise a toast reports the missing permission.
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.showLogE("onSubscribe~~~~~~~~~~~~~~~" + d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            LogUtil.showLogE("~~~~~~~~~~~~~~~");
                        } else {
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
    }
}
