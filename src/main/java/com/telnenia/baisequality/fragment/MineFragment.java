/*
 * Shows the signed-in user's profile card on the "mine" tab and sends taps on its menu entries to
 * other screens. onResume reads the login state from UserData and either fills the card from the
 * stored values or hides it behind a "tap to log in" prompt. When the user is signed in, it also
 * starts a user-info request. The reply reaches handler, which writes the returned fields back
 * into UserData and calls setUserInfo to redraw the card from that store. onClick relies on the
 * isLogin value cached by onResume: while the user is signed out, every bound view opens
 * LoginActivity instead of its own screen.
 */
package com.telnenia.baisequality.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telnenia.baisequality.MainActivity;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.activity.inspection.ReportActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.activity.mine.MessageActivity;
import com.telnenia.baisequality.activity.mine.MyAdminConsultationActivity;
import com.telnenia.baisequality.activity.mine.MyBusinessActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationActivity;
import com.telnenia.baisequality.activity.mine.SettingActivity;
import com.telnenia.baisequality.base.BaseFragment;
import com.telnenia.baisequality.bean.UserInfoBean;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.HashMap;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    /**
     * Layout resource whose views MineFragment_ViewBinding binds to the annotated fields.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    @BindView(R.id.iv_headPhoto)
    ImageView iv_headPhoto;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_enterpriseName)
    TextView tv_enterpriseName;
    @BindView(R.id.tv_enterpriseAddress)
    TextView tv_enterpriseAddress;

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View view) {

        toolbar.setTitle("个人中心");
        toolbar.setBackGone();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {
    }

    /**
     * The eight ids listed here are the ones MineFragment_ViewBinding wires to this method through
     * debouncing listeners.
     */
    @OnClick({R.id.tv_username, R.id.layout_opinion, R.id.layout_setting, R.id.layout_message, R.id.tv_business, R.id.tv_consultation, R.id.tv_trademark, R.id.tv_collection})
    @Override
    public void onClick(View v) {
        // This reads the cached flag instead of querying UserData again, so a login made elsewhere
        // only takes effect here after the next onResume.
        if (isLogin) {
            Intent intent;
            switch (v.getId()) {
                // Tapping the name while signed in does nothing; the same tap while signed out
                // falls to the else branch and opens the login screen.
                case R.id.tv_username:
                    break;
                case R.id.layout_setting:
                    startActivity(SettingActivity.class);
                    break;
                case R.id.layout_message:
                    startActivity(MessageActivity.class);
                    break;
                case R.id.layout_opinion:
                    // The opinion entry and the collection entry below both open ReportActivity,
                    // differing only in the "type" extra ("1012" here, "1008" there) and the
                    // screen title.
                    intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", "1012");
                    intent.putExtra("title", "意见建议");
                    startActivity(intent);
                    break;
                case R.id.tv_business:
                    startActivity(MyBusinessActivity.class);
                    break;
                case R.id.tv_consultation:
                    // A user type of 0 opens the user consultation list and 1 opens the admin one.
                    // Any other stored value opens nothing.
                    if (UserData.getUserType(mContext) == 0) {
                        startActivity(MyConsultationActivity.class);
                    } else if (UserData.getUserType(mContext) == 1) {
                        startActivity(MyAdminConsultationActivity.class);
                    }
                    break;
                case R.id.tv_trademark:
                    // Opens a fixed external web page inside the app's WebViewActivity.
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", "http://sbj.cnipa.gov.cn/");
                    startActivity(intent);
                    break;
                case R.id.tv_collection:
                    intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", "1008");
                    intent.putExtra("title", "举报投诉");
                    startActivity(intent);
                    break;
            }
        } else {
            // Request code 1. Once the login screen closes and the fragment resumes, onResume
            // reads the login state again, so the card updates.
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
        }
    }

    /**
     * Written by onResume and setUserInfo and read by onClick. It is false until the first
     * onResume runs.
     */
    private boolean isLogin;

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that logging in or out on another screen shows up when
        // this tab comes back.
        isLogin = UserData.isLogin(mContext);
        if (isLogin) {
            tv_enterpriseName.setVisibility(View.VISIBLE);
            tv_enterpriseAddress.setVisibility(View.VISIBLE);
            tv_mobile.setVisibility(View.VISIBLE);
            // When signed in, the head photo is hidden and tv_username shows the enterprise
            // contact name. The signed-out branch reverses this.
            iv_headPhoto.setVisibility(View.GONE);
            tv_username.setText(UserData.getEnterPriseLinkRen(mContext));
            tv_enterpriseName.setText(UserData.getEnterPriseName(mContext));
            tv_enterpriseAddress.setText("所在辖区:" + UserData.getEnterPriseAddress(mContext));
            tv_mobile.setText(UserData.getUserMobilePhone(mContext));
            // The card first shows the stored values, then this request refreshes them from the
            // server.
            getUserInfo();
        } else {
            iv_headPhoto.setVisibility(View.VISIBLE);
            tv_enterpriseName.setVisibility(View.GONE);
            tv_enterpriseAddress.setVisibility(View.GONE);
            tv_mobile.setVisibility(View.GONE);
            // "点击登录" means "tap to log in"; the field tap then leads to LoginActivity through
            // onClick.
            tv_username.setText("点击登录");
        }

    }

    /**
     * Repeats the signed-in branch of onResume without starting a request. The handler calls this
     * after saving fresh data; if it called getUserInfo, each reply would start another fetch.
     * When the user is signed out, the views are left as they are.
     */
    private void setUserInfo() {
        isLogin = UserData.isLogin(mContext);
        if (isLogin) {
            tv_enterpriseName.setVisibility(View.VISIBLE);
            tv_enterpriseAddress.setVisibility(View.VISIBLE);
            tv_mobile.setVisibility(View.VISIBLE);
            iv_headPhoto.setVisibility(View.GONE);
            tv_username.setText(UserData.getEnterPriseLinkRen(mContext));
            tv_enterpriseName.setText(UserData.getEnterPriseName(mContext));
            tv_enterpriseAddress.setText("所在辖区:" + UserData.getEnterPriseAddress(mContext));
            tv_mobile.setText(UserData.getUserMobilePhone(mContext));
        }
    }


    private Dialog dialog;

    /**
     * Sends an empty parameter map to the user-info endpoint. Each outcome fills the one Message
     * built here (what 0 on failure, or what 2 with the response body) and posts it to handler, so
     * the views are touched on the handler's thread.
     */
    private void getUserInfo() {
        LogUtil.showLogE("isForeground4" + MainActivity.isForeground);
        HashMap<String, Object> map = new HashMap<>();
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.USERINFO_GETINFO, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errCode) {
                msg.what = 0;
                handler.sendMessage(msg);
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
     * Created with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that constructs the fragment. Messages other than what 0 and 2 are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 2:
                    LogUtil.showLogE("回调的值(用户信息):" + msg.obj);
                    try {
                        UserInfoBean userInfoBean = new Gson().fromJson((String) msg.obj, UserInfoBean.class);
                        // A code of 0 marks success. Any other code shows the server's msg text,
                        // and UserData is left unchanged.
                        if (userInfoBean.getCode() == 0) {
                            UserData.setUserId(mContext, userInfoBean.getUser().getId());
                            UserData.setEnterPriseName(mContext, userInfoBean.getUser().getEnterpriseName());
                            UserData.setEnterPriseAddress(mContext, userInfoBean.getUser().getEnterpriseAddress());
                            UserData.setEnterPriseLinkRen(mContext, userInfoBean.getUser().getEnterpriseLinkRen());
                            UserData.setUserMobilePhone(mContext, userInfoBean.getUser().getEnterpriseTel());
                            UserData.setUserName(mContext, userInfoBean.getUser().getLoginName());
                            // The stored type is what onClick later uses to choose between the
                            // user and admin consultation screens.
                            UserData.setUserType(mContext, userInfoBean.getUser().getType());
                            UserData.setUserAdminDeptId(mContext, userInfoBean.getUser().getAdminDeptId());

                            LogUtil.showLogE("===" + userInfoBean.getUser().getLoginName());
                            // Redraws the card from the values just saved to UserData.
                            setUserInfo();
                        } else {
                            ToastUtil.show(userInfoBean.getMsg());
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a null bean, or a missing user object all end up here
                        // and show a generic data-error toast.
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };

}
