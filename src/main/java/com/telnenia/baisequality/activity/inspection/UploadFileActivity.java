/*
 * Runs one screen where the user picks a task type, attaches images from the gallery or files from
 * a file picker, writes a remark and sends it all as a task report. Opening the screen loads the
 * task types; the first one becomes the default choice. Submitting runs two requests in a fixed
 * order: the files are uploaded first, and the server's UploadFileId is then sent with the report.
 * Every network callback only posts a Message, and the handler does all UI work on the main
 * thread. The loading dialog, the task-type list, taskTypeId and fileImgList are shared by these
 * steps.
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
import com.telnenia.baisequality.dialog.CustomDialog;
import com.telnenia.baisequality.dialog.CustomReleaseDialog;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.rv_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.et_context)
    EditText et_context;

    @BindView(R.id.layout_select)
    LinearLayout layout_select;
    @BindView(R.id.tv_column)
    TextView tv_column;
    @Override
    protected void initTooBar() {
        this.toolbar.setTitle("上传文件");
    }

    @Override
    protected void download() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploadfile;
    }

    /**
     * Starts the task-type request as soon as the views exist, so the loading dialog covers the
     * screen until the list arrives.
     */
    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(linearLayoutManager);

        taskTypeInfoList();
    }

    /**
     * Each request replaces this with its own loading dialog, and the handler dismisses whichever
     * one it holds.
     */
    Dialog dialog;
    /**
     * Holds the task types from the server. It is filled only by message 3 and is shown by the
     * type-picker dialog.
     */
    List<DeptListBean.DataBean> list = new ArrayList<>();
    /**
     * Built with no Looper while the activity is created on the main thread, so handleMessage runs
     * there and may touch views. The codes are: 0 network error, 1 file-upload reply, 2 report
     * reply, 3 task-type list.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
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
                    LogUtil.showLogE("jsonObject==" + msg.obj);
                    JSONObject jsonObject ;
                    try {
                        jsonObject = new JSONObject((String) msg.obj);
                        int code=jsonObject.getInt("code");
                        // Code 0 starts the second request: the returned UploadFileId is passed to
                        // submit. Any other code only shows the server's msg.
                        if (code==0){
                            String fileId=jsonObject.getString("UploadFileId");
                            submit(fileId);
                        }else {
                            String message=jsonObject.getString("msg");
                            ToastUtil.show(message);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged. The loading dialog is
                        // already gone, so the user gets no message.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    MyDialogUtils.dismiss(dialog);
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject((String) msg.obj);
                        int code = jsonObject1.getInt("code");
                        String message=jsonObject1.getString("msg");
                        LogUtil.showLogE("message=="+message);
                        // The server's msg is shown whether or not the report succeeded. Only code
                        // 0 also opens the dialog whose confirm button closes the screen.
                        ToastUtil.show(message);
                        if (code==0){
                           CustomDialog customDialog=new CustomDialog(mContext);
                            customDialog.setTitle("提交成功");

                            customDialog.setYesOnclickListener("确定", () -> {
                                UploadFileActivity.this.finish();

                                customDialog.dismiss();
                            });
                            customDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    MyDialogUtils.dismiss(dialog);
                    Gson mGson = new Gson();
                    DeptListBean baseBean = mGson.fromJson((String) msg.obj, DeptListBean.class);
                    // The list is filled only when the code is 0 and the data is not empty.
                    // Otherwise taskTypeId stays 0 and tv_column keeps its layout text.
                    if (baseBean.getCode() == 0&&baseBean.getData().size()>0) {
                        list.addAll(baseBean.getData());
                        // The first type becomes the default, so a report can be sent without
                        // opening the picker.
                        tv_column.setText(list.get(0).getName());
                        taskTypeId=list.get(0).getId();
                    }

                    break;
            }

        }
    };

    @Override
    protected void init() {
        // The upload list is created here and rebuilt from fileImgList on each submit.
        files = new ArrayList<>();
    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.tv_submit,R.id.layout_select, R.id.tv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // An empty remark stops the submit before any request is made and shows a failure
                // dialog.
                if (TextUtils.isEmpty(et_context.getText().toString())){
                    CustomDialog customDialog=new CustomDialog(mContext);
                    customDialog.setTitle("提交失败");
                    customDialog.setMessage("请输入备注说明");
                    customDialog.setYesOnclickListener("确定", customDialog::dismiss);
                    customDialog.show();
                    return;
                }else {
                    // rebuild the upload list so a retried submit does not send files twice
                    files.clear();
                    for (FileEntity fileEntity : fileImgList) {
                        files.add(new File(fileEntity.getPath()));
                    }
                    // With no attached files nothing is sent, and only a toast is shown.
                    if (files.size()>0){
                        submitFile(files);
                    }else {
                        ToastUtil.show("请选择文件");
                    }
                }

                break;
            case R.id.layout_select:
                CustomDeptListDialog customDeptListDialog = new CustomDeptListDialog(mContext,list);
                customDeptListDialog.setTitle("请选择业务类别");
                customDeptListDialog.setNoOnclickListener("取消", customDeptListDialog::dismiss);
                // The dialog's position is one higher than the list index: position 1 picks
                // list.get(0). The choice sets both the shown title and taskTypeId.
                customDeptListDialog.setYesOnclickListener("确定", position -> {
                    LogUtil.showLogE("========" + list.get(position-1).getName());
                    customDeptListDialog.dismiss();
                    tv_column.setText(list.get(position-1).getName());
                    taskTypeId=list.get(position-1).getId();
                });
                customDeptListDialog.show();
                break;
            case R.id.tv_select:
                CustomReleaseDialog customReleaseDialog = new CustomReleaseDialog(mContext);
                customReleaseDialog.setNoOnclickListener("从相册选择", new CustomReleaseDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        customReleaseDialog.dismiss();
                        selectImg();


                    }
                });
                customReleaseDialog.setYesOnclickListener("手机文件", new CustomReleaseDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        customReleaseDialog.dismiss();
                        Intent intent = new Intent(mContext, FilePickerActivity.class);
                        // REQ_CODE (1) leads to the picker branch of onActivityResult. That branch
                        // reads its result from PickerManager rather than from the Intent.
                        startActivityForResult(intent      , REQ_CODE);

                    }
                });
                customReleaseDialog.show();
                break;
        }
    }
    /**
     * Sent as TaskTypeId. It stays 0 until a type is loaded or picked.
     */
    int taskTypeId;

    /**
     * Holds the gallery's last result. It is passed back as the preselection so that the gallery
     * opens with those images ticked, and keepChosen reads it to decide which gallery files stay.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Opens the gallery for 1 to 9 images, with the camera allowed and no crop or compression. The
     * result comes back with request code 188.
     */
    private void selectImg() {
        PictureSelector.create(UploadFileActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(3, 4)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }

    private static int REQ_CODE = 1;
    /**
     * Holds the merged attachments from both sources. It is what the list shows and what submit
     * uploads.
     */
    private ArrayList<FileEntity> fileImgList = new ArrayList<>();
    private ArrayList<FileEntity> fileImgNewList = new ArrayList<>();
    private List<File> files;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // PickerManager is a shared singleton, so its chosen files would outlive this screen
        // unless they are cleared here.
        PickerManager.getInstance().files.clear();
    }

    /**
     * 在onActivityResult中通过活PickerManager.getInstance().files获取选择的文件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file picker's choice is read from the PickerManager singleton, not from the result
        // Intent. It is the picker's whole choice, so files unticked there are taken out first;
        // entries already listed are added a second time and dropped again below.
        if (requestCode == REQ_CODE) {
            keepChosen();
            // Each picker path becomes a FileEntity whose name is the last part of the path and
            // whose type comes from the picker's file-type table.
            for (int i = 0; i < PickerManager.getInstance().files.size(); i++) {
                FileEntity new_file = new FileEntity(PickerManager.getInstance().files.get(i).getPath(), new File(PickerManager.getInstance().files.get(i).getPath()), true);
                new_file.setFileType(FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), PickerManager.getInstance().files.get(i).getPath()));
                new_file.setName(new File(PickerManager.getInstance().files.get(i).getPath()).getName());
                fileImgList.add(new_file);
            }
            // Drops any later entry equal to an earlier one, using FileEntity.equals, so a file
            // chosen again is listed once.
            for (int i = 0; i < fileImgList.size() - 1; i++) {
                for (int j = i + 1; j < fileImgList.size(); j++) {
                    if (fileImgList.get(i).equals(fileImgList.get(j))) {
                        fileImgList.remove(j);
                    }
                }
            }
            FilePickerShowAdapter adapter;
            // When nothing remains after merging, the adapter is given the picker's own list,
            // which is then also empty.
            if (fileImgList.size() > 0) {
                adapter = new FilePickerShowAdapter(this, fileImgList);
            } else {
                adapter = new FilePickerShowAdapter(this, PickerManager.getInstance().files);
            }

            recyclerView.setAdapter(adapter);

        }
        // The picker branch above runs for any result code, but the gallery branch runs only on
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // the gallery's whole choice (it opens with selectList ticked): unticked images go
                    keepChosen();
                    // The counter declared here is reused by the duplicate-removal loop below.
                    int i=0;
                    for (LocalMedia media : selectList) {
                        FileEntity new_file = new FileEntity(media.getPath(), new File(media.getPath()), true);
                        new_file.setFileType(FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), media.getPath()));
                        new_file.setName(new File(media.getPath()).getName());
                        fileImgList.add(new_file);
                        LogUtil.showLogE("图片111-----》" + media.getPath() + "===" + new File(media.getPath()).getName());
                    }
                    for (i = 0; i < fileImgList.size() - 1; i++) {
                        for (int j = i + 1; j < fileImgList.size(); j++) {
                            if (fileImgList.get(i).equals(fileImgList.get(j))) {
                                fileImgList.remove(j);
                            }
                        }
                    }
                    // A new adapter is set on every gallery result, so the list always shows the
                    // current fileImgList.
                    FilePickerShowAdapter adapter = new FilePickerShowAdapter(this, fileImgList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Keeps in fileImgList only the files that the file picker (PickerManager) or the gallery
     * (selectList) still holds, in their order.
     */
    private void keepChosen() {
        // Builds the union of both pickers' current choices and keeps only the fileImgList entries
        // equal to one of them. For example, [a, b, c] with picker [a] and gallery [c] becomes [a,
        // c].
        List<FileEntity> chosen = new ArrayList<>(PickerManager.getInstance().files);
        for (LocalMedia media : selectList) {
            // Gallery entries are wrapped as FileEntity so retainAll can compare them with equals.
            chosen.add(new FileEntity(media.getPath(), new File(media.getPath()), true));
        }
        fileImgList.retainAll(chosen);
    }

    /**
     * Uploads the files with type "task". A reply goes to the handler as message 1, and a failure
     * only closes the loading dialog.
     */
    private void submitFile(List<File> files) {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        final Map<String, Object> map = new HashMap<>();
        map.put("type", "task");
        // Each request gets its own Message, which is filled in only when the reply arrives.
        Message msg = new Message();
        NetConnectionUtil.report(map, files, mContext, dialog, new INetCallBack() {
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
    /**
     * Sends the report. The group and category ids come from the launching Intent's extras, the
     * title is the shown task-type name and BeZu is the remark. The reply goes to the handler as
     * message 2.
     */
    final void submit(String UploadFileId){

        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        final Map<String, Object> map = new HashMap<>();
        map.put("TaskGroupId", getIntent().getStringExtra("GroupId"));
        map.put("TaskCategoryId", getIntent().getStringExtra("TaskCategoryId"));
        map.put("TaskTypeId",taskTypeId);
        map.put("UploadFileId",UploadFileId);
        map.put("Title",tv_column.getText().toString());
        map.put("BeZu",et_context.getText().toString());
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_REPORT, mContext, dialog, new INetCallBack() {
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
    /**
     * Asks for the task types of the category passed in the launching Intent. The reply goes to
     * the handler as message 3.
     */
    private void taskTypeInfoList() {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        final Map<String, Object> map = new HashMap<>();
        map.put("CategoryId",getIntent().getStringExtra("TaskCategoryId"));

        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_TASKTYPEINFO_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int failType) {
                MyDialogUtils.dismiss(dialog);
                LogUtil.showLogE("failType==" + failType);

            }

            @Override
            public void onResponse(String response) {
                msg.what = 3;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }
}
