// Stands in for BigImageViewPager (cc.shinichi.library, not served): the full-screen preview of the
// image ImagePreview was given, loaded with Glide, with the options the caller set.
package cc.shinichi.library.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnOriginProgressListener;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePreview mPreview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = ImagePreview.getInstance();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View progress = mPreview.getProgressLayoutId() == 0 ? null
                : getLayoutInflater().inflate(mPreview.getProgressLayoutId(), root, false);
        if (progress != null) {
            root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (mPreview.isShowIndicator()) {
            TextView indicator = new TextView(this);
            indicator.setTextColor(Color.WHITE);
            // In this stub the indicator always reads index+1 over 1, because only one image is
            // held; BigImageViewPager pages through an image list and counts all of its images.
            indicator.setText((mPreview.getIndex() + 1) + "/1");
            root.addView(indicator, corner(Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (mPreview.isShowCloseButton()) {
            root.addView(button(mPreview.getCloseIconResId(), v -> finish()), corner(Gravity.TOP | Gravity.START));
        }
        if (mPreview.isShowDownButton()) {
            root.addView(button(mPreview.getDownIconResId(), v -> download()), corner(Gravity.BOTTOM | Gravity.END));
        }
        if (mPreview.isEnableClickClose()) {
            image.setOnClickListener(v -> finish());
        }
        if (mPreview.isEnableDragClose()) {
            dragToClose(image);
        }
        setContentView(root);
        image.setAlpha(0f);
        image.animate().alpha(1f).setDuration(mPreview.getZoomTransitionDuration());
        OnOriginProgressListener listener = mPreview.getProgressListener();
        if (listener != null && progress != null) {
            // This stub reports progress only as 0 here and as 100 once the image is ready, with
            // no steps between; the library reports the original image's download progress as it
            // goes.
            listener.progress(progress, 0);
        }
        Glide.with(this).load(mPreview.getImage()).error(mPreview.getErrorPlaceHolder())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        if (mPreview.isShowErrorToast()) {
                            Toast.makeText(ImagePreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            if (listener != null) {
                                listener.progress(progress, 100);
                                listener.finish(progress);
                            }
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(image);
    }

    private FrameLayout.LayoutParams corner(int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private ImageView button(int iconResId, View.OnClickListener onClick) {
        ImageView button = new ImageView(this);
        button.setImageResource(iconResId);
        button.setOnClickListener(onClick);
        return button;
    }

    /** Dragging the image up or down by a quarter of its height closes the preview; less springs back. */
    @SuppressLint("ClickableViewAccessibility")
    private void dragToClose(ImageView image) {
        float[] downY = new float[1];
        image.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY[0] = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationY(event.getRawY() - downY[0]);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moved = Math.abs(v.getTranslationY());
                    if (moved > v.getHeight() / 4f) {
                        finish();
                    } else {
                        v.animate().translationY(0f);
                        if (moved < 10 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            v.performClick();
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /** Saves the original image file into Pictures/<folder name>. */
    private void download() {
        String url = mPreview.getImage();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mPreview.getFolderName());
        new Thread(() -> {
            try {
                File source = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                dir.mkdirs();
                File target = new File(dir, Uri.parse(url).getLastPathSegment());
                try (BufferedSink sink = Okio.buffer(Okio.sink(target)); Source in = Okio.source(source)) {
                    sink.writeAll(in);
                }
                runOnUiThread(() -> Toast.makeText(this, "图片已保存至" + target.getAbsolutePath(), Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
