/*
 * Shows images loaded by Glide from a list of strings and opens a full-screen preview when one is
 * tapped. A tap first asks for write access to external storage through PermissionX. If the user
 * refuses, it either explains the reason or points to the app settings, and the preview starts
 * only when access is granted. The adapter keeps the list it was given, so addAll changes the
 * caller's list too. The context must be an AppCompatActivity for the permission request to work.
 */
package com.dalletec.ptego.adapter;

import android.Manifest;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.DalletecApplication;
import com.dalletec.ptego.R;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public static final String TAG = "ImageAdapter";
    private ArrayList<String> mImgList;
    private Context mContext;

    // 自定义 RecyclerView.ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.nine)
        ImageView nine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Appends to the shared list without notifying the adapter; the caller must call a notify
     * method for the new images to appear.
     */
    public void addAll(List<String> data) {
        this.mImgList.addAll(data);
    }

    public ImageAdapter(ArrayList<String> imgList, Context context) {
        mImgList = imgList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_nine,parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //将数据绑定到控件上
        Log.d(TAG, "onBindViewHolder: " + mImgList.get(position));
        // The same placeholder image is shown while an image loads and when loading fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.noimg_450).error(R.mipmap.noimg_450);
        Glide.with(mContext).load(mImgList.get(position)).apply(options).into(holder.nine);
        // The listener passes the whole list and the tapped position, so the preview can open at
        // that image.
        holder.nine.setOnClickListener(view->{
            photoPreviewWrapper(mImgList, position);
        });
    }

    @Override
    public int getItemCount() {
        //返回Item项目的个数
        return mImgList.size();
    }

    /**
     * Returns at once for a null list. The parameter shadows the field, and callers pass the field
     * itself.
     */
    private void photoPreviewWrapper(ArrayList<String> mImgList, int position) {
        if (mImgList == null) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The cast throws a ClassCastException if the adapter was built with a context that is not
        // an AppCompatActivity.
        PermissionX.init((AppCompatActivity) mContext)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "图片预览需要申请存储权限访问设备上的照片", "去申请", "取消");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "由于您拒绝了图片预览所必需的申请，您需要去应用程序设置当中手动开启存储权限", "去开启", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // 预览图片
                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(DalletecApplication.getContext());
                            // One image uses the single-photo preview; more than one uses the list
                            // preview opened at the tapped index. Example: tapping position 2 of 5
                            // opens on the third image. An empty list adds no photo to the
                            // builder.
                            if (mImgList.size() == 1) {
                                // 当预览图片只有1张时
                                photoPreviewIntentBuilder.previewPhoto(mImgList.get(0));
                            } else if (mImgList.size() > 1) {
                                // 当预览图片超过1张时
                                photoPreviewIntentBuilder.previewPhotos(mImgList)
                                        .currentPosition(position); // 当前预览图片的索引
                            }
                            mContext.startActivity(photoPreviewIntentBuilder.build());
                        } else {
                            // On refusal, a short toast lists the denied permissions and no
                            // preview starts.
                            Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
