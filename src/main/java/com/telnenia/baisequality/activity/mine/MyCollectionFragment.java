/*
 * Shows one page-by-page list of the user's consultations filtered by a processing state, and
 * opens a detail screen for a tapped row. Pull-down resets to page 1 and pull-up moves to the next
 * page, each after a 2-second delay. Then download() posts page, a fixed limit of 10 and status to
 * the ask-list endpoint. The network callback packs the outcome into a Message for handler, which
 * parses the JSON, replaces or appends rows in consultationList, and rolls page back when a page
 * fails or comes back empty. isDownload is shared by the refresh listener, download() and the
 * callback, so a refresh while a request is pending only closes the indicator.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseFragment;
import com.telnenia.baisequality.bean.ConsultationBean;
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
 * 我的发布：待回复，回复中，已回复，已办结
 */
public class MyCollectionFragment extends BaseFragment {

    /**
     * State code sent as processingStateId. The owning activity sets it right after construction
     * (3, 2, 5 or 1), before the pager shows the fragment, and it stays 0 if nobody sets it.
     */
    public int status;

    @BindView(R.id.view_no_data)
    View view_no_data;
    
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.listView)
    CustomListView listView;

    private CommonAdapter<ConsultationBean.DataBean> recordsBeanCommonAdapter;
    /**
     * The same list object is handed to the adapter, so rows change only by mutating it in place
     * and calling notifyDataSetChanged; item clicks index into it by position.
     */
    private List<ConsultationBean.DataBean> consultationList = new ArrayList<>();

    private Dialog dialog;
    /**
     * 1-based. After each handled reply it is left at the last page that returned rows, or at 1.
     */
    private int page = 1;//当前页
    /**
     * True from the moment a refresh starts a request until its network callback fires; while it
     * is set, refreshes neither change page nor send a new request.
     */
    private boolean isDownload;//是否正在下载

    private static final int ERROR = 0;
    private static final int SUCCESS = 1;

    
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the fragment, which moves the network result onto that thread before views are
     * touched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    MyDialogUtils.dismiss(dialog);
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
                        // msg.obj holds the raw response body. A code of 0 counts as success and
                        // anything else shows the server's msg; a null data list throws at size()
                        // and lands in the catch block as a data error.
                        ConsultationBean consultationBean = new Gson().fromJson((String) msg.obj, ConsultationBean.class);
                        if (consultationBean.getCode() == 0) {
                            // A first page replaces the rows, so a pull-down does not append to
                            // stale data.
                            if (page == 1) {
                                consultationList.clear();
                            }
                            if (consultationBean.getData().size() != 0) {
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                consultationList.addAll(consultationBean.getData());
                            } else {
                                // An empty first page leaves the just-cleared list and shows the
                                // placeholder. For an empty later page, e.g. page 3, page returns
                                // to 2, so the next pull-up asks for page 3 again.
                                if (page == 1)
                                    view_no_data.setVisibility(View.VISIBLE);
                                else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            }
                            // Also runs for empty pages, so clearing the list on page 1 reaches
                            // the list view.
                            recordsBeanCommonAdapter.notifyDataSetChanged();
                        } else {
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.show(consultationBean.getMsg());
                        }
                    } catch (Exception e) {
                        // A parse or cast failure undoes the page step the same way a network
                        // error does.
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


    @Override
    protected void initView(View view) {
        // Each row shows the title, or an empty string when it is null, and the add date formatted
        // by MyUtil.getCurrentY_M_d.
        recordsBeanCommonAdapter = new CommonAdapter<ConsultationBean.DataBean>(mContext, consultationList, R.layout.item_business) {
            @Override
            public void convert(ViewHolder helper, int position, ConsultationBean.DataBean item) {
                helper.setText(R.id.title, item.getTitle() == null ? "" : item.getTitle());
                helper.setText(R.id.tv_download, MyUtil.getCurrentY_M_d(item.getAddDate()));

            }
        };
        listView.setAdapter(recordsBeanCommonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys askContent and accessContent must match those read in
                // MyConsultationDetailActivity.initView.
                Intent intent = new Intent(mContext, MyConsultationDetailActivity.class);
                intent.putExtra("askContent", consultationList.get(position).getAskContent());
                intent.putExtra("accessContent", consultationList.get(position).getAccessContent());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {
        // BOTH enables pull-down and pull-up, which reach the two callbacks of OnRefreshListener2
        // below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While a request is in flight page stays as it is.
                        if (!isDownload) {
                            page = 1;
                        }
                        download();
                        // Set after download() so the request just started counts as pending; if
                        // download() returned early, the flag was already true and stays so.
                        isDownload = true;
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载下一页
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDownload) {
                            // Example: with page 2 loaded, a pull-up makes it 3 and requests page
                            // 3. A pull-up during a pending request leaves page alone and only
                            // closes the indicator.
                            page++;
                        }
                        download();
                        isDownload = true;
                    }
                }, 2000);
            }
        });
        
    }


    @Override
    protected void download() {
        // A pending request blocks a second one, and the loading dialog and refresh indicator are
        // closed so the pull gesture does not hang.
        if (isDownload) {
            MyDialogUtils.dismiss(dialog);
            scrollView.onRefreshComplete();
            return;
        }
        // Kept in the field so handler can dismiss it; it is also passed to netRequest.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", 10);
        map.put("processingStateId", String.valueOf(status));
        // A fresh Message per request, final so the anonymous callback can fill it with the
        // outcome of whichever callback runs.
        final Message msg = new Message();

        NetConnectionUtil.netRequest(map, ApiUrl.USER_MYASKLIST, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errorCode) {
                msg.what = ERROR;
                handler.sendMessage(msg);
                // Clearing the flag lets the next refresh send a request.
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
