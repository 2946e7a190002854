// Stands in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, not served): previews photos with
// a mark to select or drop each one (up to maxChooseCount) and hands back the selection.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";

    private ArrayList<String> mSelected;
    private int mMaxChooseCount;
    private TextView mCheck;
    private TextView mDone;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, new ArrayList<>(photos));
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, new ArrayList<>(photos));
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        /** The camera stand-in never opens this preview, so the flag changes nothing here. */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The selection after previewing; the result is set from the start, so going back hands it on too. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void initBar(LinearLayout bar) {
        mSelected = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
        mMaxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        mCheck = barText(this, "");
        mCheck.setOnClickListener(v -> toggle(mPhotos.get(mPager.getCurrentItem())));
        mDone = barText(this, "");
        mDone.setOnClickListener(v -> finish());
        bar.addView(mCheck);
        bar.addView(mDone);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, mSelected));
    }

    private void toggle(String photo) {
        if (mSelected.contains(photo)) {
            mSelected.remove(photo);
        } else if (mSelected.size() < mMaxChooseCount) {
            mSelected.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        onPhotoChanged(mPager.getCurrentItem());
    }

    @Override
    protected void onPhotoChanged(int position) {
        super.onPhotoChanged(position);
        mCheck.setText(!mPhotos.isEmpty() && mSelected.contains(mPhotos.get(position)) ? "☑ 已选" : "☐ 选择");
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
    }
}
