/*
 * Hosts the four main screens in a ViewPager driven by a bottom RadioGroup and keeps the two in
 * step both ways: checking a button moves the pager, and swiping checks the matching button.
 * onCreate reads the "select" extra and builds the views. onPostCreate then picks the opening tab
 * from that extra, so initView must run before it. A sticky SelectCommunityEvent moves the screen
 * to the community page, and back must be pressed twice to leave.
 */
package com.dalletec.ptego;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalletec.ptego.event.SelectCommunityEvent;
import com.dalletec.ptego.fragment.CommunityFragment;
import com.dalletec.ptego.fragment.GuideFragment;
import com.dalletec.ptego.fragment.IndexFragment;
import com.dalletec.ptego.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {
    public ViewPager vp;
    public RadioGroup radioGroup;
    /**
     * Fixed page order; the indexes 0 to 3 used in switchFragment and onPageSelected must match
     * it.
     */
    private List<Fragment> list;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mPreClickTime;
    private String select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        select = extras.getString("select");
        CheckUpdateManager.getUpdateManager(this).checkUpdate();
        initView();
    }

    private void initView() {
        this.radioGroup = (RadioGroup) findViewById(R.id.bottom_layout);
        // The listener is set before any button is checked, so the first check in onPostCreate
        // already moves the pager.
        this.radioGroup.setOnCheckedChangeListener((group, checkedId) -> switchFragment(checkedId));
        this.list = new ArrayList<>();
        this.list.add(new IndexFragment());
        this.list.add(new GuideFragment());
        this.list.add(new CommunityFragment());
        this.list.add(new ProfileFragment());
        this.vp = (ViewPager) findViewById(R.id.viewpager);
        this.vp.addOnPageChangeListener(new MainOnPageChangeListener());
        // getItem hands out the prebuilt fragments from list by position rather than creating new
        // ones.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
        };
        this.vp.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Any value of select other than "2" opens on the tab_zixun page.
        if (select.equals("2")) {
            radioGroup.check(R.id.tab_zhibo);
        } else {
            radioGroup.check(R.id.tab_zixun);
        }
        // After the opening tab, so that a community selection posted before this screen wins.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pages change without animation; tab_zixun and any id not listed here show page 0.
     */
    private final void switchFragment(int checkedId) {
        switch (checkedId) {
            case R.id.tab_weike:
                this.vp.setCurrentItem(1, false);
                return;
            case R.id.tab_wode:
                this.vp.setCurrentItem(3, false);
                return;
            case R.id.tab_zhibo:
                this.vp.setCurrentItem(2, false);
                return;
            default:
                this.vp.setCurrentItem(0, false);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered as soon
     * as onPostCreate registers, on the main thread, after the radio group exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectCommunity(SelectCommunityEvent event) {
        radioGroup.check(R.id.tab_zhibo);
    }

    class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checking a button here calls switchFragment again, but for the page already shown;
            // RadioGroup ignores a check of the button already checked, so the loop stops.
            switch (position) {
                case 1:
                    radioGroup.check(R.id.tab_weike);
                    break;
                case 2:
                    radioGroup.check(R.id.tab_zhibo);
                    break;
                case 3:
                    radioGroup.check(R.id.tab_wode);
                    break;
                default:
                    radioGroup.check(R.id.tab_zixun);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // Back must be pressed twice within two seconds to leave.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 0 ms and 1500 ms leave on the second press, while a second
            // press at 2500 ms only shows the toast again and restarts the two-second window.
            if ((System.currentTimeMillis() - mPreClickTime) > 2 * 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mPreClickTime = System.currentTimeMillis();
                return true;
            } else {
                // Handing the press to the superclass applies the default back behaviour.
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
