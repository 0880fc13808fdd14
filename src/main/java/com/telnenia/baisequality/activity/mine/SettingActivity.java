/*
 * Settings screen with a titled toolbar and two rows that open the profile editor and the password
 * screen; it loads nothing, so init and download stay empty.
 */
package com.telnenia.baisequality.activity.mine;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.widget.ToolBarView;

/**
 * 设置：修改资料、修改密码
 */
public class SettingActivity extends BaseActivity {
    private ToolBarView toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("设置");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        // BaseActivity.startActivity(Class) builds a plain Intent with no extras, so the next
        // screens must load their own data.
        findViewById(R.id.layout_userinfo).setOnClickListener(v -> startActivity(UserInfoActivity.class));
        findViewById(R.id.layout_password).setOnClickListener(v -> startActivity(UpdatePasswordActivity.class));
    }

    @Override
    protected void download() {

    }
}
