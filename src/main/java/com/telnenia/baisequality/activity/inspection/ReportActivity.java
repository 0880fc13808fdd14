/*
 * Lets the user write a report, attach files from a picker and send it. Submitting with
 * attachments takes two requests. First submitFile uploads the files, and handler case 1 reads the
 * returned filePaths and fileNames and passes them to submit. Then case 2 shows the server's
 * message and closes the screen on code 0. Without attachments, submit runs directly with empty
 * strings. Picked files live in PickerManager's shared list, which onActivityResult copies into
 * files and onDestroy empties.
 */
package com.telnenia.baisequality.activity.inspection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.ToolBarView;
import com.telnenia.baisequality.widget.filepicker.FilePickerActivity;
import com.telnenia.baisequality.widget.filepicker.PickerManager;
import com.telnenia.baisequality.widget.filepicker.adapter.FilePickerShowAdapter;
import com.telnenia.baisequality.widget.filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    /**
     * Request code used to start FilePickerActivity and checked in onActivityResult.
     */
    private static int REQ_CODE = 1;
    private Dialog dialog;

    @BindView(R.id.toolbar)
    ToolBarView toolbar;

    @BindView(R.id.rv_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Created in init(). Refilled from each picker result and passed whole to the upload.
     */
    private List<File> files;

    /**
     * Network callbacks post here: what 1 carries the upload response and what 2 the report
     * response.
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
                    // The upload dialog is dismissed first because submit overwrites the dialog
                    // field with a new loading dialog; otherwise the old one would no longer be
                    // reachable.
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("jsonObject==" + msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        // The server's msg is shown whatever the code; only code 0 goes on to the
                        // report request.
                        ToastUtil.show(jsonObject.getString("msg"));
                        if (code == 0) {
                            String filePaths = jsonObject.getString("filePaths");
                            String fileNames = jsonObject.getString("fileNames");
                            submit(filePaths, fileNames);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    MyDialogUtils.dismiss(dialog);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("msg");
                        LogUtil.showLogE("message==" + message);
                        ToastUtil.show(message);
                        // Only code 0 closes the activity; otherwise the typed text stays for
                        // another try.
                        if (code == 0) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broke_the_news;
    }

    @Override
    protected void initView() {
        // A vertical list for the previews of the picked files.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void init() {
        // files must exist before the first picker result or submit click, since both read it.
        files = new ArrayList<>();
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle(getIntent().getStringExtra("title"));
        // The same "title" extra names the toolbar and, with a full-width colon added, the prompt
        // above the text box.
        tv_tip.setText(getIntent().getStringExtra("title") + "：");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {

    }

    @OnClick({R.id.tv_submit, R.id.tv_select})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // An empty text box stops here with a toast, so attachments alone cannot be sent.
                if (TextUtils.isEmpty(et_context.getText().toString())) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                // attachments are uploaded first, then the report is submitted with their paths
                if (files.size() > 0) {
                    submitFile(files);
                } else {
                    submit("", "");
                }
                break;
            case R.id.tv_select:
                // The result comes back through onActivityResult with REQ_CODE.
                Intent intent = new Intent(this, FilePickerActivity.class);
                startActivityForResult(intent, REQ_CODE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker's file list lives in a shared instance and outlives this activity, so it is
        // emptied here.
        PickerManager.getInstance().files.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return from the picker, even a cancel, rebuilds the
        // preview and files from the picker's current list.
        if (requestCode == REQ_CODE) {
            FilePickerShowAdapter adapter = new FilePickerShowAdapter(this, PickerManager.getInstance().files);
            recyclerView.setAdapter(adapter);
            // the picker's list still holds the files of earlier returns: take it anew, as listed
            files.clear();
            for (FileEntity fileEntity : PickerManager.getInstance().files) {
                files.add(new File(fileEntity.getPath()));
            }
        }
    }

    private void submitFile(List<File> files) {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        Message msg = new Message();
        // The upload sends an empty "type" alongside the files.
        map.put("type", "");
        NetConnectionUtil.report(map, files, mContext, dialog, new INetCallBack() {

            // An upload failure only closes the dialog; no toast appears and the report is not
            // sent.
            @Override
            public void onFailure(int failType) {
                MyDialogUtils.dismiss(dialog);
            }

            @Override
            public void onResponse(String response) {
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    private void submit(String filePaths, String fileNames) {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        // GroupId comes from the "type" extra and Title from the "title" extra. The two attachment
        // fields hold whatever the upload returned, or empty strings.
        map.put("GroupId", getIntent().getStringExtra("type"));
        map.put("Title", getIntent().getStringExtra("title"));
        map.put("AskContent", et_context.getText().toString());
        map.put("FuJianFileUrl", filePaths);
        map.put("fuJianFileName", fileNames);
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.ASK_REPORT, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int failType) {
                MyDialogUtils.dismiss(dialog);
                LogUtil.showLogE("failType==" + failType);
            }

            @Override
            public void onResponse(String response) {
                msg.what = 2;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }
}
