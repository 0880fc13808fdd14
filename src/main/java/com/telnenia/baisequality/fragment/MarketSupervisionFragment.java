/*
 * Shows the market-supervision menu as a grid of icon tiles, using the same layouts and item bean
 * as the inspection tab but a different endpoint. A pull on the scroll view calls download. Its
 * network callback fills a Message with what 0 for failure, or what 1 plus the JSON for success,
 * and sends it to the handler. The handler closes the loading dialog, ends the refresh and
 * replaces the list contents. A tap reads the item at the grid position and sends it to a web
 * page, to one of two fixed screens chosen by the item's name, or to a group list.
 */
package com.telnenia.baisequality.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.activity.inspection.BusinessItemActivity;
import com.telnenia.baisequality.activity.inspection.InspectionListActivity;
import com.telnenia.baisequality.activity.inspection.StandardListActivity;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseFragment;
import com.telnenia.baisequality.bean.InspectionTitleBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.BaseUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.SodukuGridView;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 市场监管
 */

public class MarketSupervisionFragment extends BaseFragment {

    /**
     * MarketSupervisionFragment_ViewBinding sets these three fields, and its unbind clears them
     * again.
     */
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.gridView)
    SodukuGridView sodukuGridView;
    @BindView(R.id.svNewsList)
    PullToRefreshScrollView svNewsList;
    private CommonAdapter<InspectionTitleBean.DataBean> adapter;
    /**
     * Grid data; position i in the grid is entry i here, which the click handler relies on.
     */
    private List<InspectionTitleBean.DataBean> list = new ArrayList<>();
    private boolean isDownload;
    /**
     * Most recent loading dialog; the handler dismisses whichever one this holds.
     */
    private Dialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_inspection;
    }


    @Override
    protected void initView(View view) {
        toolbar.setTitle("市场监管");
        toolbar.setBackGone();
        // Each cell shows the item name and the icon at BaseUrl.UpFileIP followed by the item's
        // image path.
        adapter = new CommonAdapter<InspectionTitleBean.DataBean>(mContext, list, R.layout.item_tab_insperction) {
            @Override
            public void convert(ViewHolder holder, int position, InspectionTitleBean.DataBean item) {
                holder.setImageByUrl(R.id.iv_icon, BaseUrl.UpFileIP + item.getImgPath(), mContext);
                holder.setText(R.id.tv_title, item.getName());

            }
        };
        sodukuGridView.setAdapter(adapter);
    }

    @Override
    protected void init() {
        // Each pull gesture triggers download, and the handler calls onRefreshComplete on both
        // outcomes to end it.
        svNewsList.setOnRefreshListener(base -> {
            isDownload = true;
            download();
        });
    }

    @Override
    protected void initEvent() {

        sodukuGridView.setOnItemClickListener((parent, view, position, id) -> {

            // The link flag is checked before the names, so a link item named "标准查询" still opens
            // the web page.
            if (list.get(position).isLink()) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", list.get(position).getLinkUrl());
                intent.putExtra("title", list.get(position).getName());
                startActivity(intent);
            } else {
                // Names are compared exactly. These two open their screens through the class-only
                // startActivity call, and every other name goes to InspectionListActivity with the
                // item id as GroupId and the name as title.
                if ("标准查询".equals(list.get(position).getName())) {
                    startActivity(StandardListActivity.class);

                } else if ("业务咨询".equals(list.get(position).getName())) {
                    startActivity(BusinessItemActivity.class);
                } else {
                    Intent intent = new Intent(mContext, InspectionListActivity.class);
                    intent.putExtra("GroupId", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getName());
                    startActivity(intent);
                }
            }


        });
    }

    @Override
    protected void download() {
        // The dialog also goes to netRequest, and handleMessage closes it whichever callback
        // fires.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        HashMap<String, Object> map = new HashMap<>();
        // One Message is made per request and captured by both callbacks; whichever fires fills in
        // what and obj before sending it.
        final Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_SCJG_LIST
                , mContext, dialog, new INetCallBack() {
                    @Override
                    public void onFailure(int errorType) {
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

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so list
     * and view updates from the network callbacks happen there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure leaves the grid as it was and only shows a network error toast.
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    svNewsList.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    svNewsList.onRefreshComplete();
                    // Malformed JSON or a null data array throws in here and shows a toast, and the
                    // grid keeps its previous entries.
                    try {
                        InspectionTitleBean inspectionTitleBean = new Gson().fromJson((String) msg.obj, InspectionTitleBean.class);
                        // Any code other than 0 shows the server's msg and keeps the old items.
                        if (inspectionTitleBean.getCode() == 0) {
                            // The size check guards the get(0), which is used only for logging.
                            if (!inspectionTitleBean.getData().isEmpty()) {
                                LogUtil.showLogE("rrr===" + inspectionTitleBean.getData().get(0).getBtnTxt());
                            }
                            // Refills the same list object that was given to the adapter, then
                            // notifies the adapter so the grid redraws; an empty data array
                            // empties the grid.
                            list.clear();
                            list.addAll(inspectionTitleBean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(inspectionTitleBean.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };


}
