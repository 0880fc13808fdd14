/*
 * Shows the inspection-and-testing menu as a grid of icon tiles loaded from the server. A pull on
 * the scroll view calls download, which sends a request and passes either a failure code or the
 * raw JSON to the handler in one Message. The handler runs on the thread that built the fragment.
 * It closes the loading dialog, ends the refresh and rebuilds the list. Tapping a tile reads the
 * same list by position and opens either a web page or a list screen for that group.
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
import com.telnenia.baisequality.activity.inspection.InspectionListActivity;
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
 * 检验检测
 */

public class InspectionFragment extends BaseFragment {

    /**
     * InspectionFragment_ViewBinding fills in these three fields, and it throws if the layout
     * lacks any of their ids.
     */
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.gridView)
    SodukuGridView sodukuGridView;
    @BindView(R.id.svNewsList)
    PullToRefreshScrollView svNewsList;
    private CommonAdapter<InspectionTitleBean.DataBean> adapter;
    /**
     * Grid data, which both the adapter and the click handler index into, so grid position i is
     * list entry i.
     */
    private List<InspectionTitleBean.DataBean> list = new ArrayList<>();
    /**
     * Subset of list whose isChildren value is the string "1", rebuilt on every successful load.
     */
    private List<InspectionTitleBean.DataBean> listInspect = new ArrayList<>();
    private boolean isDownload;
    /**
     * Loading dialog of the most recent download; the handler dismisses whatever this points to
     * when a result arrives.
     */
    private Dialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_inspection;
    }


    @Override
    protected void initView(View view) {
        toolbar.setTitle("检验检测");
        toolbar.setBackGone();
        // Each cell shows the item's name and its icon, fetched from BaseUrl.UpFileIP with the
        // item's image path appended.
        adapter = new CommonAdapter<InspectionTitleBean.DataBean>(mContext, list, R.layout.item_tab_insperction) {
            @Override
            public void convert(ViewHolder holder, int position, InspectionTitleBean.DataBean item) {
                LogUtil.showLogE("===" + BaseUrl.UpFileIP + item.getImgPath());
                holder.setImageByUrl(R.id.iv_icon, BaseUrl.UpFileIP + item.getImgPath(), mContext);
                holder.setText(R.id.tv_title, item.getName());

            }
        };
        sodukuGridView.setAdapter(adapter);
    }

    @Override
    protected void init() {
        // Each pull-to-refresh gesture starts a fresh download, and onRefreshComplete in the
        // handler ends the gesture.
        svNewsList.setOnRefreshListener(base -> {
            isDownload = true;
            download();
        });
    }

    @Override
    protected void initEvent() {

        sodukuGridView.setOnItemClickListener((parent, view, position, id) -> {

            // The position comes straight from the grid, which is valid because the adapter was
            // built over this same list.
            InspectionTitleBean.DataBean item = list.get(position);
            // Link items open their URL in WebViewActivity, and other items open
            // InspectionListActivity with the item id as GroupId; both pass the name as title.
            if (item.isLink()) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", item.getLinkUrl());
                intent.putExtra("title", item.getName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, InspectionListActivity.class);
                intent.putExtra("GroupId", item.getId());
                intent.putExtra("title", item.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void download() {
        // The dialog is also handed to netRequest, and the handler dismisses it on both success
        // and failure.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        HashMap<String, Object> map = new HashMap<>();
        // A new Message is made for each request and filled by whichever callback fires before it
        // is sent: what 0 for failure, or what 1 with the response text in obj for success.
        final Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.TASK_JYJC_LIST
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
     * It is created without a Looper argument, so handleMessage runs on the thread that
     * constructed the fragment, and the network callbacks make their UI changes through here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On failure it stops the spinner and the refresh and shows a network error toast,
                // leaving the grid unchanged.
                case 0:
                    MyDialogUtils.dismiss(dialog);
                    svNewsList.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    MyDialogUtils.dismiss(dialog);
                    svNewsList.onRefreshComplete();
                    // Malformed JSON or a null data array throws in here and shows a toast. The
                    // grid then keeps its previous entries.
                    try {
                        InspectionTitleBean inspectionTitleBean = new Gson().fromJson((String) msg.obj, InspectionTitleBean.class);
                        // A code of 0 means success; any other code shows the server's msg text
                        // instead and keeps the old grid.
                        if (inspectionTitleBean.getCode() == 0) {
                            if (!inspectionTitleBean.getData().isEmpty()) {
                                // The log runs only when data has at least one element, which
                                // guards the get(0).
                                LogUtil.showLogE("rrr===" + inspectionTitleBean.getData().get(0).getBtnTxt());
                            }
                            // Clears and refills the same list object that was given to the
                            // adapter instead of replacing it, then notifies the adapter so the
                            // grid redraws the new items.
                            list.clear();
                            listInspect.clear();
                            list.addAll(inspectionTitleBean.getData());
                            // getData() is indexed with the same i as list because list was just
                            // filled from it in order; for example, data [A with isChildren "1", B
                            // with "0"] gives listInspect [A].
                            for (int i = 0; i < list.size(); i++) {
                                if ("1".equals(list.get(i).getIsChildren())) {
                                    listInspect.add(inspectionTitleBean.getData().get(i));
                                }
                            }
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
