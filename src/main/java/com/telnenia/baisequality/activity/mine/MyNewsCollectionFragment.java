/*
 * Shows one task state's tasks as a paged list with pull-down refresh and pull-up paging. download
 * sends the request for the current page. The network callback packs the answer into a Message for
 * handler, which parses it on the handler's thread, replaces or extends taskList and refreshes the
 * adapter. The page counter is shared state: the pull listeners move it before downloading, and
 * handler steps it back when a later page fails or comes back empty, so the next pull-up asks for
 * that page again. While isDownload is set, download only ends the refresh and the pull listeners
 * leave page alone.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseFragment;
import com.telnenia.baisequality.bean.TaskDetailBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.MyUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的业务：待受理，已受理，已办结，拒绝受理
 */
public class MyNewsCollectionFragment extends BaseFragment {

    /**
     * Task state sent as taskStateId and passed on to the detail screen. MyBusinessActivity sets
     * it before the fragment is added.
     */
    public int status;

    /**
     * Shown only when page 1 comes back empty, and hidden again as soon as any rows arrive.
     */
    View view_no_data;
    PullToRefreshScrollView scrollView;
    CustomListView listView;

    private CommonAdapter<TaskDetailBean.DataBean> recordsBeanCommonAdapter;
    /**
     * The same list object backs the adapter for the fragment's whole life; it is cleared only for
     * page 1 and extended for later pages, so notifyDataSetChanged is enough to show changes.
     */
    private List<TaskDetailBean.DataBean> taskList = new ArrayList<>();

    private Dialog dialog;
    private int page = 1;//当前页
    /**
     * The pull runnables set this right after calling download, and both network callbacks clear
     * it.
     */
    private boolean isDownload;//是否正在下载

    /**
     * Message.what codes that the network callbacks send to handler.
     */
    private static final int ERROR = 0;
    private static final int SUCCESS = 1;

    /**
     * Answer of ApiUrl.TASK_MYTASK_LIST: each element has the fields of TaskDetailBean's data.
     */
    private static class TaskListBean {
        private int code;
        private String msg;
        private List<TaskDetailBean.DataBean> data;
    }

    /**
     * Created with the fragment, so it runs on that thread's Looper; views are touched only here,
     * never inside the network callbacks.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    MyDialogUtils.dismiss(dialog);
                    // Every branch calls onRefreshComplete, or the pull header would keep
                    // spinning.
                    scrollView.onRefreshComplete();
                    // The failed page is asked for again by the next pull-up.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case SUCCESS:
                    MyDialogUtils.dismiss(dialog);
                    scrollView.onRefreshComplete();
                    try {
                        // A null or malformed body, or a missing data list reaching size(), throws
                        // here and falls into the catch below, which rolls page back.
                        TaskListBean taskListBean = new Gson().fromJson((String) msg.obj, TaskListBean.class);
                        if (taskListBean.code == 0) {
                            // Example: a pull-down sets page to 1, so old rows are cleared before
                            // the fresh ones are added; for page 3 the new rows are appended to
                            // the existing list.
                            if (page == 1) {
                                taskList.clear();
                            }
                            if (taskListBean.data.size() != 0) {
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                taskList.addAll(taskListBean.data);
                            } else {
                                if (page == 1)
                                    view_no_data.setVisibility(View.VISIBLE);
                                else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            }
                            recordsBeanCommonAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code shows the server's msg and rolls back a later page
                            // the same way as a network error.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.show(taskListBean.msg);
                        }
                    } catch (Exception e) {
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscollection;
    }

    @Override
    protected void init() {

    }

    /**
     * A row shows the task title and date; a tap opens the task detail.
     */
    @Override
    protected void initView(View view) {
        view_no_data = view.findViewById(R.id.view_no_data);
        scrollView = view.findViewById(R.id.scrollView);
        listView = view.findViewById(R.id.listView);
        // Rows use item_mytask; a null title shows as an empty string instead of the text null.
        recordsBeanCommonAdapter = new CommonAdapter<TaskDetailBean.DataBean>(mContext, taskList, R.layout.item_mytask) {
            @Override
            public void convert(ViewHolder helper, int position, TaskDetailBean.DataBean item) {
                helper.setText(R.id.title, item.getTitle() == null ? "" : item.getTitle());
                helper.setText(R.id.time, MyUtil.getCurrentY_M_d(item.getAddDate()));
            }
        };
        listView.setAdapter(recordsBeanCommonAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(mContext, MyBusinessDetailActivity.class);
            // ListView positions index straight into taskList, since the adapter draws that list
            // in order.
            intent.putExtra("TaskStateId", taskList.get(position).getId());
            intent.putExtra("status", status);
            startActivity(intent);
        });
    }

    @Override
    protected void initEvent() {
        // BOTH enables pull-down to reload and pull-up to load more on the same scroll view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                // The request starts 2000 ms after the pull, and the header spins until handler
                // calls onRefreshComplete.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While a request is running, page keeps its value, and download below
                        // only stops the spinner.
                        if (!isDownload) {
                            page = 1;
                        }
                        download();
                        isDownload = true;
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载下一页
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances to the next page only when no request is running; handler takes
                        // the step back if that page is empty or fails.
                        if (!isDownload) {
                            page++;
                        }
                        download();
                        isDownload = true;
                    }
                }, 2000);
            }
        });
    }

    /**
     * Requests one page of 10 tasks in this fragment's state.
     */
    @Override
    protected void download() {
        // A request is already in flight, so this call only ends the pull animation and leaves the
        // loading dialog to that request.
        if (isDownload) {
            MyDialogUtils.dismiss(dialog);
            scrollView.onRefreshComplete();
            return;
        }
        // The loading dialog is kept in dialog so handler can dismiss it, and it is passed to
        // netRequest as well.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        // Sends the current page, a fixed page size of 10 and the state as a string.
        map.put("page", page);
        map.put("limit", 10);
        map.put("taskStateId", String.valueOf(status));
        // One Message per request, filled by whichever callback runs and sent once to handler.
        final Message msg = new Message();

        NetConnectionUtil.netRequest(map, ApiUrl.TASK_MYTASK_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errorCode) {
                msg.what = ERROR;
                handler.sendMessage(msg);
                isDownload = false;
            }

            @Override
            public void onResponse(String response) {
                msg.what = SUCCESS;
                msg.obj = response;
                handler.sendMessage(msg);
                isDownload = false;
            }
        });
    }
}
