/*
 * Shows the home screen: a navigation strip of two subject tabs above a ViewPager that holds one
 * SubjectFragment per tab, plus an about entry. initData builds the tab adapter and the page
 * adapter in matching order, so tab index i and page index i refer to the same subject. It then
 * selects index 0 in both. Tapping a tab moves the pager through onNavigationItemSelected.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.base.FragmentPagerAdapter;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.base.MFragment;
import com.talvatra.hfszbjx.base.TitleBarFragment;
import com.talvatra.hfszbjx.ui.activity.AboutUsActivity;
import com.talvatra.hfszbjx.ui.adapter.HomeTopItemAdapter;

/**
 * 类描述 ：主页
 */
public class HomeFragment extends TitleBarFragment<MActivity> implements HomeTopItemAdapter.OnNavigationListener  {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.rv_home_navigation)
    RecyclerView mNavigationView;
    @BindView(R.id.rl_about)
    RelativeLayout rl_about;

    private HomeTopItemAdapter adapter;
    private FragmentPagerAdapter<MFragment<?>> mPagerAdapter;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        setOnClickListener(rl_about);
        // The two menu items are added in the same order as the two pages below, so adding or
        // reordering one list without the other would make a tab open the wrong page.
        adapter = new HomeTopItemAdapter(getContext());
        adapter.addItem(new HomeTopItemAdapter.MenuItem(getString(R.string.subject1), ContextCompat.getDrawable(getContext(),R.drawable.home_top_selector)));
        adapter.addItem(new HomeTopItemAdapter.MenuItem(getString(R.string.subject4), ContextCompat.getDrawable(getContext(),R.drawable.home_top_selector)));
        adapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(adapter);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The first argument picks the subject whose data each page shows (k1 and k4, matching the
        // subject1 and subject4 tabs), and both pages use question type 1.
        mPagerAdapter.addFragment(SubjectFragment.newInstance("k1","1"));
        mPagerAdapter.addFragment(SubjectFragment.newInstance("k4","1"));

        mViewPager.setAdapter(mPagerAdapter);
        switchFragment(0);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == rl_about) {
            AboutUsActivity.start(getContext());
        }
    }

    private void switchFragment(int position) {
        // A position of -1 is ignored, and the null checks let this run even before the views or
        // the adapter are set.
        if (position == -1) {
            return;
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }

        if(adapter!=null){
            adapter.setSelectedPosition(position);
        }
    }


    @Override
    public boolean onNavigationItemSelected(int position) {
        // Moves the pager to the tapped tab's page and returns true for every position.
        mViewPager.setCurrentItem(position);
        return true;
    }
}
