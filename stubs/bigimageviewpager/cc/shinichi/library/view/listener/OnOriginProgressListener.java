// Stands in for BigImageViewPager (cc.shinichi.library, not served): told about the loading of the
// original image, with the progress layout the preview shows over it.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View parentView);
}
