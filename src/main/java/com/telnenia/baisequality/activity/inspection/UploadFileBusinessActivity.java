/*
 * Lets the user pick files and send a text along with them as a report. The select button opens
 * FilePickerActivity. On return, onActivityResult rebuilds fileImgList from the PickerManager
 * singleton and shows it in the list. Submit first uploads the picked files through
 * NetConnectionUtil.report, then posts the form with the returned paths and names through submit;
 * with no files picked it posts the form straight away with empty strings. Network callbacks hand
 * their replies to handler as Messages (what 1 for the upload, 2 for the form), and handler parses
 * the JSON, toasts its msg and starts the next step. Both requests share the dialog field for
 * their loading dialog.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.dialog.CustomDialog;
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
import com.telnenia.baisequality.widget.filepicker.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileBusinessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.rv_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.et_context)
    EditText et_context;

    private String title = "";
    /**
     * Upload list, created in init and rebuilt from fileImgList on each submit as one File per
     * picked path.
     */
    private List<File> files;
    /**
     * Request code that ties the picker's result to the check in onActivityResult.
     */
    private static int REQ_CODE = 1;
    /**
     * Loading dialog of the request in flight; each request replaces it, and handler dismisses it
     * before acting on a reply.
     */
    Dialog dialog;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what picks the step: 1 is the upload reply, 2 is the form reply, 0 shows a network
            // toast.
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    LogUtil.showLogE("jsonObject==" + msg.obj);
                    try {
                        // A malformed reply, or a missing code or msg key, throws JSONException,
                        // which is caught below; then nothing is toasted and submit is not called.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("msg");
                        ToastUtil.show(message);
                        // Only code 0 moves on to the form post, with filePaths and fileNames
                        // passed on as the server returned them.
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
                        if (code == 0) {
                            // This local dialog hides the loading dialog field, so the lambda
                            // below dismisses the confirmation dialog, not the loading one.
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle("提交成功");
                            dialog.setYesOnclickListener("确定", () -> {
                                // Confirming closes the screen and the confirmation dialog
                                // together.
                                UploadFileBusinessActivity.this.finish();
                                dialog.dismiss();
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploadfilebusiness;
    }

    @Override
    protected void init() {
        files = new ArrayList<>();
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(UploadFileBusinessActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Null when the intent has no "title" extra; submit sends this value as Title.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTooBar() {
        // Shows the intent's title only if initView has already run; otherwise title still holds
        // its empty default.
        toolbar.setTitle(title);
    }

    @Override
    protected void download() {

    }

    /**
     * Refilled from PickerManager's files, the picker's whole choice, on every picker return.
     */
    private ArrayList<FileEntity> fileImgList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // as in UploadFileActivity and ReportActivity: the next picker starts without this screen's files
        PickerManager.getInstance().files.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code is handled, whatever resultCode says, so a cancelled
        // picker still refreshes the list from PickerManager's current files.
        if(requestCode == REQ_CODE){
            // files unticked in the picker are no longer in its list
            fileImgList.clear();
            for (int i = 0; i < PickerManager.getInstance().files.size(); i++) {
                // Each entry is built fresh from its path, with the type found by
                // FileUtils.getFileType from the picker's file types and the name taken as the
                // path's last segment.
                FileEntity fileImg = new FileEntity(PickerManager.getInstance().files.get(i).getPath(), new File(PickerManager.getInstance().files.get(i).getPath()), true);
                fileImg.setFileType(FileUtils.getFileType(PickerManager.getInstance().getFileTypes(),PickerManager.getInstance().files.get(i).getPath()));
                fileImg.setName(new File(PickerManager.getInstance().files.get(i).getPath()).getName());
                fileImgList.add(fileImg);
            }
            // Drops later entries that equal an earlier one, by FileEntity.equals. Example: A, B,
            // A → at i=0, j=2 matches and is removed, leaving A, B, and the outer loop stops since
            // i=1 is not below size-1=1.
            for (int i = 0; i < fileImgList.size() - 1; i++) {
                for (int j = i + 1; j < fileImgList.size(); j++) {
                    if (fileImgList.get(i).equals(fileImgList.get(j))) {
                        fileImgList.remove(j);
                    }
                }
            }
            FilePickerShowAdapter filePickerShowAdapter = null;
            // With entries it shows fileImgList; when empty the adapter is given PickerManager's
            // own list instead.
            if(fileImgList.size() > 0){
                filePickerShowAdapter = new FilePickerShowAdapter(UploadFileBusinessActivity.this, fileImgList);
            }else {
                filePickerShowAdapter = new FilePickerShowAdapter(UploadFileBusinessActivity.this, PickerManager.getInstance().files);
            }
            // A new adapter replaces the old one on every return instead of updating it.
            recyclerView.setAdapter(filePickerShowAdapter);
        }
    }

    @OnClick({R.id.tv_submit, R.id.tv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                // The picker's result comes back to onActivityResult under REQ_CODE.
                startActivityForResult(new Intent(UploadFileBusinessActivity.this, FilePickerActivity.class), REQ_CODE);
                break;
            case R.id.tv_submit:
                // Only the text field is required; files are optional. The same text is sent as
                // AskContent in submit.
                if (TextUtils.isEmpty(et_context.getText().toString())) {
                    ToastUtil.show("请输入标题");
                    return;
                }
                // rebuild the upload list so a retried submit does not send files twice
                files.clear();
                for (FileEntity img: fileImgList){
                    files.add(new File(img.getPath()));
                }
                // With files, the form post waits for the upload reply (handler case 1); without,
                // it posts at once with empty path and name strings.
                if (files.size() > 0) {
                    submitFile(files);
                } else {
                    submit("", "");
                }
                break;
        }
    }


    /**
     * Uploads the files with a single type field set to an empty string. The reply goes to handler
     * as what 1, and on failure only the loading dialog is dismissed.
     */
    private void submitFile(List<File> files) {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // A fresh Message per request, since a Message already queued cannot be sent again.
        final Message msg = new Message();
        requestMap.put("type", "");
        NetConnectionUtil.report(requestMap, files, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int failType) {
                MyDialogUtils.dismiss(dialog);
            }

            @Override
            public void onResponse(String result) {
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 提交数据
     */
    final void submit(String filePaths, String fileNames) {
        // filePaths and fileNames are the strings from the upload response, or empty when nothing was
        // picked.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // GroupId comes from the TaskGroupId extra, 1008 when the extra is absent; Title is the
        // screen's title from the intent.
        requestMap.put("GroupId", getIntent().getIntExtra("TaskGroupId", 1008));
        requestMap.put("AskContent", et_context.getText().toString());
        requestMap.put("FuJianFileUrl", filePaths);
        requestMap.put("fuJianFileName", fileNames);
        requestMap.put("Title", title);
        final Message msg = new Message();
        // The reply goes to handler as what 2, which shows the success dialog on code 0; on
        // failure the dialog is dismissed and failType is logged.
        NetConnectionUtil.netRequest(requestMap, ApiUrl.ASK_REPORT, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int failType) {
                MyDialogUtils.dismiss(dialog);
                LogUtil.showLogE("failType==" + failType);
            }

            @Override
            public void onResponse(String result) {
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
}
