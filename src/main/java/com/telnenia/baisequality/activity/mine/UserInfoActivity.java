/*
 * Shows the stored user's name, enterprise name, contact person and enterprise address, read from
 * UserData when the view is set up; the screen has no click handling or loading.
 */
package com.telnenia.baisequality.activity.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarView;

/**
 * 修改资料
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_EnterpriseAddress)
    TextView tv_EnterpriseAddress;
    @BindView(R.id.tv_EnterpriseLinkRen)
    TextView tv_EnterpriseLinkRen;
    /**
     * The layout must contain the toolbar and the four text view ids bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("修改资料");

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The field named tv_nickname is filled with the enterprise name.
        tv_name.setText(UserData.getUserName(mContext));
        tv_nickname.setText(UserData.getEnterPriseName(mContext));
        tv_EnterpriseLinkRen.setText(UserData.getEnterPriseLinkRen(mContext));
        tv_EnterpriseAddress.setText(UserData.getEnterPriseAddress(mContext));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {

    }
}
