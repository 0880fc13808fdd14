/*
 * Lists standards from the server in pages of ten, filtered by a typed title and by one of two
 * type codes, and keeps a per-user search history shown as tags. Searches, type switches and pull
 * gestures all go through getSearch, which posts the network result to the handler. The handler
 * merges each page into list and redraws the adapter. The history is read from RecordsDao on an IO
 * thread in initData and reloads whenever the DAO calls back with a change. A row's action opens
 * PDFs in PdfActivity and Office files in a web viewer, and downloads any other file to external
 * storage before offering apps to open it.
 */
package com.telnenia.baisequality.activity.inspection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewOutActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.ColumnBean;
import com.telnenia.baisequality.dialog.CustomDialog;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.manager.RecordsDao;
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
import com.luck.picture.lib.permissions.RxPermissions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;

    /**
     * Type code sent as TypeId. The two radio buttons set it to "0" or "1", and it starts at "0".
     */
    public String typeId = "0";
    /**
     * Last submitted search text. Only the search button updates it, so pulls and type switches
     * reuse it even after the box has been edited.
     */
    public String content = "";
    @BindView(R.id.view_no_data)
    View view_no_data;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.et_keyword)
    EditText editText;
    @BindView(R.id.ll_history_content)
    LinearLayout mHistoryContent;
    @BindView(R.id.iv_arrow)
    ImageView moreArrow;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    private CommonAdapter<ColumnBean.DataBean> adapter;
    /**
     * Page index sent with each request, starting at 1. A new search, a type switch or a pull-down
     * resets it to 1, a pull-up raises it, and the handler steps it back when a later page comes
     * back empty.
     */
    int page = 1;
    /**
     * Rows behind the list adapter. Page 1 results replace them and later pages are appended.
     */
    private ArrayList<ColumnBean.DataBean> list = new ArrayList<>();
    private RecordsDao mRecordsDao;
    /**
     * Largest number of history entries read from RecordsDao for the tag area.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    private TagAdapter mRecordsAdapter;
    /**
     * History shown as tags. initData replaces this reference with the list read from the DAO and
     * hands the same list to the tag adapter, so tag clicks index the same entries the adapter
     * shows.
     */
    private List<String> recordList = new ArrayList<>();
    /**
     * Set after a pull starts a request and cleared by either network callback. While it is true,
     * getSearch only closes the loading dialog and the refresh indicator and sends nothing.
     */
    boolean isDownload;
    /**
     * Loading dialog of the latest request, closed by the handler, or by getSearch when it skips a
     * request.
     */
    private Dialog dialog;
    private RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_standard;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // History is stored under the user name, so each account sees its own records.
        mRecordsDao = new RecordsDao(this, UserData.getUserName(mContext));
        // Asks for the storage permission group at start. On grant it only warns when external
        // storage is not mounted, because downloads are written there.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //存储卡可用的话
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(mContext, R.string.not_available, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(mContext, "读写sdk权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                }).start();
        // Must run before FileDownloader.getImpl() is used in downFile.
        FileDownloader.setup(this);
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        // BOTH enables a pull-down that reloads page 1 and a pull-up that loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again at page 1 makes the handler clear the old rows, while a pull-up's
                // page is appended by the handler.
                page = 1;
                getSearch(content);
                isDownload = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getSearch(content);
                isDownload = true;
            }
        });
        // Binds each row's title and action label, and wires that label to the preview or the
        // download.
        adapter = new CommonAdapter<ColumnBean.DataBean>(mContext, list, R.layout.item_business) {
            @Override
            public void convert(ViewHolder holder, int position, ColumnBean.DataBean dataBean) {
                // Keeps the last '/'-separated segment as the file name, e.g. "upload/std/GB1.pdf"
                // gives "GB1.pdf". If split yields no segments, result stays empty.
                List<String> name = Arrays.asList(list.get(position).getPdfUrl().split("/"));                //截取文件名
                String result = "";
                for (int i = 0; i < name.size(); i++) {
                    result = name.get(name.size() - 1);
                }
                TextView textView = holder.getView(R.id.tv_download);
                // The label depends only on the extension. A name containing one of the listed PDF
                // or Office extensions reads as online preview, and anything else, e.g. "GB1.zip",
                // reads as download. The click handler below uses the same checks.
                if (result != null && result.contains(".pdf")) {
                    textView.setText("在线预览");

                } else if (result != null && result.contains(".docx")) {
                    textView.setText("在线预览");

                } else if (result != null && result.contains(".doc")) {
                    textView.setText("在线预览");

                } else if (result != null && result.contains(".ppt")) {
                    textView.setText("在线预览");

                } else if (result != null && result.contains(".xls")) {
                    textView.setText("在线预览");

                } else if (result != null && result.contains(".xlsx")) {
                    textView.setText("在线预览");

                } else {
                    textView.setText("下载文件");

                }
                // A null title is shown as empty text.
                holder.setText(R.id.title, dataBean.getStandardTitle() == null ? "" : dataBean.getStandardTitle());
                // The listener captures position and re-reads the row's URL from list at that
                // position when clicked.
                holder.getView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //预览或下载文件
                        if (!UserData.isLogin(mContext)) {
                            ToastUtil.show("请登录后再进行操作");
                            startActivity(LoginActivity.class);
                            return;
                        }
                        List<String> name = Arrays.asList(list.get(position).getPdfUrl().split("/"));                //截取文件名
                        String result = "";
                        for (int i = 0; i < name.size(); i++) {
                            result = name.get(name.size() - 1);
                        }
                        LogUtil.showLogE("result=" + list.get(position).getPdfUrl() + "==fileName=" + result);
                        // PDFs open in-app. Word, PowerPoint and Excel files go to the Office web
                        // viewer with the full file URL, encoded, as src. Other types are downloaded
                        // under their last path segment.
                        if (result != null && result.contains(".pdf")) {
                            Intent intent = new Intent(StandardListActivity.this, PdfActivity.class);
                            // PdfActivity receives the full file URL, which is BaseUrl.UpFileIP
                            // followed by the stored path.
                            intent.putExtra("url", BaseUrl.UpFileIP + list.get(position).getPdfUrl());
                            startActivity(intent);
                        } else if (result != null && result.contains(".docx")) {
                            Intent intent = new Intent(mContext, WebViewOutActivity.class);
                            intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(BaseUrl.UpFileIP + list.get(position).getPdfUrl()));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else if (result != null && result.contains(".doc")) {
                            Intent intent = new Intent(mContext, WebViewOutActivity.class);
                            intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(BaseUrl.UpFileIP + list.get(position).getPdfUrl()));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else if (result != null && result.contains(".ppt")) {
                            Intent intent = new Intent(mContext, WebViewOutActivity.class);
                            intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(BaseUrl.UpFileIP + list.get(position).getPdfUrl()));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else if (result != null && result.contains(".xls")) {
                            Intent intent = new Intent(mContext, WebViewOutActivity.class);
                            intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(BaseUrl.UpFileIP + list.get(position).getPdfUrl()));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else if (result != null && result.contains(".xlsx")) {
                            Intent intent = new Intent(mContext, WebViewOutActivity.class);
                            intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(BaseUrl.UpFileIP + list.get(position).getPdfUrl()));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else {
                            // The file is saved under its last path segment alone, so two URLs
                            // ending in the same name write to the same local path.
                            downFile(list.get(position).getPdfUrl(), result);
                        }

                    }
                });
            }
        };
        listView.setAdapter(adapter);
        if (list.size() > 0) {
            view_no_data.setVisibility(View.GONE);
        }
        tagFlowLayout.setAdapter(mRecordsAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Puts the chosen history entry into the search box with the cursor at its end. It
                // does not start the search itself.
                editText.setText("");
                editText.setText(recordList.get(position));
                editText.setSelection(editText.length());
            }
        });
        // Runs after every layout pass. The more arrow shows only while the tag layout is limited
        // and its tags overflow. Tapping the arrow lifts the limit, so the next pass hides the
        // arrow again.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOverFlow = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && isOverFlow) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }
            }
        });
        // Whenever RecordsDao invokes this callback the history tags are read again, which keeps
        // them in step with what the DAO reports as changed.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });
        // Initial load: the history tags, then page 1 of type "0" with an empty title.
        initData();
        getSearch(content);
    }

    //请求动态权限
    public void showConfirmAppPermissions() {
        //判断是否授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            //判断是否需要解释 ：第一次申请之后下次再申请的话会返回true ， 禁止后再次进来会返回false
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //申请权限 , 系统弹窗
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Switching between the two types re-searches with the last submitted text, not with whatever
     * is currently typed. A search or a switch starts again from page 1.
     */
    @OnClick({R.id.tv_search, R.id.iv_arrow, R.id.clear_all_records,R.id.rb_guonei, R.id.rb_guoji})
    public void onClick(View view) {
        // One handler for five views, picked by id. A blank search text is still searched but is
        // never stored in history.
        switch (view.getId()) {
            case R.id.rb_guonei:
                typeId = "0";
                page = 1;
                getSearch(content);
                break;
            case R.id.rb_guoji:
                typeId = "1";
                page = 1;
                getSearch(content);
                break;
            case R.id.tv_search:
                content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mRecordsDao.addRecords(content);
                }
                page = 1;
                getSearch(content);
                break;
            //记录更多点击事件
            case R.id.iv_arrow:
                // Lifting the limit lets the tag layout show every history entry, and
                // notifyDataChanged lays it out again.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
                break;
            //清空搜索记录点击事件
            case R.id.clear_all_records:
                // The confirm label is wired through setNoOnclickListener and the cancel label
                // through setYesOnclickListener. Only the confirm path deletes this user's history
                // and restores the tag limit.
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle("提示");
                dialog.setMessage("是否确认删除历史记录？");
                dialog.setYesOnclickListener("取消", () -> dialog.dismiss());
                dialog.setNoOnclickListener("确定", () -> {
                    tagFlowLayout.setLimit(true);
                    mRecordsDao.deleteUsernameAllRecords();
                    dialog.dismiss();
                });
                dialog.show();
                break;
        }
    }

    /**
     * Reads up to DEFAULT_RECORD_NUMBER history entries on an IO thread and applies them on the
     * main thread, so the DAO query runs off the UI thread while the views are updated on it.
     */
    private void initData() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                //从数据库查询搜索历史记录
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        // recordList is replaced by the DAO's list rather than filled in place, so
                        // setData below is what points the tag adapter at the new entries.
                        recordList.clear();
                        recordList = list;
                        // An empty or null history hides the history block.
                        if (recordList == null || recordList.size() == 0) {
                            mHistoryContent.setVisibility(View.GONE);
                        } else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                        }
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });
    }

    /**
     * Receives the results posted from getSearch's callbacks and applies them on the main thread.
     * what 0 means the request failed, and what 1 carries the response text in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both cases first close the loading dialog and stop the pull indicator, so a
                // gesture does not stay spinning.
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    //关闭加载刷新
                    listView.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    //关闭加载刷新
                    listView.onRefreshComplete();
                    try {
                        // Any parsing or data error, including a missing data array, ends in the
                        // generic data error toast.
                        ColumnBean bean = new Gson().fromJson((String) msg.obj, ColumnBean.class);
                        // A code other than 0 is treated as an error from the server, and its msg
                        // is shown as it came.
                        if (bean.getCode() == 0) {
                            // Page 1 replaces the rows and later pages append. An empty page 1
                            // shows the no-data view, while an empty later page shows a toast and
                            // steps the page back, so the next pull asks for that page again.
                            if (page == 1) {
                                list.clear();
                            }
                            if (bean.getData().size() != 0) {
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                // On page 1 the clear above runs first, so the list then holds
                                // exactly this response.
                                list.addAll(bean.getData());
                            } else {
                                if (page == 1) {
                                    ToastUtil.show("暂无数据");
                                    view_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            }
                            // The adapter is given list again and told to redraw, for new and
                            // empty pages alike.
                            adapter.refresh(list);
                            adapter.notifyDataSetChanged();
                            LogUtil.showLogE("加载完成");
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
    protected void initEvent() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("全部标准");
    }

    /**
     * Sends one page request with the current typeId and page, ten rows per page, and the given
     * title. The result reaches the handler through a single Message.
     */
    public void getSearch(String value) {
        // Skipping still closes the indicator, so the pull that called this does not stay
        // spinning.
        if (isDownload) {
            //关闭加载刷新
            MyDialogUtils.dismiss(dialog);
            listView.onRefreshComplete();
            return;
        }
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();

        Map<String, Object> map = new HashMap<>();
        map.put("CategoryId", "");
        map.put("TypeId", typeId);
        map.put("StandardTitle", value);
        map.put("page", page);
        // Each request asks for ten rows, and CategoryId is always sent empty.
        map.put("limit", 10);
        // One Message per request. Whichever callback runs sets what and obj and sends it.
        Message message = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.STANDARDINFO_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int code) {
                message.what = 0;
                handler.sendMessage(message);
                // Clearing the flag after the message is sent lets the next pull start a request.
                isDownload = false;
            }

            @Override
            public void onResponse(String res) {
                message.what = 1;
                message.obj = res;
                handler.sendMessage(message);
                isDownload = false;
            }
        });
    }

    @Override
    protected void download() {

    }

    /**
     * 下载文件
     */
    private void downFile(String url, String fileNme) {
        // Shows a horizontal progress dialog from 0 to 100, then downloads BaseUrl.UpFileIP plus
        // url into baisequality/file under external storage, named fileNme.
        ProgressDialog progressDialog = new ProgressDialog(mContext);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        //设置标题和内容

        progressDialog.setTitle("正在下载");

        progressDialog.setMessage("请稍后...");

        //设置初始值和最大值
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        //弹出对话框
        progressDialog.show();

        //设置对话框可取消
        progressDialog.setCancelable(true);
        LogUtil.showLogE("=====" + BaseUrl.UpFileIP + url);
        String urlDown = BaseUrl.UpFileIP + url;
        // setForceReDownload(true) downloads again even when a file already exists at the path, so
        // an older copy is replaced.
        FileDownloader.getImpl().create(BaseUrl.UpFileIP + url)
                .setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/baisequality/file/" + fileNme)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        progressDialog.show();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A total of 0 or less skips the update, which avoids dividing by zero.
                        // 100L makes the product a long so that large files do not overflow int.
                        // For example, 30,000,000 bytes × 100 = 3,000,000,000, which is beyond
                        // int's 2,147,483,647.
                        if (totalBytes > 0) {
                            progressDialog.setProgress((int) ((soFarBytes * 100L) / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The file is then offered to apps that can view it. The intent carries
                        // FLAG_ACTIVITY_NEW_TASK and the data and type set by MyUtils.
                        progressDialog.cancel();
                        File file = new File(task.getPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser is titled with the file name.
                        MyUtils.setFileDataAndType(mContext, intent, file);
                        startActivity(Intent.createChooser(intent, task.getFilename()));
                        ToastUtil.show("存储路径:" + task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors and warnings both close the progress dialog, but only an error
                        // shows a message.
                        ToastUtil.show("下载出错");
                        progressDialog.cancel();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        progressDialog.cancel();
                    }
                }).start();
    }
}
