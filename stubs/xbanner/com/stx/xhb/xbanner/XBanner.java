// Stands in for XBanner (com.xhb:xbanner, not served): a paging banner, a ViewPager of ImageViews
// that the caller's adapter fills, with optional tip lines and auto play.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    /** Fills the ImageView of one page. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * The interval is fixed here, so every auto-play step waits 3000 ms, whereas the library lets
     * the play time be set by attribute or setter.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mPager;
    private final TextView mTip;
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mModels.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mModels.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    /**
     * XBanner's own XML attributes, such as auto-play time or indicator settings, are ignored here
     * and no indicator dots are drawn, unlike the library, which reads those attributes in its
     * constructor and can show page points.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object model = mModels.get(position);
                if (mAdapter != null) {
                    mAdapter.loadBanner(XBanner.this, model, image, position);
                }
                image.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setBackgroundColor(0x66000000);
        mTip.setPadding(16, 8, 16, 8);
        mTip.setVisibility(GONE);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** One page per model; tips (may be null) is a line of text per page. */
    public void setData(List<?> models, List<String> tips) {
        mModels = models;
        mTips = tips;
        mPager.getAdapter().notifyDataSetChanged();
        showTip(mPager.getCurrentItem());
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter adapter) {
        setmAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
    }

    public void startAutoPlay() {
        removeCallbacks(mAutoPlay);
        postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlay);
    }

    private void showTip(int position) {
        boolean hasTip = mTips != null && position < mTips.size();
        mTip.setVisibility(hasTip ? VISIBLE : GONE);
        if (hasTip) {
            mTip.setText(mTips.get(position));
        }
    }
}
