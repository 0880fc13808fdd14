/*
 * Shows the user's consultations as a paged pull-to-refresh list, requested 20 rows at a time from
 * USER_ADMINASKLIST, and opens a detail screen for a tapped row. The page field drives loading:
 * onResume and pull-down reset it to 1, pull-up moves it forward, and each failed or empty load
 * steps it back. getData() opens a loading dialog and sends page and limit. The callback posts a
 * Message to handler, which parses a ConsultationBean and clears or extends allList before
 * notifying adapter. The shared isDownload flag makes a pull during a pending request only end the
 * refresh indicator.
 */
package com.telnenia.baisequality.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.bean.ConsultationBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAdminConsultationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.view_no_data)
    View view_no_data;
    @BindView(R.id.rg_quota)
    RadioGroup rg_quota;

    public String content = "";
    private CommonAdapter<ConsultationBean.DataBean> adapter;
    /**
     * Cleared by both network callbacks. The pull listeners set it after calling getData(), but
     * onResume does not. While it is true, page is not changed and getData() sends nothing.
     */
    boolean isDownload;
    private Dialog dialog;

    /**
     * One-based page number sent with each request.
     */
    int page = 1;
    /**
     * Backing list of adapter and the source for item clicks. Rows are appended page by page and
     * cleared when a page-1 response succeeds.
     */
    private ArrayList<ConsultationBean.DataBean> allList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myconsultation;
    }

    @Override
    protected void initView() {
        // The radio group from the shared layout is hidden on this screen.
        rg_quota.setVisibility(View.GONE);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again at page 1, and the handler then clears allList before
                // adding the results. While a request is in flight page stays as it is.
                if (!isDownload) {
                    page = 1;
                }


                getData();
                isDownload = true;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isDownload) {
                    // Example: after page 2 has loaded, pull-up sets page to 3 and getData()
                    // requests page 3 with limit 20. If a request is pending, page stays put and
                    // getData() only ends the refresh.
                    page++;
                }

                getData();
                isDownload = true;
            }


        });

        adapter = new CommonAdapter<ConsultationBean.DataBean>(mContext, allList, R.layout.item_adminask) {
            @Override
            public void convert(ViewHolder helper, int position, ConsultationBean.DataBean item) {
                // A null task group name shows as empty. An enterprise name, when present, gets a
                // fixed label in front of it.
                helper.setText(R.id.title, item.getTaskGroupInfo().getName()==null?"":item.getTaskGroupInfo().getName());
                helper.setText(R.id.name,item.getEnterpriseName()==null?"":"咨询方："+item.getEnterpriseName());
                String text = "";
                // State ids 1, 2, 3, 5 and 6 get labels. Any other id shows an empty status.
                // States 3 and 5 set their own colour, all others the layout's colorPrimary.
                helper.setTextColor(R.id.tv_download,getResources().getColor(R.color.colorPrimary));
                if (item.getProcessingStateId()==1){
                    text = "待回复";

                }else if (item.getProcessingStateId()==2){
                    text = "待办结";

                }else if (item.getProcessingStateId()==3){
                    text = "已办结";
                    helper.setTextColor(R.id.tv_download,getResources().getColor(R.color.color_72CC08));


                }else if (item.getProcessingStateId() == 5){
                    text = "待审核";
                    helper.setTextColor(R.id.tv_download,getResources().getColor(R.color.color_F8B500));

                }else if (item.getProcessingStateId() == 6){
                    text = "审核退回";

                }
                helper.setText(R.id.tv_download, text);

            }
        };
        listView.setAdapter(adapter);

        // Hides the no-data view only if allList already holds rows at setup time.
        if (allList.size() > 0) {
            view_no_data.setVisibility(View.GONE);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MyAdminConsultationDetailActivity.class);
                intent.putExtra("askContent",allList.get(position-1).getAskContent());
                intent.putExtra("banJieTxt",allList.get(position-1).getBanJieTxt());
                intent.putExtra("reviewAccessContent",allList.get(position-1).getReviewAccessContent());
                intent.putExtra("id",allList.get(position-1).getId());
                intent.putExtra("processingStateId",allList.get(position-1).getProcessingStateId());
                // reviewStage goes through Integer.valueOf, so the extra is stored as an Integer.
                intent.putExtra("reviewStage",Integer.valueOf(allList.get(position-1).getReviewStage()));
                startActivity(intent);

            }
        });

    }

    @Override
    protected void init() {

    }

    @Override
    protected void download() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("我的咨询");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, for example after the detail
        // screen closes. It starts again at page 1, which replaces the list; while a request is in
        // flight page stays as it is.
        if (!isDownload) {
            page = 1;
        }
        // Unlike the pull listeners, this call does not set isDownload afterward.
        getData();
    }

    public void getData() {
        // While a request is pending, a new call only closes the dialog and stops the refresh
        // animation.
        if (isDownload) {
            MyDialogUtils.dismiss(dialog);
            listView.onRefreshComplete();
        } else {
            dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
            Map<String, Object> map = new HashMap<>();
            // page and limit are the only parameters. limit is fixed at 20 rows per request.
            map.put("page", page);
            map.put("limit", 20);
            // Each request gets its own Message. It is final so the callback can fill it, and
            // handler then does all the UI work.
            final Message msg = new Message();
            NetConnectionUtil.netRequest(map, ApiUrl.USER_ADMINASKLIST, mContext,dialog, new INetCallBack() {
                @Override
                public void onFailure(int errorNo) {
                    msg.what = 0;
                    handler.sendMessage(msg);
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
                    // The failed page is asked for again by the next pull-up.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    listView.onRefreshComplete();

                    try {
                        ConsultationBean bean = new Gson().fromJson((String) msg.obj, ConsultationBean.class);
                        // Code 0 means success, and the data list then replaces or extends
                        // allList.
                        if (bean.getCode() == 0) {
                            // On page 1 the list is cleared first, so pull-down and onResume
                            // replace the rows instead of adding duplicates.
                            if (page == 1) {
                                allList.clear();
                            }
                            if (bean.getData().size() != 0) {
                                if (view_no_data.isShown()) {
                                    view_no_data.setVisibility(View.GONE);
                                }
                                allList.addAll(bean.getData());
                            } else {
                                // An empty first page shows the no-data view. An empty later page
                                // shows a toast and steps page back, so the next pull-up asks for
                                // the same page again.
                                if (page == 1) {
                                    ToastUtil.show("暂无数据");
                                    view_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    page--;
                                    ToastUtil.show("无更多数据");
                                }
                            }
                            // An exception while parsing or applying the response skips this call;
                            // the catch below steps page back as on a network error.
                            adapter.notifyDataSetChanged();
                            LogUtil.showLogE("加载完成");

                        } else {
                            // A non-zero code steps page back as on a network error and shows the
                            // server's message, leaving allList unchanged. Example: pull-up moves
                            // page from 2 to 3, an error response returns it to 2, and the next
                            // pull-up asks for page 3 again.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.show(bean.getMsg());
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

}
