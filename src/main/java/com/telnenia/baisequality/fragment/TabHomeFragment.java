/*
 * Builds the home tab: a pull-to-refresh page with a picture banner above a list of news items,
 * each of which opens a detail web page. download shows a loading dialog and requests the index
 * list with no filter, then calls getBanner, which requests the same endpoint with isRecommend=1.
 * Both callbacks post a Message to handler: what 1 for the list, what 2 for the banner, and what 0
 * for a failure. handler builds a new list adapter over recommendBeanList, or filters the banner
 * items and passes them to initBanner. A pull gesture runs download and getBanner again; the list
 * and failure branches end the refresh.
 */
package com.telnenia.baisequality.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseFragment;
import com.telnenia.baisequality.bean.IndexBean;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.my_interface.INetCallBack;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.BaseUrl;
import com.telnenia.baisequality.net.NetConnectionUtil;
import com.telnenia.baisequality.utils.GlideImageLoader;
import com.telnenia.baisequality.utils.LogUtil;
import com.telnenia.baisequality.utils.MyUtil;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.CustomListView;
import com.telnenia.baisequality.widget.ToolBarView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class TabHomeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.svNewsList)
    PullToRefreshScrollView svNewsList;
    @BindView(R.id.listView)
    CustomListView listView;
    /**
     * Replaced with a new instance on every successful list reply.
     */
    private CommonAdapter<IndexBean.DataBean> recommendAdapter;
    //---轮播图数据
    @BindView(R.id.banner)
    Banner banner;
    /**
     * bannerList is what banner clicks index into. contentList holds the latest banner reply
     * before it is filtered.
     */
    List<IndexBean.DataBean> bannerList = new ArrayList<>();
    List<IndexBean.DataBean> contentList = new ArrayList<>();
    /**
     * Item clicks index into this list, so it must be the list the current adapter shows. handler
     * reassigns it on each successful reply.
     */
    private List<IndexBean.DataBean> recommendBeanList = new ArrayList<>();

    @Override
    protected void init() {
        toolbar.setTitle("“众包一站式”质量服务平台");
        toolbar.setTitleDrawable();
        toolbar.setBackGone();

    }

    @Override
    protected void initView(View view) {
        // The position indexes recommendBeanList. An item with id 42 opens ApiUrl.H5_HOMEINFO +
        // "id=42".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", ApiUrl.H5_HOMEINFO + "id=" + recommendBeanList.get(position).getId());
                intent.putExtra("title", "详情");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initEvent() {
        // A pull runs the list request and the banner request again.
        svNewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isDownload = true;
                download();
                getBanner();
            }
        });
    }

    private Dialog dialog;

    private boolean isDownload;

    @Override
    protected void download() {
        // Each call builds and shows a new loading dialog and stores it in dialog, so handler can
        // dismiss it when a reply or failure arrives.
        dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
        Map<String, Object> map = new HashMap<>();
        // One Message per request; only the callback that runs fills it and sends it.
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.INDEX_FINDINDEX_ALLINFO, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errCode) {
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
        // The banner request starts without waiting for the list request. Its reply uses what 2,
        // so it never replaces the list and the list reply never replaces it.
        getBanner();
    }

    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        // The filter is sent to the server, and handler still keeps only items whose isRecommend
        // equals "1".
        map.put("isRecommend", "1");
        Message msg = new Message();
        NetConnectionUtil.netRequest(map, ApiUrl.INDEX_FINDINDEX_ALLINFO, mContext, dialog, new INetCallBack() {
            @Override
            public void onFailure(int errCode) {
                msg.what = 0;
                handler.sendMessage(msg);
                isDownload = false;
            }

            @Override
            public void onResponse(String response) {
                msg.what = 2;
                msg.obj = response;
                handler.sendMessage(msg);
                isDownload = false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A failure from either request dismisses the dialog, stops the refresh
                    // spinner, and shows a network-error toast.
                    MyDialogUtils.dismiss(dialog);
                    svNewsList.onRefreshComplete();
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 1:
                    svNewsList.onRefreshComplete();
                    MyDialogUtils.dismiss(dialog);
                    try {
                        // A code of 0 marks success. Any other code shows the server's msg text.
                        IndexBean indexBean = new Gson().fromJson((String) msg.obj, IndexBean.class);
                        if (indexBean.getCode() == 0) {
                            // The first title is logged only for a non-empty list, which keeps
                            // get(0) off an empty one.
                            if (indexBean.getData() != null && !indexBean.getData().isEmpty()) {
                                LogUtil.showLogE("rrr===" + indexBean.getData().get(0).getTitle());
                            }
                            // The old list is cleared and then replaced by the response list (an
                            // empty one when data is null), and a new adapter is built on it each time.
                            recommendBeanList.clear();
                            recommendBeanList = indexBean.getData() != null ? indexBean.getData() : new ArrayList<>();
                            // Rows use item_indexnews3. convert fills each row from its DataBean.
                            recommendAdapter = new CommonAdapter<IndexBean.DataBean>(mContext, recommendBeanList, R.layout.item_indexnews3) {
                                @Override
                                public void convert(ViewHolder holder, int position, IndexBean.DataBean dataBean) {
                                    // A null title shows as an empty string.
                                    holder.setText(R.id.title, dataBean.getTitle() == null ? "" : dataBean.getTitle());
                                    // The second line is origin, two spaces, then the release date
                                    // formatted by MyUtil. Either part becomes empty when null.
                                    holder.setText(R.id.time, (dataBean.getOrigin() == null ? "" : dataBean.getOrigin()) + "  " + (dataBean.getReleaseDate() == null ? "" : (MyUtil.getCurrentY_M_d(dataBean.getReleaseDate()))));
                                    // With a title image, layout_img is hidden and iv_photo4
                                    // shown. A path without the http or https scheme is prefixed
                                    // with BaseUrl.UpFileIP, so "a.jpg" loads from UpFileIP + "a.jpg".
                                    if (!TextUtils.isEmpty(dataBean.getTitleImg())) {
                                        holder.setTextGone(R.id.layout_img);
                                        holder.setTextVisible(R.id.iv_photo4);
                                        if (dataBean.getTitleImg().contains("http://") || dataBean.getTitleImg().contains("https://")) {
                                            Glide.with(mContext).load(dataBean.getTitleImg()).into((ImageView) holder.getConvertView().findViewById(R.id.iv_photo4));
                                        } else {
                                            Glide.with(mContext).load(BaseUrl.UpFileIP + dataBean.getTitleImg()).into((ImageView) holder.getConvertView().findViewById(R.id.iv_photo4));
                                        }
                                    } else {
                                        // Without a title image, only iv_photo4 is hidden.
                                        holder.setTextGone(R.id.iv_photo4);
                                    }
                                }
                            };
                            // Attaching the new adapter replaces whatever the list showed before.
                            listView.setAdapter(recommendAdapter);

                        } else {
                            ToastUtil.show(indexBean.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtil.show("数据异常");
                    }
                    break;
                case 2:
                    try {
                        IndexBean bannerBean = new Gson().fromJson((String) msg.obj, IndexBean.class);
                        if (bannerBean.getCode() == 0) {
                            if (bannerBean.getData() != null && !bannerBean.getData().isEmpty()) {
                                LogUtil.showLogE("rrr轮播图===" + bannerBean.getData().get(0).getTitle());
                            }
                            contentList.clear();
                            // A null data array becomes an empty list, so the loop below runs zero
                            // times and the banner gets no items.
                            contentList = bannerBean.getData() != null ? bannerBean.getData() : new ArrayList<>();
                            List<IndexBean.DataBean> itemList = new ArrayList<>();
                            // Keeps items whose isRecommend is exactly "1". An item with a null
                            // isRecommend throws NullPointerException here, which the catch below
                            // turns into a data-error toast and leaves the banner unchanged.
                            for (int i = 0; i < contentList.size(); i++) {
                                if (contentList.get(i).getIsRecommend().equals("1")) {
                                    itemList.add(contentList.get(i));
                                }
                            }
                            initBanner(itemList);
                        } else {
                            ToastUtil.show(bannerBean.getMsg());
                        }
                    } catch (Exception e) {
                        // A parse or filtering error leaves the banner as it was and shows a
                        // data-error toast.
                        ToastUtil.show("数据异常");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化轮播图，点击时通过url地址打开详情
     */
    public void initBanner(List<IndexBean.DataBean> itemList) {
        // handler has already filtered the items to isRecommend "1", so every kept item passes the
        // check in the loop below. That keeps positions in bannerList, the title list and the
        // image list in step.
        LogUtil.showLogE("初始化轮播");
        // bannerList holds its own copy of the items, which OnBannerClick reads by position. Items
        // without a title image are left out, so it stays in step with the titles and images.
        bannerList.clear();
        for (IndexBean.DataBean item : itemList) {
            if (!TextUtils.isEmpty(item.getTitleImg())) {
                bannerList.add(item);
            }
        }
        //准备数据
        List<String> bannerTitleList = new ArrayList<>();
        List<Object> urlList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            // A title and an image are added for every recommended item.
            if (bannerList.get(i).getIsRecommend().equals("1")) {
                bannerTitleList.add(bannerList.get(i).getTitle());
                if (bannerList.get(i).getTitleImg().contains("http://") || bannerList.get(i).getTitleImg().contains("https://")) {
                    urlList.add(bannerList.get(i).getTitleImg());
                } else {
                    urlList.add(BaseUrl.UpFileIP + bannerList.get(i).getTitleImg());
                }
            }
        }


        //设置banner样式
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(urlList);
        // The titles and images are added in the same loop, so index i in each list describes the
        // same item.
        banner.setBannerTitles(bannerTitleList);
        banner.setBannerAnimation(DefaultTransformer.class);
        // Set again on every initBanner call, replacing the earlier listener.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The position indexes bannerList. The item at that position with id 7 opens
                // ApiUrl.H5_HOMEINFO + "id=7".
                intent.putExtra("url", ApiUrl.H5_HOMEINFO + "id=" + bannerList.get(position).getId());
                intent.putExtra("title", "详情");
                startActivity(intent);
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

}
