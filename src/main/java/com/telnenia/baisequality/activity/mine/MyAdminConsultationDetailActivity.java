/*
 * Shows one consultation record to an administrator and lets them reply, approve, return or close
 * it, depending on the processingStateId passed in the launching Intent. initView sets which
 * controls are visible and then requests every department. The reply to that request picks a
 * department and chains a request for its administrators, which fills the person picker. Each
 * network call shows a loading dialog held in the shared dialog field and reports back by sending
 * a Message whose what code (0 for failure, 1 to 6 per request) routes it through handler on the
 * main thread. onClick checks the typed text and picks which request to send from the current
 * state.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.DeptListBean;
import com.telnenia.baisequality.dialog.CustomDeptListDialog;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAdminConsultationDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    ToolBarView toolbar;


    @BindView(R.id.et_context)
    EditText et_context;

    @BindView(R.id.tv_zixun)
    TextView tv_zixun;

    @BindView(R.id.tv_huifu)
    TextView tv_huifu;

    @BindView(R.id.layout_dept)
    LinearLayout layout_dept;

    @BindView(R.id.layout_select_dept)
    LinearLayout layout_select_dept;

    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;

    @BindView(R.id.tv_dept)
    TextView tv_dept;

    @BindView(R.id.tv_man)
    TextView tv_man;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.tv_adopt)
    TextView tv_adopt;

    @BindView(R.id.tv_refuse)
    TextView tv_refuse;

    @BindView(R.id.layout_reviewStage)
    LinearLayout layout_reviewStage;

    /**
     * Loading dialog of the most recent request. Every request overwrites it, and the handler
     * dismisses whatever it holds when a reply arrives.
     */
    private Dialog dialog;
    /**
     * Workflow state from the Intent extra, 0 if absent. States 1, 2, 5 and 6 get their own
     * layouts in initView, and handler case 5 uses this value to choose the default department.
     */
    private int processingStateId;
    private int reviewStage;
    /**
     * Text last read from et_context in onClick. The request methods send this field, so onClick
     * must read it before calling them.
     */
    private String context="";//回复内容


    /**
     * Department sent as accessDepId and used by askDeptById. It is set in handler case 5 or by
     * the department picker.
     */
    private int deptId;//部门ID
    /**
     * Administrator sent as accessUserId. It is 0 when the chosen department returned no
     * administrators.
     */
    private int accessUserId;// 用户ID
    /**
     * Filled by handler case 5 and shared with the department picker dialog. It is only appended
     * to, and the only fetch is the one started in initView.
     */
    private ArrayList<DeptListBean.DataBean> deptList = new ArrayList<DeptListBean.DataBean>();
    /**
     * Administrators of deptId, replaced on every case 6 reply. It backs the person picker.
     */
    private ArrayList<DeptListBean.DataBean> manList = new ArrayList<DeptListBean.DataBean>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {


                // A failure only dismisses the dialog and shows a toast. No fields change, so the
                // user can retry by tapping the action again.
                case 0://异常

                    MyDialogUtils.dismiss(dialog);
                    ToastUtil.show("网络异常，请检查网络");
                    break;

                // The four action replies share one path: code 0 closes the screen, and the
                // server's msg is toasted either way. For example, a nonzero code leaves the
                // screen open and shows the error text.
                case 1://  回复 返回结果
                case 2://  拒绝 返回结果
                case 3://  一级审核返回结果
                case 4://  办结返回结果
                    MyDialogUtils.dismiss(dialog);
                    DeptListBean resultBean = new Gson().fromJson((String) msg.obj, DeptListBean.class);
                    if (resultBean.getCode() == 0) {

                        finish();
                    }

                    ToastUtil.show(resultBean.getMsg());
                    break;
                case 5://  获取全部部门

                    MyDialogUtils.dismiss(dialog);
                    DeptListBean deptBean = new Gson().fromJson((String) msg.obj, DeptListBean.class);
                    // Only a code 0 reply with at least one department leads to the admin lookup.
                    // Otherwise tv_dept and tv_man stay empty.
                    if (deptBean.getCode() == 0) {
                        deptList.addAll(deptBean.getData());
                        if (deptList.size() > 0) {


                            String myDept="";

                            // Finds the name of the user's own admin department. If no entry
                            // matches, myDept stays empty, while deptId below is still set to that
                            // id in states 1 and 5.
                            for (int i = 0; i < deptList.size(); i++) {


                                if(UserData.getUserAdminDeptId(mContext)==deptList.get(i).getId()){

                                    myDept=deptList.get(i).getName();
                                }
                            }

                            // States 1 and 5 fix the department to the user's own. Other states
                            // default to the first entry; for example, a list [A, B] preselects A.
                            if(processingStateId==1||processingStateId==5){

                                tv_dept.setText(myDept);
                                deptId=UserData.getUserAdminDeptId(mContext);
                                // Chained here because the admin lookup needs deptId. The dismiss
                                // above has already closed this request's dialog before
                                // askDeptById opens its own.
                                askDeptById();



                            }else {
                                tv_dept.setText(deptList.get(0).getName());
                                deptId = deptList.get(0).getId();
                                askDeptById();

                            }



                        }
                    }
                    break;

                case 6://  查询部门下用户
                    MyDialogUtils.dismiss(dialog);
                    DeptListBean manBean = new Gson().fromJson((String) msg.obj, DeptListBean.class);
                    // A reply with a nonzero code leaves the previous admin list and selection
                    // untouched.
                    if (manBean.getCode() == 0) {
                       manList.clear();
                        manList.addAll(manBean.getData());
                        // An empty result clears tv_man and accessUserId, so no admin of the
                        // previous department is shown or sent.
                        if (manList.size() > 0) {

                            tv_man.setText(manList.get(0).getName());
                            accessUserId = manList.get(0).getId();

                        } else {
                            tv_man.setText("");
                            accessUserId = 0;
                        }
                    }
                    break;

            }
        }
    };


    @Override
    protected void init() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myadminconsultationdetail;
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("我的咨询");

    }

    @Override
    protected void initView() {

        // Both extras default to 0, and state 0 falls through to the view-only branch below.
        processingStateId= getIntent().getIntExtra("processingStateId",0);
        reviewStage= getIntent().getIntExtra("reviewStage",0);


        LogUtil.showLogE("processingStateId"+processingStateId);
        LogUtil.showLogE("reviewStage"+reviewStage);


        // State 1: the department row is made non-clickable and its arrow hidden, so the
        // department stays the user's own. Submit then calls askReply.
        if (processingStateId == 1) {//待审核


            tv_submit.setText("确定");
            layout_reviewStage.setVisibility(View.GONE);

            layout_select_dept.setClickable(false);
            tv_dept.setBackgroundResource(R.drawable.rad_grey2_bg);
            iv_arrow.setVisibility(View.GONE);



        } else if(processingStateId == 5){//待一级审核

            // State 5 replaces submit with the adopt and return buttons in layout_reviewStage. The
            // department stays fixed, but the admin can still be chosen.
            tv_submit.setVisibility(View.GONE);
            layout_reviewStage.setVisibility(View.VISIBLE);
            layout_select_dept.setClickable(false);
            tv_dept.setBackgroundResource(R.drawable.rad_grey2_bg);

            tv_adopt.setVisibility(View.VISIBLE);
            tv_refuse.setText("退回");

        }else if (processingStateId == 2) {//待办结


            // onClick compares the submit text with this exact label to send askCheckOver, so both
            // places must stay identical.
            tv_submit.setText("提交办结");


            layout_reviewStage.setVisibility(View.GONE);
            // Closing sends no department or admin, so the picker block is hidden.
            layout_dept.setVisibility(View.GONE);



        }else if(processingStateId == 6){//重新提交


            // State 6 leaves the department row clickable but hides its arrow. Its label differs
            // from the closing label, so submit calls askReply.
            tv_submit.setText("重新提交");
            tv_submit.setBackgroundResource(R.drawable.rad_yellow3_bg);
            layout_reviewStage.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);

        } else {

            // Any other state, including the default 0, is view-only: the input, the pickers and
            // every action are hidden.
            layout_reviewStage.setVisibility(View.GONE);
            layout_dept.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            et_context.setVisibility(View.GONE);
        }



        tv_zixun.setText("咨询内容：\n" + getIntent().getStringExtra("askContent"));
        // Shows nothing when no reply text was passed, rather than the label followed by "null".
        tv_huifu.setText( getIntent().getStringExtra("reviewAccessContent")==null?"":"回复内容：\n" + getIntent().getStringExtra("reviewAccessContent"));

       
        //获取全部部门
        askDeptListALL();


    }

    @Override
    protected void download() {

    }

    @Override
    protected void initEvent() {

    }


    /**
     * One method serves all five bound views; the ViewBinding listeners pass in the clicked view.
     */
    @OnClick({R.id.layout_select_dept, R.id.layout_select_man, R.id.tv_submit, R.id.tv_adopt, R.id.tv_refuse})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_select_dept://选择待办结部门


                // The dialog shows deptList itself, and its yes callback index is treated as
                // one-based. For example, i = 1 selects deptList.get(0).
                final CustomDeptListDialog deptListDialog = new CustomDeptListDialog(mContext, deptList);
                deptListDialog.setTitle("请选择待办结部门");
                deptListDialog.setNoOnclickListener("取消", deptListDialog::dismiss);
                deptListDialog.setYesOnclickListener("确定", i -> {


                    LogUtil.showLogE("========" + deptList.get(i - 1).getName());
                    deptListDialog.dismiss();


                    tv_dept.setText(deptList.get(i - 1).getName());
                    deptId=deptList.get(i - 1).getId();
                    // Picking a department reloads manList and resets the chosen admin to the
                    // first one returned.
                    askDeptById();//查询部门下管理员列表


                });

                deptListDialog.show();
                break;

            case R.id.layout_select_man://选择回复人员


                final CustomDeptListDialog manListDialog = new CustomDeptListDialog(mContext, manList);
                manListDialog.setTitle("请选择待办结人");
                manListDialog.setNoOnclickListener("取消", manListDialog::dismiss);
                // Changes only the admin. deptId keeps the department that produced manList.
                manListDialog.setYesOnclickListener("确定", i -> {


                    LogUtil.showLogE("========" + manList.get(i - 1).getName());
                    manListDialog.dismiss();


                    tv_man.setText(manList.get(i - 1).getName());
                    accessUserId=manList.get(i - 1).getId();



                });

                manListDialog.show();
                break;


            case R.id.tv_submit://提交回复或办结

                // Each action reads the field fresh and rejects empty input before any loading
                // dialog or request starts.
                context=et_context.getText().toString();

                if (TextUtils.isEmpty(context)) {

                    ToastUtil.show("请输入回复内容");
                    return;
                }

                // Routed by label rather than by state. Only state 2 sets this label, so state 2
                // closes the record and states 1 and 6 reply.
                if(tv_submit.getText().toString().equals("提交办结")){   //提交办结


                    askCheckOver();


                }else {//确定回复


                    askReply();


                }





                break;
            // initView makes tv_adopt visible only in state 5. Approval sends the chosen
            // department and admin, with the text as the opinion.
            case R.id.tv_adopt://采纳（审核通过）

                context=et_context.getText().toString();

                if (TextUtils.isEmpty(context)) {

                    ToastUtil.show("请输入回复内容");
                    return;
                }
                askCHeckPass();

                break;
            // initView relabels this button in state 5. It calls askCheckBack in any state where
            // it can be tapped.
            case R.id.tv_refuse://拒绝（审核退回）

                context=et_context.getText().toString();

                if (TextUtils.isEmpty(context)) {

                    ToastUtil.show("请输入回复内容");
                    return;
                }
                askCheckBack();

                break;
        }
    }


    boolean isDownload;

    /**
     * 回复
     */
    public void askReply() {

        // The same dialog goes to netRequest and is kept in the field, so handler can dismiss it.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * id	int	咨询记录id
         accessUserId	int	当前回复的管理人ID
         accessDepId	int	当前回复的管理人科室ID
         reviewAccessContent	String	回复内容
         * */

        Map<String, Object> params1 = new HashMap<>();
        // Record id from the launching Intent, 0 if absent.
        params1.put("id", getIntent().getIntExtra("id",0));
        params1.put("accessDepId",deptId);
        params1.put("accessUserId",accessUserId);
        params1.put("reviewAccessContent",context);

        // Each request builds its own Message, which whichever callback runs fills and sends.
        final Message msg = new Message();

        NetConnectionUtil.netRequest(params1, ApiUrl.ASK_REPLY, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                // Code 1 goes to the shared action-result case in handler.
                msg.what=1;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });



    }

    /**
     * 拒绝
     */
    public void askCheckBack() {

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * id	int	咨询记录id
         * */

        Map<String, Object> params2 = new HashMap<>();
        // Only the record id is sent; the text checked in onClick is not part of this request.
        params2.put("id", getIntent().getIntExtra("id",0));

        final Message msg = new Message();

        NetConnectionUtil.netRequest(params2, ApiUrl.ASK_CHECKBACK, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                msg.what=2;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });



    }

    /**
     *通过一级审核
     */
    public void askCHeckPass() {

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * id	int	咨询记录id
         accessDepId	int 二级审核科室ID
         accessUserId int 二级审核人员ID
         opinion String 审核意见
         * */

        Map<String, Object> params3 = new HashMap<>();
        params3.put("id", getIntent().getIntExtra("id",0));
        // deptId is the department fixed in state 5. accessUserId is the admin chosen in the
        // picker, or 0 if that department had none.
        params3.put("accessDepId",deptId);
        params3.put("accessUserId",accessUserId);
        params3.put("opinion",context);

        final Message msg = new Message();

        NetConnectionUtil.netRequest(params3, ApiUrl.ASK_CHECKPASS, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                msg.what=3;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });



    }
    /**
     *办结
     */
    public void askCheckOver() {

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * id	int	咨询记录id
         banJieTxt	String 办结内容
         * */

        Map<String, Object> params4 = new HashMap<>();
        params4.put("id", getIntent().getIntExtra("id",0));
        // banJieTxt carries the typed text. No department or admin is sent, which matches state 2
        // hiding those pickers.
        params4.put("banJieTxt",context);


        final Message msg = new Message();

        NetConnectionUtil.netRequest(params4, ApiUrl.ASK_CHECKOVER, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                msg.what=4;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });



    }

    /**
     * 获取全部部门
     */
    public void askDeptListALL() {

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * 无参数
         * */

        HashMap<String, Object> params5=new HashMap<>();

        final Message msg = new Message();

        NetConnectionUtil.netRequest(params5, ApiUrl.DEPT_LISTALL, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                // Code 5 makes handler fill deptList and start askDeptById.
                msg.what = 5;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });


    }
    /**
     *查询部门下管理员列表
     */
    public void askDeptById() {

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        /**
         * deptId	int	科室ID
         * */

        Map<String, Object> params6=new HashMap<>();
        // Uses deptId as it stands at call time, so callers set it first.
        params6.put("deptId",deptId);



        final Message msg = new Message();

        NetConnectionUtil.netRequest(params6, ApiUrl.ADMIN_LISTBYDEPTID, mContext, dialog, new INetCallBack() {

            @Override
            public void onFailure(int errorNo) {
                msg.what=0;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }

            @Override
            public void onResponse(String response) {
                // Code 6 replaces manList and the default admin.
                msg.what = 6;
                msg.obj = response;
                handler.sendMessage(msg);

                if (isDownload) {
                    isDownload = false;
                }
            }
        });


    }
}
