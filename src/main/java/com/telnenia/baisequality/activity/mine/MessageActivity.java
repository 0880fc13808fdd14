/*
 * Shows a pull-to-refresh list of messages loaded from the MY_PUSHMESSAGE endpoint. A pull in
 * either direction sets page to 1 and calls download(). download() opens a loading dialog and
 * sends a request with an empty parameter map. The network callback wraps the result in a Message
 * for handler, which parses a SysMsgBean, rebuilds list and refreshes adapter. The isDownload flag
 * is set by the pull listeners and cleared by the callbacks, and it decides whether download()
 * starts a request or only closes the dialog and the refresh indicator.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.base.SysMsgBean;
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

public class MessageActivity extends BaseActivity {

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.view_no_data)
    View view_no_data;
    private CommonAdapter<SysMsgBean.DataBean> adapter;
    /**
     * Backing list shared with adapter. handler clears and fills it in place, so adapter must be
     * notified after every change.
     */
    private List<SysMsgBean.DataBean> list = new ArrayList<>();
    /**
     * Every pull sets this back to 1, so a successful load replaces the whole list.
     */
    private int page = 1;
    /**
     * Set by the pull listeners after download() returns and cleared by either network callback.
     * download() reads it to choose between sending a request and only ending the refresh.
     */
    private boolean isDownload;
    private Dialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview_grey;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void init() {


        // BOTH enables pull-down and pull-up. The two listeners below behave the same, each
        // reloading from page 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                download();
                // The flag is set after the call, so download() sees the value left by the last
                // callback, not the one set here.
                isDownload = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                download();
                isDownload = true;

            }
        });
        adapter = new CommonAdapter<SysMsgBean.DataBean>(mContext,list,R.layout.item_indexnews) {
            @Override
            public void convert(ViewHolder helper, int position, SysMsgBean.DataBean item) {
                // Types "1" and "2" choose the title label. Any other type leaves the title
                // untouched by this call.
                if ("1".equals(item.getType())){
                    helper.setText(R.id.title,"用户消息");
                }else if ("2".equals(item.getType())){
                    helper.setText(R.id.title,"系统消息");
                }
                // A null message becomes an empty string. The create time is passed through as
                // given.
                helper.setText(R.id.content,item.getMessage()==null?"":item.getMessage());
                helper.setText(R.id.time,item.getCreateTime());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {


    }
    @Override
    protected void initTooBar() {
        toolbar.setTitle("系统消息");
    }

    @Override
    protected void download() {
        // A pull while the flag is set only closes the loading dialog and stops the refresh
        // animation; no new request is sent.
        if (isDownload){
            MyDialogUtils.dismiss(dialog);
            listView.onRefreshComplete();
        }else {
            dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
            HashMap<String, Object> map = new HashMap<>();
            // Each request gets its own Message. It is final so the callback can fill it, and
            // sending it hands the UI work to handler.
            final Message msg = new Message();
            NetConnectionUtil.netRequest(map,  ApiUrl.MY_PUSHMESSAGE, mContext, dialog, new INetCallBack() {
                @Override
                public void onFailure(int errorNo) {
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // Clearing the flag after sending lets the next pull start a new request.
                    isDownload = false;
                }

                @Override
                public void onResponse(String response) {
                    msg.what = 1;
                    msg.obj = response;
                    handler.sendMessage(msg);
                    isDownload = false;
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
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
                        // Any exception while parsing or reading the bean, such as a malformed
                        // body or a null data list, falls to the catch and shows the data-error
                        // toast.
                        SysMsgBean bean = new Gson().fromJson((String)msg.obj, SysMsgBean.class);
                        switch (bean.getCode()){
                            case 0:
                                // On page 1 the old rows are removed before adding, so a refresh
                                // replaces the list rather than appending to it.
                                if (page==1){
                                    list.clear();
                                }
                                if (bean.getData().size()!=0){
                                    // With rows present the no-data view is hidden. An empty first
                                    // page shows it instead.
                                    if (view_no_data.isShown()){
                                        view_no_data.setVisibility(View.GONE);
                                    }
                                    list.addAll(bean.getData());

                                }else {
                                    if (page == 1){
                                        view_no_data.setVisibility(View.VISIBLE);
                                    }else {
                                        page--;
                                        ToastUtil.show("无更多数据");
                                    }

                                }
                                adapter.notifyDataSetChanged();
                                LogUtil.showLogE("加载完成");
                                break;
                            // Any non-zero code shows the server's message and leaves list and
                            // adapter as they were.
                            default:
                                ToastUtil.show(bean.getMessage());
                                break;

                        }

                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;


            }
        }
    };
}
