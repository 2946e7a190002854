// Stands in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, not served): the image view the
// app's avatars load into with Glide.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BGAImageView extends AppCompatImageView {

    public BGAImageView(Context context) {
        super(context);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
