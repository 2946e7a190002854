/*
 * Shows a three-image intro carousel in an XBanner, loading each drawable id through Glide. The
 * start button is visible only on the last page, and tapping it stores first_open as false and
 * opens MainActivity with extra select set to "1". If building the banner throws, the same flag is
 * stored and MainActivity opens without the extra. Auto-play runs between onResume and onStop, and
 * onPause also stores the flag and finishes, so any way of leaving this screen ends the guide.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalletec.ptego.MainActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.util.SharedPreferencesUtil;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    
    @BindView(R.id.banner_1)
    XBanner mBannerNet;
    @BindView(R.id.start_button)
    Button startButton;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Holds the drawable resource ids as Objects for setData, and the adapter lambda casts
        // each one back to Integer for Glide.
        List<Object> mList = new ArrayList<>();
        try {
            mList.add(R.mipmap.help1);
            mList.add(R.mipmap.help2);
            mList.add(R.mipmap.help3);
            mBannerNet.setData(mList, null);
            mBannerNet.setmAdapter((banner, model, view, position) ->
                    Glide.with(GuideActivity.this).load((Integer) mList.get(position)).into((ImageView) view)
            );
            mBannerNet.setOnItemClickListener((banner, model, view, position) -> {

            });
            
            mBannerNet.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                
                }
            
                @Override
                public void onPageSelected(int position) {
                    // Position 2 is the third and last page. Leaving it hides the button again.
                    if (position == 2) {
                        startButton.setVisibility(View.VISIBLE);
                        // Each time page 2 is selected the listener is set again, which replaces
                        // the earlier one.
                        startButton.setOnClickListener(view -> {
                            SharedPreferencesUtil.setBoolean(GuideActivity.this, "first_open", false);
                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            intent.putExtra("select", "1");
                            startActivity(intent);
                            GuideActivity.this.finish();
                        });
                    } else {
                        startButton.setVisibility(View.GONE);
                    }
                }
            
                @Override
                public void onPageScrollStateChanged(int i) {
                
                }
            });
        } catch (Exception e) {
            SharedPreferencesUtil.setBoolean(GuideActivity.this, "first_open", false);
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerNet != null) {
            mBannerNet.startAutoPlay();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (mBannerNet != null) {
            mBannerNet.stopAutoPlay();
        }
    }
    
    /**
     * Finishing on pause means the guide is never shown again after the user leaves it, for
     * example by switching apps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferencesUtil.setBoolean(GuideActivity.this, "first_open", false);
        finish();

    }
}
