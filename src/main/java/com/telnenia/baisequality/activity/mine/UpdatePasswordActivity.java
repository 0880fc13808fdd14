/*
 * Lets the user change their password: three bound text fields hold the old, new and confirmation
 * passwords, and each has an eye button that switches its text between masked and plain. A click
 * on the confirm view checks the new and confirmation entries, and only when every check passes
 * does it call updateUserPwd. That method shows a loading dialog and sends the old and new
 * passwords to the update endpoint. The network callback passes the outcome as a Message to the
 * handler field, which dismisses the dialog and parses the reply on the main thread, closing the
 * screen when the returned code is 0.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.UserInfoBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.et_oldpwd)
    EditText et_oldpwd;
    @BindView(R.id.et_newpwd)
    EditText et_newpwd;
    @BindView(R.id.et_confirmpwd)
    EditText et_confirmpwd;

    @BindView(R.id.btn_eyes)
    Button btn_eyes;
    @BindView(R.id.btn_eyes1)
    Button btn_eyes1;
    @BindView(R.id.btn_eyes2)
    Button btn_eyes2;
    /**
     * Each flag is true while its matching field is masked; the fields start masked, so the first
     * tap on an eye button shows the text.
     */
    private boolean isHidden = true;
    private boolean isHidden1 = true;
    private boolean isHidden2 = true;
    /**
     * Loading dialog created by updateUserPwd, handed to the request helper, and dismissed by the
     * handler on either outcome.
     */
    private Dialog dialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("修改密码");

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

    }


    /**
     * One method serves all four clicks, and the switch picks the action from the clicked view's
     * id.
     */
    @OnClick({R.id.tv_confirm,R.id.btn_eyes,R.id.btn_eyes1,R.id.btn_eyes2})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_eyes:
                // The flag is read before it is flipped: when true the field switches to plain
                // text with the open-eye icon, otherwise back to masked with the closed-eye icon.
                if (isHidden) {
                    btn_eyes.setBackgroundResource(R.drawable.icon_eyes);//显示密码
                    et_oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_eyes.setBackgroundResource(R.drawable.icon_close);
                    //隐藏密码
                    et_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                et_oldpwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = et_oldpwd.getText();
                if (charSequence != null) {
                    // Changing the transformation can move the caret, so it is put back after the
                    // last character; an EditText's text is an Editable, which is Spannable, so
                    // the cast holds.
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            // Same toggle for the new-password field, with its own flag.
            case R.id.btn_eyes1:
                if (isHidden1) {
                    btn_eyes1.setBackgroundResource(R.drawable.icon_eyes);//显示密码
                    et_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_eyes1.setBackgroundResource(R.drawable.icon_close);
                    //隐藏密码
                    et_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden1 = !isHidden1;
                et_newpwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence1 = et_newpwd.getText();
                if (charSequence1 != null) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            // Same toggle for the confirmation field.
            case R.id.btn_eyes2:
                if (isHidden2) {
                    btn_eyes2.setBackgroundResource(R.drawable.icon_eyes);//显示密码
                    et_confirmpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_eyes2.setBackgroundResource(R.drawable.icon_close);
                    //隐藏密码
                    et_confirmpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden2 = !isHidden2;
                et_confirmpwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence2 = et_confirmpwd.getText();
                if (charSequence2 != null) {
                    Spannable spanText = (Spannable) charSequence2;
                    Selection.setSelection(spanText, charSequence2.length());
                }
                break;
                case R.id.tv_confirm:
                    // The checks run in order and stop at the first failure: the trimmed new
                    // password must be 6 to 16 characters long, so "abc12" (length 5) or any
                    // 17-character entry is rejected here.
                    if("".equals(et_newpwd.getText().toString())||et_newpwd.getText().toString().trim().length()<6||et_newpwd.getText().toString().trim().length()>16){
                        ToastUtil.show("新密码请输入6至16位密码");
                    }else if("".equals(et_confirmpwd.getText().toString())||et_confirmpwd.getText().toString().trim().length()<6||et_confirmpwd.getText().toString().trim().length()>16){
                        ToastUtil.show("确认密码请输入6至16位密码");
                    }else if(!et_confirmpwd.getText().toString().equals(et_newpwd.getText().toString())){
                        ToastUtil.show("两次输入的新密码不一致");
                    }else {
                        updateUserPwd();
                    }
                    break;
        }
    }

    /**
     * 修改密码
     */
    private void updateUserPwd(){
        // The dialog is shown before the request starts so that the handler can dismiss it on
        // success or failure.
        dialog = DialogUIUtils.showLoading(this, "加载中...", false, true, true, true).show();
        Map<String,Object> map=new HashMap<>();
        map.put("OldPswd",et_oldpwd.getText().toString().trim());
        map.put("NewPswd",et_newpwd.getText().toString().trim());
        // A single Message is created up front and filled by whichever callback runs: what 0 for
        // failure, or what 1 with the raw response string in obj.
        final Message msg=new Message();
        // The callbacks only hand the result to the handler; all UI work happens in handleMessage.
        NetConnectionUtil.netRequest(map, ApiUrl.USERINFO_UPDATEPWD, this, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errCode) {
                msg.what=0;
                handler.sendMessage(msg);}

            @Override
            public void onResponse(String response) {
                msg.what=1;
                msg.obj=response;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Receives the Message built in updateUserPwd and updates the UI; both cases dismiss the
     * loading dialog first.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("回调的值():" + msg.obj);
                    // If parsing throws, a toast is shown and the screen stays open.
                    try {
                        // The reply is parsed as UserInfoBean: code 0 means success, shows a toast
                        // and finishes the activity, and any other code shows the server's msg
                        // text.
                        UserInfoBean account_bean = new Gson().fromJson((String) msg.obj,
                               UserInfoBean.class);
                        if(account_bean.getCode()==0){
                            ToastUtil.show("修改成功");
                            finish();
                        }else {
                            ToastUtil.show(account_bean.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;

                default:
                    break;

            }

        }
    };
    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {

    }

}
