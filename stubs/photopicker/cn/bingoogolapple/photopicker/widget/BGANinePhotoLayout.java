// Stands in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, not served): a grid of up to nine
// image URLs, three a row, that tells its Delegate which one was clicked.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Every photo count, a single photo included, goes into the same three-column grid here, whereas
 * the library shows a lone photo as one larger image.
 */
public class BGANinePhotoLayout extends RecyclerView {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private final ArrayList<String> mData = new ArrayList<>();
    private Delegate mDelegate;
    private int mCurrentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setNestedScrollingEnabled(false);
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(squareImage(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                Glide.with(image).load(mData.get(position)).into(image);
                image.setOnClickListener(v -> {
                    mCurrentClickItemPosition = holder.getAdapterPosition();
                    if (mDelegate != null) {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, mCurrentClickItemPosition,
                                mData.get(mCurrentClickItemPosition), mData);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    /** A centre-cropped image as tall as it is wide, with a small gap around it. */
    static ImageView squareImage(Context context) {
        ImageView image = new AppCompatImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int gap = (int) (2 * context.getResources().getDisplayMetrics().density);
        image.setPadding(gap, gap, gap, gap);
        image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return image;
    }

    public void setData(ArrayList<String> photos) {
        mData.clear();
        mData.addAll(photos);
        getAdapter().notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public int getItemCount() {
        return mData.size();
    }

    public String getCurrentClickItem() {
        return mData.get(mCurrentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }
}
