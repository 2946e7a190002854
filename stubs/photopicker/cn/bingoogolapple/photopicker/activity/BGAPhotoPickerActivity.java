// Stands in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, not served): lists the image files
// in the device's picture folders, picks up to maxChooseCount of them and hands back their paths.
// "拍照" is the camera's plain stand-in: it writes a small real JPEG into cameraFileDir and selects it.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class BGAPhotoPickerActivity extends AppCompatActivity {

    static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";

    private final ArrayList<String> mPhotos = new ArrayList<>();
    private ArrayList<String> mSelected;
    private int mMaxChooseCount;
    private File mCameraFileDir;
    private TextView mDone;
    private RecyclerView mGrid;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        /** Where taken photos go; without it the picker offers no camera. */
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        /** Whether image loading pauses while the grid scrolls. */
        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            mIntent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxChooseCount = intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        mSelected = intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        mCameraFileDir = (File) intent.getSerializableExtra(EXTRA_CAMERA_FILE_DIR);
        listImages(mCameraFileDir);
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.addView(BGAPhotoPreviewActivity.barText(this, "图片"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mCameraFileDir != null) {
            TextView camera = BGAPhotoPreviewActivity.barText(this, "拍照");
            camera.setOnClickListener(v -> takePhoto());
            bar.addView(camera);
        }
        mDone = BGAPhotoPreviewActivity.barText(this, "");
        mDone.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected));
            finish();
        });
        bar.addView(mDone);
        root.addView(bar);
        mGrid = new RecyclerView(this);
        mGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mGrid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView image = new AppCompatImageView(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(2, 2, 2, 2);
                cell.addView(image);
                TextView mark = BGAPhotoPreviewActivity.barText(parent.getContext(), "");
                cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout cell = (FrameLayout) holder.itemView;
                ImageView image = (ImageView) cell.getChildAt(0);
                String photo = mPhotos.get(position);
                Glide.with(image).load(photo).into(image);
                int order = mSelected.indexOf(photo);
                ((TextView) cell.getChildAt(1)).setText(order < 0 ? "" : "✔" + (order + 1));
                image.setColorFilter(order < 0 ? 0 : 0x66000000);
                cell.setOnClickListener(v -> toggle(mPhotos.get(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        });
        if (intent.getBooleanExtra(EXTRA_PAUSE_ON_SCROLL, false)) {
            mGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(BGAPhotoPickerActivity.this).resumeRequests();
                    } else {
                        Glide.with(BGAPhotoPickerActivity.this).pauseRequests();
                    }
                }
            });
        }
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    /** Adds the image files under dir, its subfolders included. */
    private void listImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                listImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif")) {
                mPhotos.add(file.getAbsolutePath());
            }
        }
    }

    private void toggle(String photo) {
        if (mSelected.contains(photo)) {
            mSelected.remove(photo);
        } else if (mSelected.size() < mMaxChooseCount) {
            mSelected.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mGrid.getAdapter().notifyDataSetChanged();
        showCount();
    }

    /** The camera's stand-in: a plain grey 640x480 JPEG, listed first and selected. */
    private void takePhoto() {
        if (mSelected.size() >= mMaxChooseCount) {
            Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mCameraFileDir.mkdirs();
        File file = new File(mCameraFileDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            bitmap.recycle();
        }
        mPhotos.add(0, file.getAbsolutePath());
        toggle(file.getAbsolutePath());
    }

    private void showCount() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
    }
}
