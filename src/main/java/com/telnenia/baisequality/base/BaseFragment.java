/*
 * Base for fragments: onCreateView inflates getLayoutId without attaching it to container and
 * binds ButterKnife fields to that view. It then calls init, initView, initEvent and download in
 * that order and returns the view. Unlike BaseActivity, init runs before initView, so init cannot
 * use views that initView looks up.
 */
package com.telnenia.baisequality.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 所有 Fragment 的基类：加载布局、绑定控件，再依次调用 init、initView、initEvent、download。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already set in every hook and in
        // startActivity.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every onCreateView, for example when the fragment comes back from the back stack,
        // reinflates the view and runs download again.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        init();
        initView(view);
        initEvent();
        download();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected abstract void download();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
