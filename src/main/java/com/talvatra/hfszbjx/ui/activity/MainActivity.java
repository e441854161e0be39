/*
 * Hosts the app's two main pages, HomeFragment and CertificateFragment, in a ViewPager, with a
 * RecyclerView navigation strip whose items match the pages by position. switchFragment moves the
 * pager and the strip's selection together, and it runs at startup, when a new intent names a
 * fragment class, and when saved state is restored. The activity also shows ads. On startup it
 * shows an ad and starts a looping ad; it shows another ad when a MediationForegroundCloseEvent
 * arrives on EventBus. The back key is intercepted to show an exit ad and then go to the home
 * screen, so the activity is not finished. The EventBus registration made in initData is undone in
 * onDestroy.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.base.FragmentPagerAdapter;
import com.core.ad.AdAppLooperUtils;
import com.core.ad.AdChaPingUtils;
import com.core.ad.AdKaiPingExitAppUtils;
import com.core.ad.AdSparkUtils;
import com.core.event.MediationForegroundCloseEvent;
import com.core.listener.OnAdKaiPingExitAppListener;
import com.core.utils.AppUtils;
import com.core.utils.HttpUtils;
import com.core.utils.SPUtils;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.base.MFragment;
import com.talvatra.hfszbjx.ui.adapter.HomeTopItemAdapter;
import com.talvatra.hfszbjx.ui.fragment.CertificateFragment;
import com.talvatra.hfszbjx.ui.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MActivity
        implements HomeTopItemAdapter.OnNavigationListener {

    /**
     * Extra key that holds the fragment class passed by start; onNewIntent reads it back to pick a
     * page.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Bundle key for the pager position, saved in onSaveInstanceState and reselected in
     * onRestoreInstanceState.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rv_home_navigation)
    RecyclerView mNavigationView;
    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;

    private HomeTopItemAdapter mNavigationAdapter;
    private FragmentPagerAdapter<MFragment<?>> mPagerAdapter;

    /**
     * The extra carries a fragment class; onNewIntent maps it back to a page position through the
     * pager adapter.
     */
    public static void start(Context context, Class<? extends MFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Registration lets mediationForegroundCloseEvent receive events; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        AdSparkUtils.getInstance().initAdSpark(this);
        mNavigationAdapter = new HomeTopItemAdapter(this);
        // Menu items are added in the same order as the pager's fragments, so position 0 is the
        // home page and position 1 the certificate page in both. A new page must be added to both
        // lists at the same index.
        mNavigationAdapter.addItem(new HomeTopItemAdapter.MenuItem(getString(R.string.prepare_exam),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new HomeTopItemAdapter.MenuItem(getString(R.string.get_certificate),
                ContextCompat.getDrawable(this, R.drawable.home_resource_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(CertificateFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // Selects the first page in both the pager and the strip, so the highlight matches the
        // visible page from the start.
        switchFragment(0);

        // The ad is shown only when the stored flag is on, using the ad id stored next to it.
        if (SPUtils.getInstance(this).getHomeFlashAdShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getHomeFlashAdId());
        }
        AdAppLooperUtils.getInstance(this).appLooperAd();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundCloseEvent(MediationForegroundCloseEvent event) {
        if (SPUtils.getInstance(this).getBackgroundFlashShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getBackgroundFlashAdId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs only when an existing instance receives the intent. If the adapter
        // returns -1 for the class, switchFragment returns early and the current page stays.
        switchFragment(mPagerAdapter.getFragmentIndex((Class) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which falls back to the first page.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * Keeps the pager and the strip's selection in step; -1 stands for "no matching page". The
     * null checks let it run safely before the views or the adapter exist.
     */
    private void switchFragment(int index) {
        if (index == -1) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
        if (mNavigationAdapter != null) {
            mNavigationAdapter.setSelectedPosition(index);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // Moves only the pager; unlike switchFragment, it does not set the adapter's selected
        // position here.
        mViewPager.setCurrentItem(position);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls repeat on every resume, not only on first start.
        AppUtils.getInstance().shuangDianVpn(this);
        HttpUtils.getInstance().adConfig(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaching the adapters and the listener drops the references that the views and the
        // adapter hold back to this activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. Instead of finishing, the activity either shows the exit ad or
        // sends the user to the home screen, so it stays in the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitAppAd();
            return true;
        }
        return false;
    }

    private void exitAppAd() {
        if (SPUtils.getInstance(this).getExitAppAdShow()) {
            // The listener's onAdClose leads to backToDesktop, so the user reaches the home screen
            // only after the ad closes.
            AdKaiPingExitAppUtils mAdKaiPingExitAppUtils = AdKaiPingExitAppUtils.getInstance(new OnAdKaiPingExitAppListener() {
                @Override
                public void onAdClose() {
                    backToDesktop();
                }
            });
            // The exit ad is drawn inside ad_layout with the stored exit ad id.
            mAdKaiPingExitAppUtils.showAd(this, SPUtils.getInstance(this).getExitAppAdId(), ad_layout);
        } else {
            backToDesktop();
        }
    }

    private void backToDesktop() {
        // Clears any exit-ad views so ad_layout is empty when the user comes back to this
        // activity.
        ad_layout.removeAllViews();
        // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher while leaving this task
        // alive in the background.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
