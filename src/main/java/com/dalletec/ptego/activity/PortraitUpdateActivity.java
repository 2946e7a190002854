/*
 * Lets the user choose a new avatar from the camera or the album, previews it, then uploads it and
 * records it as the user's avatar. Each pick builds a new TakePictureManager; its success callback
 * stores the picture path in fileUrl and shows the image. The top-right button sends that file as
 * multipart part "file" to uploadPic, and the returned URL goes to modifyAvatar, which on success
 * saves the avatar under "head" and closes the screen. Activity and permission results are
 * forwarded to the latest manager, so that field must be set before the picker answers. The first
 * preview comes from the "head" value saved at login.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ModifyUserDetailBean;
import com.dalletec.ptego.responseBean.UploadPicBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.util.TakePictureManager;
import com.dalletec.ptego.widget.RoundAngleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description: 头像修改
 */
public class PortraitUpdateActivity extends BaseActivity {

    public static final String TAG = "PortraitUpdateActivity";

    @BindView(R.id.btn_update_camera)
    Button btn_update_camera;
    @BindView(R.id.btn_update_photo)
    Button btn_update_photo;
    @BindView(R.id.riv_update_portrait)
    RoundAngleImageView riv_update_portrait;

    @BindView(R.id.ib_frame_common_top_rightButton)
    AppCompatButton ib_frame_common_top_rightButton;
    @BindView(R.id.left)
    ImageView left;

    private TakePictureManager takePictureManager;
    private ArrayList<String> postImgs = new ArrayList<>();

    /**
     * Built with true, where the login screen's service passes false.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    /**
     * Stays null until a pick succeeds; the upload case tests it with TextUtils.isEmpty, which
     * treats null and "" the same.
     */
    private String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_update);
        ButterKnife.bind(this);
        setActivityTitle("头像");
        setRightButtonText("修改");
        // Shows the back arrow whose click reaches the finish case in onViewClicked.
        left.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_touxiang).error(R.mipmap.default_touxiang);
        // Placeholder and error images are both the default picture, so a missing "head" value or
        // a failed load still shows it.
        Glide.with(this).load(SharedPreferencesHelper.getInstance(this).getStringValue("head")).apply(options).into(riv_update_portrait);

    }

    /**
     * 拍照
     */
    protected void getImageFromCamera() {
        // A fresh manager replaces any earlier one, so only this request's result is forwarded
        // from onActivityResult.
        takePictureManager = new TakePictureManager(PortraitUpdateActivity.this);
        // The camera path passes 1, 3 where the album path passes 1, 1; the last two values are
        // the same.
        takePictureManager.setTailor(1, 3, 350, 350);
        takePictureManager.startTakeWayByCarema();
        // onActivityResult runs only after this click handler returns, so setting the listener
        // after the start call still catches the result.
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

            @Override
            public void successful(boolean flag, File outFile, Uri completeUri) {
                // The upload reads this path, while the preview below loads outFile directly.
                fileUrl = completeUri.getPath();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.default_touxiang).error(R.mipmap.default_touxiang);
                Glide.with(PortraitUpdateActivity.this).load(outFile).apply(options).into(riv_update_portrait);
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermission) {
                // Only logs; fileUrl keeps any earlier successful pick, so that image can still be
                // uploaded.
                Log.e("==w", deniedPermission.toString());
            }

        });
    }

    @Override
    public void rightButton_click(View v) {

    }

    @OnClick({R.id.btn_update_photo, R.id.btn_update_camera, R.id.ib_frame_common_top_rightButton, R.id.left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_update_photo:
                takePictureManager = new TakePictureManager(PortraitUpdateActivity.this);
                takePictureManager.setTailor(1, 1, 350, 350);
                takePictureManager.startTakeWayByAlbum();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                    @Override
                    public void successful(boolean flag, File outFile, Uri completeUri) {
                        fileUrl = completeUri.getPath();
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.default_touxiang).error(R.mipmap.default_touxiang);
                        Glide.with(PortraitUpdateActivity.this).load(outFile).apply(options).into(riv_update_portrait);
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermission) {

                    }
                });
                break;
            case R.id.btn_update_camera:
                getImageFromCamera();
                break;
            case R.id.ib_frame_common_top_rightButton:
                // With no successful pick, fileUrl is null, isEmpty is true, and the user gets the
                // prompt instead of a request.
                if (!TextUtils.isEmpty(fileUrl)) {
                    //创建File对象，用于存储要上传的文件
                    File file = new File(fileUrl);
                    // The whole file becomes the body; the form part is named "file" and carries
                    // the file's own name.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    manageRpcCall(appService.uploadPic(body), new NetHandleSubscriber<UploadPicBean>() {
                        @Override
                        public void onSuccess(UploadPicBean result, Pagination pagination) {
                            super.onSuccess(result, pagination);
                            Log.d(TAG, "onSuccess: " + result.getUrl());
                            // The avatar is changed only after the upload succeeds; on an upload
                            // error nothing further is sent.
                            modifyAvatar(result.getUrl());
                        }

                        @Override
                        public void onApiError(String message) {
                            super.onApiError(message);
                        }

                        @Override
                        public void onHttpError(String message) {
                            super.onHttpError(message);
                        }
                    });
                } else {
                    showToast("请先选择头像再修改哦~");
                }


                break;
            // Leaves without uploading, so an image that was picked but not saved is dropped.
            case R.id.left://点击左上角的返回按钮触发
                finish();
                break;
            default:
                break;
        }
    }

    private void modifyAvatar(String avatar) {
        manageRpcCall(appService.modifyUserAvatar(avatar), new NetHandleSubscriber<ModifyUserDetailBean>() {
            @Override
            public void onSuccess(ModifyUserDetailBean result, Pagination pagination) {
                super.onSuccess(result, pagination);
                Log.d(TAG, "onSuccess: " + result.getAvatar());
                // Saving the server's returned avatar under "head" means the next opening of this
                // screen shows it as the starting preview.
                SharedPreferencesHelper.getInstance(PortraitUpdateActivity.this).putStringValue("head",result.getAvatar());
                finish();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }

    /**
     * 将结果转交给TakePictureManager处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the base class first, then to the picture manager.
        super.onActivityResult(requestCode, resultCode, data);
        // A screen the system recreated meanwhile has no manager: its picture request is gone.
        if (takePictureManager == null) return;
        takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same guard as for activity results: without a manager there is no request waiting for
        // these permissions.
        if (takePictureManager == null) return;
        takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
