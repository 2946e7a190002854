// Stands in for BigImageViewPager (cc.shinichi.library, not served): the options of a full-screen
// image preview, set in a chain, and start(), which opens ImagePreviewActivity with them.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnOriginProgressListener;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Accessors(chain = true)
public class ImagePreview {

    /** A round progress bar with the percentage in text: ids sh_progress_view and sh_progress_text. */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = R.layout.sh_default_progress_layout;

    public enum LoadStrategy {
        /** Always load the original image. */
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    @Setter private Context context;
    @Setter private int index;
    @Setter private String image;
    @Setter private LoadStrategy loadStrategy = LoadStrategy.AlwaysOrigin;
    /** The folder under Pictures the download button saves into. */
    @Setter private String folderName;
    @Setter private int zoomTransitionDuration;
    @Setter private boolean showErrorToast;
    @Setter private boolean enableClickClose;
    @Setter private boolean enableDragClose;
    @Setter private boolean showCloseButton;
    @Setter @DrawableRes private int closeIconResId;
    @Setter private boolean showDownButton;
    @Setter @DrawableRes private int downIconResId;
    @Setter private boolean showIndicator;
    @Setter @DrawableRes private int errorPlaceHolder;
    @LayoutRes private int progressLayoutId;
    private OnOriginProgressListener progressListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setProgressLayoutId(@LayoutRes int progressLayoutId, OnOriginProgressListener listener) {
        this.progressLayoutId = progressLayoutId;
        this.progressListener = listener;
        return this;
    }

    public void start() {
        context.startActivity(new Intent(context, ImagePreviewActivity.class));
    }
}
