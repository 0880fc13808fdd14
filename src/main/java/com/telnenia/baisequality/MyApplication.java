/*
 * Hands the application Context to the toast helper, the dialog library and the file downloader
 * once at process start, before any screen runs, so later calls need no Context of their own.
 */
package com.telnenia.baisequality;

import android.app.Application;

import com.dou361.dialogui.DialogUIUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.telnenia.baisequality.utils.ToastUtil;

/**
 * 应用入口：给 ToastUtil、DialogUI 和 FileDownloader 应用级的 Context。
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        DialogUIUtils.init(this);
        FileDownloader.setup(this);
    }
}
