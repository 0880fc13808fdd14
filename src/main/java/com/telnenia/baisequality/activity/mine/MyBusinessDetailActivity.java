/*
 * Shows one business task's details and its attachments. initView fills the user name, company and
 * a status label from the intent's status code. download requests the task detail, passing the
 * TaskStateId extra as taskId, and posts the outcome to handler, which fills the remaining text
 * fields and builds the attachment list. Tapping a row's time view opens image attachments in
 * CustomImgDialog. Any other file is downloaded into external storage after isInsideDir checks its
 * name, and the user is then offered an app to open it.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.TaskDetailBean;
import com.telnenia.baisequality.dialog.CustomImgDialog;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.BaseUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtils;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.ToolBarView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务详情
 */

public class MyBusinessDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tv_name)
    TextView tv_name;//用户名
    @BindView(R.id.tv_address)
    TextView tv_address;//单位名称
    @BindView(R.id.tv_business)
    TextView tv_business;//业务名称
    @BindView(R.id.tv_businessType)
    TextView tv_businessType;//业务类型
    @BindView(R.id.tv_beizu)
    TextView tv_beizu;//受理备注
    @BindView(R.id.tv_time)
    TextView tv_time;//受理时间
    @BindView(R.id.tv_fankui)
    TextView tv_fankui;//反馈信息
    @BindView(R.id.tv_result)
    TextView tv_result;//办理结果
    @BindView(R.id.tv_status)
    TextView tv_status;//状态
    @BindView(R.id.listView)
    ListView listView;
    CommonAdapter<String> recordsBeanCommonAdapter;
    /**
     * Attachment names and server paths come from comma-separated strings in the response, and
     * index i of taskFileList pairs with index i of filePathList. For example, names "a.png,b.pdf"
     * and paths "/f/a.png,/f/b.pdf" give row 1 the name b.pdf and the path /f/b.pdf.
     */
    List<String> taskFileList;
    List<String> filePathList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybusinessdetail;
    }

    @Override
    protected void initView() {
        tv_name.setText(UserData.getUserName(mContext));
        tv_address.setText(UserData.getEnterPriseName(mContext));
        // These are the same codes MyBusinessActivity gives its tabs: -1 refused, 1 pending, 2
        // accepted, 3 finished. Any other value, including the default 0 when the extra is
        // missing, leaves both labels as the layout defines them.
        int status = getIntent().getIntExtra("status", 0);
        if (status == -1) {
            tv_result.setText("拒绝受理");
            tv_status.setText("拒绝受理");
        } else if (status == 1) {
            tv_result.setText("待受理");
            tv_status.setText("待受理");
        } else if (status == 2) {
            tv_result.setText("已受理");
            tv_status.setText("已受理");
        } else if (status == 3) {
            tv_result.setText("已办结");
            tv_status.setText("已办结");
        }
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("业务详情");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void download() {
        // The same dialog is handed to netRequest, and handler dismisses it in both outcomes.
        dialog = DialogUIUtils.showLoading(this, "加载中...", false, true, true, true).show();
        Map<String, Object> params = new HashMap<>();
        // A missing TaskStateId extra sends taskId 0.
        params.put("taskId", getIntent().getIntExtra("TaskStateId", 0));//任务编号
        // Both callbacks fill this one Message, setting what to 0 for failure or 1 for success,
        // and post it to handler. The views are then updated in handleMessage rather than inside
        // the callback.
        final Message message = new Message();
        NetConnectionUtil.netRequest(params, ApiUrl.TASK_DETAIL_GET, this, dialog, new INetCallBack() {
            @Override
            public void onFailure(int state) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                message.what = 1;
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }


    Dialog dialog;
    /**
     * The handler is created with the no-argument constructor while the activity is constructed,
     * so handleMessage runs on that thread's looper, where the views are touched.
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
                    // Any exception while parsing or filling views ends in the "数据异常" toast and
                    // leaves the fields already set in place. Examples are a malformed body or a
                    // missing data or taskAccessInfo object.
                    try {
                        TaskDetailBean taskDetailBean = new Gson().fromJson((String) msg.obj, TaskDetailBean.class);
                        // Code 0 marks success; any other code shows the server's msg instead.
                        if (taskDetailBean.getCode() == 0) {
                            tv_business.setText(taskDetailBean.getData().getTitle());
                            tv_businessType.setText(taskDetailBean.getData().getTaskType());
                            tv_beizu.setText(taskDetailBean.getData().getBeZu());
                            tv_time.setText(taskDetailBean.getData().getTaskAccessInfo().getShouLiDate());
                            tv_fankui.setText(taskDetailBean.getData().getTaskAccessInfo().getShouLiTxt());
                            String taskFileName = taskDetailBean.getData().getTaskFileName();
                            taskFileList = Arrays.asList(taskFileName.split(","));
                            String taskFilePath = taskDetailBean.getData().getTaskFilePath();
                            filePathList = Arrays.asList(taskFilePath.split(","));
                            // A fresh adapter is built for each response, so the click listeners
                            // read the lists just assigned.
                            recordsBeanCommonAdapter = new CommonAdapter<String>(mContext, taskFileList, R.layout.item_taskdetail) {
                                @Override
                                public void convert(ViewHolder holder, final int position, String item) {
                                    holder.setText(R.id.title, item);
                                    holder.getView(R.id.time).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LogUtil.showLogE("===" + BaseUrl.UpFileIP + filePathList.get(position));
                                            // The image test uses contains on the file name with
                                            // the five spellings listed. Any other name, such as
                                            // report.pdf, goes to downFile with its server path
                                            // and name.
                                            if (taskFileList.get(position).contains(".png") || taskFileList.get(position).contains(".PNG") || taskFileList.get(position).contains(".jpg") || taskFileList.get(position).contains(".jpeg") || taskFileList.get(position).contains(".JPG")) {
                                                CustomImgDialog customImgDialog = new CustomImgDialog(mContext);
                                                // The dialog title carries the full image address,
                                                // UpFileIP plus the row's path.
                                                customImgDialog.setTitle(BaseUrl.UpFileIP + filePathList.get(position));
                                                customImgDialog.show();
                                            } else {
                                                downFile(filePathList.get(position), taskFileList.get(position));
                                            }
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(recordsBeanCommonAdapter);
                            recordsBeanCommonAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(taskDetailBean.getMsg());
                        }

                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };


    final void downFile(final String downLoadUrl, String name) {
        // The name becomes the file name under external storage, so it is checked first. A null
        // name, or one that resolves outside that directory, shows the error toast and starts
        // nothing.
        if (!isInsideDir(Environment.getExternalStorageDirectory(), name)) {
            ToastUtil.show("下载出错");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        // The bar runs from 0 to 100 as a percentage, updated in progress below.
        progressDialog.show();
        progressDialog.setCancelable(true);
        LogUtil.showLogE("=====" + BaseUrl.UpFileIP + downLoadUrl);
        // The download URL is UpFileIP plus the relative path. setForceReDownload makes the task
        // fetch the file again and overwrite any file already stored under that name.
        FileDownloader.getImpl().create(BaseUrl.UpFileIP + downLoadUrl)
                .setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        progressDialog.show();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The long cast avoids int overflow, because soFarBytes * 100 exceeds int
                        // range above 21,474,836 bytes. For example, 30,000,000 of 60,000,000
                        // bytes gives 50. An unknown total (0 or -1) leaves the bar as it is.
                        if (totalBytes > 0) {
                            progressDialog.setProgress((int) ((long) soFarBytes * 100 / totalBytes));
                        }
                    }

                    // Pausing leaves the dialog open with its last percentage.
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressDialog.cancel();
                        // task.getPath() is the path set above, the external storage root plus
                        // File.separator plus the row's name.
                        File file = new File(task.getPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // MyUtils fills in the data and type for the file. The chooser, titled
                        // with the file name, then lets the user pick an app to open it.
                        MyUtils.setFileDataAndType(mContext, intent, file);
                        startActivity(Intent.createChooser(intent, task.getFilename()));
                        ToastUtil.show("存储路径:" + task.getPath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.show("下载出错");
                        progressDialog.cancel();
                    }

                    // A warn callback closes the dialog without any message.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        progressDialog.cancel();
                    }
                }).start();
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the prefix test. The
     * base gets a trailing separator so that a sibling such as /sdcard2 does not pass as inside
     * /sdcard. For base /sdcard, the name docs/a.pdf yields /sdcard/docs/a.pdf and passes, while
     * ../etc/a.pdf yields /etc/a.pdf and fails. A null name, or an IOException while resolving
     * either path, returns false.
     */
    private static boolean isInsideDir(File baseDir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void initEvent() {

    }

}
