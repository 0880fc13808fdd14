/*
 * Shows the user's business items as four swipeable pages under a tab bar, one page per processing
 * state. The init hook builds one MyNewsCollectionFragment per label in strings and sets its
 * status code. It then hands the fragments and labels to a pager adapter and links the TabLayout
 * to the ViewPager. The other BaseActivity hooks supply the layout and toolbar title or do
 * nothing.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.MyFragmentViewPagerAdapterAndTabLayout;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.widget.ToolBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业务
 */

public class MyBusinessActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Label order fixes the status code each page gets in init: index 0 gets 1, index 1 gets 2,
     * index 2 gets 3 and index 3 gets -1. Reordering the labels without changing the chain below
     * swaps which list each tab shows.
     */
    String[] strings = {"待受理", "已受理", "已办结", "拒绝受理"};
    private List<Fragment> listFragment = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybusiness;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("我的业务");
    }

    @Override
    protected void init() {
        //初始化TabLayout标签页
        for (int i = 0; i < strings.length; i++) {
            tabLayout.addTab(
                    tabLayout.newTab()
                            .setText(strings[i])
            );
            //添加切换的四个fragment
            MyNewsCollectionFragment myNewsCollectionFragment = new MyNewsCollectionFragment();
            // The value stays 0 only if strings grows past four entries, since the chain below
            // covers indexes 0 to 3.
            int status = 0;
            if (i == 0) {
                //待受理
                status = 1;
            } else if (i == 1) {
                //已受理
                status = 2;
            } else if (i == 2) {
                //已办结
                status = 3;
            } else if (i == 3) {
                //拒绝受理
                status = -1;
            }
            myNewsCollectionFragment.status = status;
            listFragment.add(myNewsCollectionFragment);
        }
        MyFragmentViewPagerAdapterAndTabLayout myFragmentViewPagerAdapterAndTabLayout = new MyFragmentViewPagerAdapterAndTabLayout(getSupportFragmentManager(), listFragment,
                strings);
        viewPager.setAdapter(myFragmentViewPagerAdapterAndTabLayout);
        // With the limit equal to the page count (4), all pages stay attached, so swiping between
        // tabs does not recreate any fragment.
        viewPager.setOffscreenPageLimit(listFragment.size());

        // Linking comes last, after the adapter is set, so that tab selection and page swipes
        // drive each other.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void download() {

    }

    @Override
    protected void initEvent() {

    }

}
