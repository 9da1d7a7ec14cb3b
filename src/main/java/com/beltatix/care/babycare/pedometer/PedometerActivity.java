/*
 * Shows three pedometer pages in a ViewPager and keeps the bottom radio buttons and the pager in
 * step: clicking a button moves the pager, and swiping to a page checks the matching button. Each
 * creation clears the shared MobileInfo.stepList, so the history page cannot reuse an older
 * non-empty list and requests its data again. The view with id save shares today's step count
 * through OnekeyShare. A screenshot is attached only when the history page is showing.
 */
package com.beltatix.care.babycare.pedometer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

import java.util.ArrayList;

public class PedometerActivity extends BaseActivity {
    private RadioButton rg_refresh;
    private RadioButton rg_history;
    private RadioButton rg_set;
    private RadioGroup bottom;
    private ViewPager viewpager;
    /**
     * The order sets the page index: 0 is refresh, 1 is history and 2 is settings. onClick,
     * onPageSelected and the screenshot checks all rely on these fixed indices.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * The save branch writes the screenshot to this path, and showShare later attaches the same
     * path as the share image.
     */
    private String rootPath = Environment.getExternalStorageDirectory() + "/ShouHuBao/jietu.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer);
        // The history fragment fetches from the network only when this list is empty, so clearing
        // it here forces a fresh request on each visit.
        MobileInfo.stepList.clear();
        initView();
        initListener();

    }

    private void initView() {
        initTitle();
        tv_Title.setText("运动记步");
        btn_right.setText("分享");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        rg_refresh = (RadioButton) findViewById(R.id.rg_refresh);
        rg_history = (RadioButton) findViewById(R.id.rg_history);
        rg_set = (RadioButton) findViewById(R.id.rg_set);
        bottom = (RadioGroup) findViewById(R.id.bottom);


        // The add order below must stay refresh, history, settings to match the hard-coded indices
        // used elsewhere.
        PedometerRefresFragment pedometerRefresFragment = new PedometerRefresFragment();
        PedometerHistoryFragment pedometerHistoryFragment = new PedometerHistoryFragment();
        PedometerSetFragment pedometerSetFragment = new PedometerSetFragment();
        fragmentList.add(pedometerRefresFragment);
        fragmentList.add(pedometerHistoryFragment);
        fragmentList.add(pedometerSetFragment);

        // The adapter reads fragmentList directly, so the list must be filled before the adapter
        // is set.
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
    }

    private void initListener() {
        // The activity is the click listener, and onClick maps each button id to a page index.
        rg_refresh.setOnClickListener(this);
        rg_history.setOnClickListener(this);
        rg_set.setOnClickListener(this);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only indices 0 to 2 exist. Checking a button here keeps the bottom bar in sync
                // with swipes and also clears the group's previously checked button.
                if (position == 0) {
                    rg_refresh.setChecked(true);
                } else if (position == 1) {
                    rg_history.setChecked(true);
                } else if (position == 2) {
                    rg_set.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rg_refresh:
                viewpager.setCurrentItem(0);
                break;
            case R.id.rg_history:
                viewpager.setCurrentItem(1);
                break;
            case R.id.rg_set:
                viewpager.setCurrentItem(2);
                break;
            // The screenshot is saved before showShare runs, so the file already exists when
            // showShare sets it as the image path. On pages 0 and 2 no capture is made and no
            // image is attached.
            case R.id.save:
                if (viewpager.getCurrentItem() == 1) {
                    Bitmap Bmp = Util.captureScreen(this);
                    Util.saveFile(Bmp, rootPath);
                }
                showShare();
                break;
        }
    }
    /**
     * A Step of "-1" is shared as 0. For example, Step "-1" gives text ending in 0 steps, while
     * Step "3200" is shared unchanged.
     */
    private void showShare() {
        String mStep = MobileInfo.Step;
        if(MobileInfo.Step.equals("-1")){
            mStep = "0";
        }else{
            mStep = MobileInfo.Step;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("今日步数");
        oks.setTitleUrl("http://www.app-share.example/d.html");
        oks.setText("我今天走了"+ mStep + "步，哦也!");
        oks.setSite("守护宝");
        oks.setSiteUrl("http://www.app-share.example/d.html");
        oks.setSilent(true);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // This uses the same page-1 test as the save branch, so an image path is set only when a
        // screenshot was just written.
        if (viewpager.getCurrentItem() == 1) {
            oks.setImagePath(rootPath);
        }
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.show(mContext);
    }
    /**
     * getItem and getCount both read fragmentList, so the pager shows exactly the fragments added
     * in initView, in that order.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
