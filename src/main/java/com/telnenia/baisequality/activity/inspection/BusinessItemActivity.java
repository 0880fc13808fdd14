/*
 * Lists business-consultation task groups fetched from the server and opens an upload screen for
 * the chosen group. download sends a request with an empty parameter map and hands the outcome to
 * handler as a Message. handler, tied to the thread that created the activity, parses the JSON
 * with Gson, updates the lists and the no-data view, and notifies the adapter. Both pull
 * directions of the list call download, with pull-down first resetting page to 1. list holds the
 * groups received, while listInspect, the adapter's data, holds them minus two excluded names.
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

/**
 * 业务咨询
 */
public class BusinessItemActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    /**
     * Every group from responses, including the two names that are kept off the screen.
     */
    private List<InspectionTitleBean.DataBean> list = new ArrayList<>();
    /**
     * Backing list of the adapter; item clicks index into this list, not into list.
     */
    private List<InspectionTitleBean.DataBean> listInspect = new ArrayList<>();
    private CommonAdapter<InspectionTitleBean.DataBean> adapter;
    /**
     * At 1, a successful response clears both lists first and, if it has no data, shows the
     * no-data view.
     */
    private int page = 1;
    private Dialog dialog;
    @BindView(R.id.view_no_data)
    View view_no_data;
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();
                    // Any exception from parsing or from a null data list lands in the catch below
                    // and shows a generic data-error toast instead of crashing.
                    try {
                        InspectionTitleBean bean=new Gson().fromJson((String)msg.obj,InspectionTitleBean.class);
                        // A non-zero code shows the server's msg and leaves both lists unchanged.
                        if (bean.getCode()==0){
                            if (page==1){
                                list.clear();
                                listInspect.clear();
                            }
                            if (bean.getData().size()==0){
                                if (page==1){
                                    view_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    // An empty response on a later page rolls page back by one, so
                                    // page keeps pointing at the last page that had data.
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            }else {
                                if (view_no_data.isShown()){
                                    view_no_data.setVisibility(View.GONE);
                                }
                                list.addAll(bean.getData());
                                // Scans the whole of list and copies each group whose name is
                                // neither of the two excluded names into listInspect.
                                for (int i=0;i<list.size();i++){
                                    if ("举报投诉".equals(list.get(i).getName())||"意见建议".equals(list.get(i).getName())){
                                        // 举报投诉和意见建议不在此列表中显示
                                    }else {
                                        listInspect.add(list.get(i));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            LogUtil.showLogE("加载完成");
                        }else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }catch (Exception e){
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
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;//初始化
                download();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                download();
            }
        });
        adapter=new CommonAdapter<InspectionTitleBean.DataBean>(mContext,listInspect,R.layout.item_business) {
            @Override
            public void convert(ViewHolder holder, int position, InspectionTitleBean.DataBean item) {
                holder.setText(R.id.title,item.getName()==null?"":item.getName());
                holder.setTextGone(R.id.tv_download);
            }
        };
        listView.setAdapter(adapter);
        // Logged-in users open UploadFileBusinessActivity with the group's id and name; others get
        // a toast and the login screen. position runs one ahead of the listInspect index, so
        // position 1 is entry 0.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (UserData.isLogin(mContext)){
                Intent intent = new Intent(mContext, UploadFileBusinessActivity.class);
                intent.putExtra("TaskGroupId",listInspect.get(position-1).getId());
                intent.putExtra("title",listInspect.get(position-1).getName());
                startActivity(intent);
            }else {
                ToastUtil.show("请登录后再进行操作");
                startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("业务咨询");
    }

    @Override
    protected void download() {
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // One Message per request, filled and sent by whichever callback runs, so the handler gets
        // a fresh object each time.
        Message msg=new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_TASKGROUPINFO_LIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int responseCode) {
                msg.what=0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String responseSrt) {
                msg.what=1;
                msg.obj=responseSrt;
                handler.sendMessage(msg);
            }
        });
    }
    @Override
    protected void initEvent() {

    }
}
