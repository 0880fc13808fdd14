/*
 * Base for screens: onCreate sets the layout from getLayoutId and binds ButterKnife fields. It
 * then calls initView, initTooBar, init, initEvent and download in that order, so views found in
 * initView are ready for every later step and download runs once per creation.
 */
package com.telnenia.baisequality.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定控件，再依次调用 initView、initTooBar、init、initEvent、download。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initTooBar();
        init();
        initEvent();
        download();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initTooBar();

    protected abstract void init();

    protected abstract void initEvent();

    protected abstract void download();

    /**
     * Starts cls with a plain Intent and no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
