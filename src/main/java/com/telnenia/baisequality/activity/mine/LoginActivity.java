/*
 * Signs a user in and stores the session data. The login button checks the account, the agreement
 * checkbox and the password, then userLogin posts the credentials. The reply reaches mHandler as
 * what 1, where code 0 stores the token and calls getUserInfo. That reply comes back as what 2,
 * and code 0 copies the user fields into UserData and finishes the screen. Any network failure is
 * sent as what 0 and shown as a network toast.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewOutActivity;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.TokenBean;
import com.telnenia.baisequality.bean.UserInfoBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.ueser_name)
    EditText etUserName;
    @BindView(R.id.ueser_pawd)
    EditText etUserPwd;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Loading dialog for the request in flight. Case 1 dismisses the login dialog before
     * getUserInfo assigns a new one, so the first is closed and not lost.
     */
    private Dialog dialog;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1://登录
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("回调的值(登录)");
                    try {
                        // A reply Gson cannot read, or one that yields no bean, throws inside this
                        // try; the catch shows a data-error toast.
                        TokenBean bean = new Gson().fromJson((String) msg.obj, TokenBean.class);
                        // On code 0 the token is stored before getUserInfo starts. The screen
                        // finishes once the user info has been stored (case 2).
                        if (bean.getCode() == 0) {
                            UserData.setUserToken(mContext, bean.getAccessToken());
                            ToastUtil.show("登录成功");
                            getUserInfo();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;
                case 2://个人信息
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("回调的值(用户信息):" + (String) msg.obj);
                    try {
                        UserInfoBean bean = new Gson().fromJson((String) msg.obj, UserInfoBean.class);
                        // Copies the user fields into UserData. A missing user object throws, and
                        // the catch below shows a toast.
                        if (bean.getCode() == 0) {
                            UserData.setUserId(mContext, bean.getUser().getId());
                            UserData.setEnterPriseName(mContext, bean.getUser().getEnterpriseName());
                            UserData.setEnterPriseAddress(mContext, bean.getUser().getEnterpriseAddress());
                            UserData.setEnterPriseLinkRen(mContext, bean.getUser().getEnterpriseLinkRen());
                            UserData.setUserMobilePhone(mContext, bean.getUser().getEnterpriseTel());
                            UserData.setUserName(mContext, bean.getUser().getLoginName());
                            UserData.setUserType(mContext, bean.getUser().getType());
                            UserData.setUserAdminDeptId(mContext, bean.getUser().getAdminDeptId());

                            LogUtil.showLogE("===" + bean.getUser().getLoginName());
                            // Finishing only after every UserData setter has run, so a failure
                            // partway leaves the screen open with the error toast.
                            LoginActivity.this.finish();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("登录");
    }

    @Override
    protected void download() {

    }

    @OnClick({R.id.tv_login, R.id.tv_agreement, R.id.tv_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement: //用户协议
                // The agreement and policy links each open WebViewOutActivity with a url and a
                // title extra.
                Intent intent_pro = new Intent(mContext, WebViewOutActivity.class);
                intent_pro.putExtra("url", ApiUrl.USER_POLICY);
                intent_pro.putExtra("title", "用户协议");
                startActivity(intent_pro);
                break;
            case R.id.tv_policy: //隐私政策
                Intent intent_ser = new Intent(mContext, WebViewOutActivity.class);
                intent_ser.putExtra("url", ApiUrl.USER_POLICY);
                intent_ser.putExtra("title", "隐私政策");
                startActivity(intent_ser);
                break;
            case R.id.tv_login:
                // Both fields are trimmed, so input of only spaces counts as empty: "   " becomes
                // "" and shows the prompt.
                String name = etUserName.getText().toString().trim();
                String pawd = etUserPwd.getText().toString().trim();
                // Checks run in the order account, checkbox, password, and the first one that
                // fails toasts and stops the login.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入您的账号");
                    return;
                }
                if (!checkbox.isChecked()) {
                    ToastUtil.show("请勾选用户协议和隐私政策");
                    return;
                }

                if (TextUtils.isEmpty(pawd)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                userLogin();

                break;
        }
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // Sends the same trimmed values that were checked; loginType is fixed at 0.
        jsonMap.put("account", etUserName.getText().toString().trim());
        jsonMap.put("password", etUserPwd.getText().toString().trim());
        jsonMap.put("loginType", 0);
        // A fresh Message per request, since a Message already queued cannot be sent again.
        final Message msg = new Message();
        NetConnectionUtil.netRequest(jsonMap, ApiUrl.USERINFO_LOGIN, mContext, dialog, new INetCallBack() {
            @Override
            public void onResponse(String result) {
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure sends what 0 with no obj; case 0 never reads obj.
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        HashMap<String, Object> map = new HashMap<>();
        final Message msg = new Message();
        // Success goes to case 2 and failure to case 0, the same split as in userLogin.
        NetConnectionUtil.netRequest(map, ApiUrl.USERINFO_GETINFO, mContext, dialog, new INetCallBack() {
            @Override
            public void onResponse(String result) {
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode) {
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

        });
    }
}
