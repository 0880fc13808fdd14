/*
 * Shows the text of one consultation and its official reply, both read from the askContent and
 * accessContent extras of the starting intent. Each text gets a fixed label and a line break in
 * front, and the reply view is hidden when the reply extra is null or empty.
 */
package com.telnenia.baisequality.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.widget.ToolBarView;

public class MyConsultationDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tv_zixun)
    TextView tv_zixun;
    @BindView(R.id.tv_huifu)
    TextView tv_huifu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myconsultationdetail;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        tv_zixun.setText("我的咨询："+"\n"+getIntent().getStringExtra("askContent"));
        String accessContent = getIntent().getStringExtra("accessContent");
        // TextUtils.isEmpty covers both an absent extra, which is null, and an empty string.
        if(TextUtils.isEmpty(accessContent)){
            tv_huifu.setVisibility(View.GONE);
        }else {
            tv_huifu.setText("官方回复："+"\n"+accessContent);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("我的咨询");
    }
}
