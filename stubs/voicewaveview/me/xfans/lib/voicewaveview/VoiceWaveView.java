// Stands in for VoiceWaveView (com.github.xfans:VoiceWaveView, not served): a row of bars, heights in
// percent of the view's height, the body bars swaying from start() on.
package me.xfans.lib.voicewaveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceWaveView extends View {

    private final List<Integer> mHeader = new ArrayList<>();
    private final List<Integer> mBody = new ArrayList<>();
    private final List<Integer> mFooter = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineSpace;
    private ValueAnimator mAnimator;
    private float mPhase;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF3A8EF6);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mLineSpace = 6 * density;
    }

    public void addHeader(int height) {
        mHeader.add(height);
        invalidate();
    }

    public void addBody(int height) {
        mBody.add(height);
        invalidate();
    }

    public void addFooter(int height) {
        mFooter.add(height);
        invalidate();
    }

    /** Sways the body bars until the view leaves the window. */
    public void start() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mHeader.size() + mBody.size() + mFooter.size();
        float x = (getWidth() - (count - 1) * mLineSpace) / 2;
        float centerY = getHeight() / 2f;
        int i = 0;
        for (List<Integer> bars : Arrays.asList(mHeader, mBody, mFooter)) {
            for (int j = 0; j < bars.size(); j++, i++) {
                float scale = bars == mBody && mAnimator != null ? 0.6f + 0.4f * (float) Math.sin(mPhase + j) : 1f;
                float half = getHeight() * bars.get(j) / 200f * scale;
                canvas.drawLine(x + i * mLineSpace, centerY - half, x + i * mLineSpace, centerY + half, mPaint);
            }
        }
    }
}
