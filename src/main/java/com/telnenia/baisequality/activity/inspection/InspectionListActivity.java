/*
 * Shows the task categories of one group, fetched by group id, and lets the user drill into child
 * categories or open a leaf category's page in WebViewActivity. download posts GroupId to the
 * server and relays the outcome through handler as a Message. handler parses it with Gson and
 * replaces list, which the adapter displays. isDownload gates download: the refresh listener sets
 * it after calling download, both callbacks clear it, and a call while it is set only ends the
 * refresh UI. Clicking a category that has children swaps list's contents for those children in
 * place.
 */
package com.telnenia.baisequality.activity.inspection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.ChildrenTaskCategoryInfoBean;
import com.telnenia.baisequality.bean.InspectionTitleTwoBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    private List<ChildrenTaskCategoryInfoBean> list = new ArrayList<>();
    /**
     * Scratch buffer for drilling down: the children are copied here before list is cleared,
     * because after the clear the parent item can no longer be reached through list.
     */
    private List<ChildrenTaskCategoryInfoBean> level2List = new ArrayList<>();
    private CommonAdapter<ChildrenTaskCategoryInfoBean> adapter;
    /**
     * Reset to 1 by pull-down and decremented after an empty later page; at 1, an empty response
     * shows the no-data view.
     */
    private int page = 1;
    private Dialog dialog;
    private int type = 0;
    @BindView(R.id.view_no_data)
    View view_no_data;
    private boolean isDownload;
    /**
     * The group id as text, sent as the request parameter and passed on to leaf pages.
     */
    private String groupId = "";
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    try {
                        InspectionTitleTwoBean bean = new Gson().fromJson((String) msg.obj, InspectionTitleTwoBean.class);
                        if (bean.getCode() == 0) {
                            // Every successful response replaces list entirely, whatever page is,
                            // so drilled-down children are also replaced by the group's top-level
                            // categories.
                            list.clear();
                            if (bean.getData().size() == 0) {
                                if (page == 1) {
                                    view_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            } else {
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                list.addAll(bean.getData());
                            }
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
    protected void initView() {

    }

    @Override
    protected void init() {
        // The int extra becomes a string: 12 gives "12", and a missing extra gives "0".
        groupId = getIntent().getIntExtra("GroupId", 0) + "";
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;//初始化
                download();
                // Set after download returns, so download itself saw false and sent the request; a
                // further pull before a callback clears the flag only ends the spinner.
                isDownload = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                download();
                isDownload = true;
            }
        });
        adapter = new CommonAdapter<ChildrenTaskCategoryInfoBean>(mContext, list, R.layout.item_insperction) {
            @Override
            public void convert(ViewHolder holder, int position, ChildrenTaskCategoryInfoBean item) {
                holder.setText(R.id.title, item.getName() == null ? "" : item.getName());
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 maps the tapped row to its list index. A category with at least one
                // child is drilled into in place, so its children become list's contents and no
                // new screen opens. The get(0) in the log line is reached only after the size > 0
                // check.
                if (list.get(position - 1).getChildrenTaskCategoryInfo() != null && list.get(position - 1).getChildrenTaskCategoryInfo().size() > 0) {
                    level2List.clear();
                    level2List.addAll(list.get(position - 1).getChildrenTaskCategoryInfo());
                    LogUtil.showLogE("rrrrrrrr=" + list.get(position - 1).getChildrenTaskCategoryInfo().get(0).getName());
                    list.clear();
                    list.addAll(level2List);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // Link categories open their own linkUrl. Other categories open the task page
                    // built from H5_TASK, so id 7 gives H5_TASK + "categoryId=7", and they also
                    // pass the category id and groupId as extras.
                    if (list.get(position - 1).isLink()) {
                        intent.putExtra("url", list.get(position - 1).getLinkUrl());
                    } else {
                        intent.putExtra("url", ApiUrl.H5_TASK + "categoryId=" + list.get(position - 1).getId());
                        intent.putExtra("TaskCategoryId", list.get(position - 1).getId() + "");
                        intent.putExtra("GroupId", groupId);
                    }
                    intent.putExtra("title", list.get(position - 1).getName());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview_inspection;
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void download() {
        // While a request is outstanding, this call only closes the dialog and ends the pull
        // spinner, without sending anything.
        if (isDownload) {
            MyDialogUtils.dismiss(dialog);
            listView.onRefreshComplete();
            return;
        }
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_TASKCATEGORYINFO_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int responseCode) {
                msg.what = 0;
                handler.sendMessage(msg);
                // Cleared after the message is sent, which lets the next pull send a new request.
                isDownload = false;
            }

            @Override
            public void onResponse(String responseSrt) {
                msg.what = 1;
                msg.obj = responseSrt;
                handler.sendMessage(msg);
                isDownload = false;
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
