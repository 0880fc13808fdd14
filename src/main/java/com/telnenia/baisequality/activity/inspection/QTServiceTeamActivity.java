/*
 * Lists task groups fetched from the server in a pull-to-refresh list and opens an upload screen
 * for the tapped one. download() shows a loading dialog and posts the request. Its callback passes
 * the outcome to handler as a Message, with what 0 for failure or 1 with the response text, so the
 * list and views change on the handler's thread. The handler fills list with everything received
 * and listInspect with what the adapter shows, and page decides whether old rows are dropped.
 */
package com.telnenia.baisequality.activity.inspection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.InspectionTitleBean;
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
import java.util.List;

public class QTServiceTeamActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarView toolbar;

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.view_no_data)
    View view_no_data;

    private CommonAdapter<InspectionTitleBean.DataBean> adapter;
    /**
     * Holds every entry received; listInspect, the adapter's backing list, gets only the entries
     * that pass the name filter.
     */
    private List<InspectionTitleBean.DataBean> list = new ArrayList<>();
    private List<InspectionTitleBean.DataBean> listInspect = new ArrayList<>();

    private Dialog dialog;
    /**
     * 1 means the next response replaces the rows; pull-down resets it to 1.
     */
    private int page = 1;//页数
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Both outcomes end the loading dialog and the refresh animation before
                    // anything else, so neither can stay on screen after a request fails.
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    try {
                        InspectionTitleBean bean = new Gson().fromJson((String) msg.obj, InspectionTitleBean.class);
                        // Any code other than 0 shows the server's msg and leaves the rows as they
                        // were.
                        if (0 == bean.getCode()) {
                            if (page == 1) {
                                list.clear();
                                listInspect.clear();
                            }
                            // Example: a first page with no data shows view_no_data over the
                            // emptied list, while an empty later page steps page back by one and
                            // only shows a toast.
                            if (0 == bean.getData().size()) {
                                if (page == 1) {
                                    view_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            } else {
                                // Once rows arrive, the empty-data view is hidden if it was
                                // showing.
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                list.addAll(bean.getData());
                                // The filter runs over the whole of list, from its first entry.
                                for (int i = 0; i < list.size(); i++) {
                                    // 举报投诉 and 意见建议 are left out of the list
                                    if(!("举报投诉".equals(list.get(i).getName()) || "意见建议".equals(list.get(i).getName()))){
                                        listInspect.add(list.get(i));
                                    }
                                }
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
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        // BOTH enables pull-down and pull-up; both call download(), and pull-down first resets
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;//刷新是为第一页
                download();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                download();
            }
        });
        // Rows are drawn from listInspect, so the filtered-out entries never appear.
        adapter = new CommonAdapter<InspectionTitleBean.DataBean>(mContext, listInspect, R.layout.item_business) {

            @Override
            public void convert(ViewHolder holder, final int position, InspectionTitleBean.DataBean dataBean) {
                // A null name is shown as an empty string.
                holder.setText(R.id.title, null == dataBean.getName() ? "" : dataBean.getName());
                holder.setTextGone(R.id.tv_download);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Users who are not logged in get a toast and LoginActivity instead of the upload
            // screen.
            if (!UserData.isLogin(mContext)) {
                ToastUtil.show("请登录后再进行操作");
                startActivity(LoginActivity.class);
                return;
            }
            // UploadFileBusinessActivity receives the group's id as "TaskGroupId" and its name as
            // "title".
            Intent intent = new Intent(mContext, UploadFileBusinessActivity.class);
            // position counts the pull-to-refresh header
            intent.putExtra("TaskGroupId", listInspect.get(position - 1).getId());
            intent.putExtra("title", listInspect.get(position - 1).getName());
            startActivity(intent);
        });
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("业务咨询");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void download() {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        // The request carries an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        // One Message is made per request, and whichever callback runs fills and sends it.
        Message msg = new Message();
        // The callbacks only set up a Message; all view changes happen in handleMessage.
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_TASKGROUPINFO_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int failType) {
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }
}
