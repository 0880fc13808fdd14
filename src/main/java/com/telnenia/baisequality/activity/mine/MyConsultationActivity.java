/*
 * Shows a toolbar titled 我的咨询 over a tab strip and a pager of four MyCollectionFragment pages, one
 * per consultation state. init builds one fragment per title and gives it the matching state code.
 * It then hands the fragments and titles to the pager adapter and links the tab strip to the
 * pager.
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

public class MyConsultationActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Order matters: index i here selects both the tab title and the status code chosen in init.
     */
    String[] strings = {"已办结","已回复", "回复中", "待回复"};
    private List<Fragment> listFragment=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybusiness;
    }

    @Override
    protected void init() {
        for (int i = 0; i < strings.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(strings[i]));
            MyCollectionFragment fragment = new MyCollectionFragment();
            int status=0;
            // Mapping by tab index: 0 to 3, 1 to 2, 2 to 5, 3 to 1; status stays 0 for any index
            // beyond 3.
            if(i==0){//已办结
                status=3;
            }else if(i==1){//已回复
                status=2;
            }else if(i==2){//回复中
                status=5;
            }else if(i==3){//待回复
                status=1;
            }
            fragment.status = status;
            listFragment.add(fragment);
        }
        viewPager.setAdapter(new MyFragmentViewPagerAdapterAndTabLayout(getSupportFragmentManager(), listFragment, strings));
        // A limit equal to the page count keeps every fragment attached while swiping, so loaded
        // lists are not rebuilt.
        viewPager.setOffscreenPageLimit(listFragment.size());
        // setupWithViewPager rebuilds the tabs from the pager adapter's titles, replacing the tabs
        // added in the loop.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void download() {

    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("我的咨询");
    }
}
