/*
 * Lets the user write a post with a title, body text and up to nine photos, then publishes it
 * through the app's network service. Picked photos appear in a sortable grid at once and are then
 * compressed. The compressed paths go into postImgs, which is kept in step with the grid by
 * position through every add, swap, delete and preview edit. To publish with photos, each
 * compressed file is uploaded on its own and resultNum counts the replies. Once every upload has
 * answered, a CreateActionEvent is posted, and its flag tells createAction whether to send the
 * post with the collected URLs.
 */
package com.dalletec.ptego.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.R;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.event.CreateActionEvent;
import com.dalletec.ptego.event.NewsSuccessEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.CreateActionBean;
import com.dalletec.ptego.responseBean.UploadPicBean;
import com.dalletec.ptego.util.FileUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the grid's delegate to track photo edits, and as the compressor's batch callback to
 * receive the compressed files.
 */
public class PostNewsActivity1 extends BaseActivity implements BGASortableNinePhotoLayout.Delegate, FileBatchCallback {
    public final static String TAG = "PostNewsActivity1";
    @BindView(com.dalletec.ptego.R.id.left)
    ImageView left;
    @BindView(com.dalletec.ptego.R.id.post)
    TextView post;
    @BindView(com.dalletec.ptego.R.id.nine)
    BGASortableNinePhotoLayout nine;
    @BindView(com.dalletec.ptego.R.id.title)
    EditText title;
    @BindView(R.id.content)
    EditText content;
    private String[] empty;
    //保存上传成功后返回的所有图片的地址
    private ArrayList<String> resultImg = new ArrayList<>();
    //判定所有上传图片是否成功
    private int resultNum = 0;
    //需要上传的图片list
    private ArrayList<String> postImgs = new ArrayList<>();
    //图片是否均上传成功的标志
    private boolean flag = true;
    //参数设置
    private static final int RC_CHOOSE_PHOTO = 1;

    /**
     * RC_CHOOSE_PHOTO and PRC_PHOTO_PICKER both equal 1. The picker is launched with
     * PRC_PHOTO_PICKER but its result is matched against RC_CHOOSE_PHOTO, so the two values must
     * stay equal.
     */
    private static final int PRC_PHOTO_PICKER = 1;

    /**
     * Request code for the preview screen, which onActivityResult tells apart from the picker's
     * code 1.
     */
    private static final int RC_PHOTO_PREVIEW = 2;

    /**
     * Built when the activity instance is created, with this activity passed to the factory.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true,this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalletec.ptego.R.layout.activity_post_news);

        // Must run before the views below are touched, because it fills the fields annotated with
        // BindView.
        ButterKnife.bind(this);
        left.setVisibility(View.VISIBLE);
        setActivityTitle("发布动态");

        // Caps the grid at nine photos. choicePhotoWrapper uses this cap minus the current count
        // as the picker's limit.
        nine.setMaxItemCount(9);
        nine.setEditable(true);
        nine.setPlusEnable(true);
        // Routes the grid's add, delete, tap and drag callbacks to this activity.
        nine.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @OnClick({com.dalletec.ptego.R.id.left, com.dalletec.ptego.R.id.post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.dalletec.ptego.R.id.left:
                finish();
                break;
            case com.dalletec.ptego.R.id.post:
                //点击发布按扭后初始化一下图片数量和是否均上传成功的标志
                resultNum=0;
                flag=true;
                Log.d(TAG, "onViewClicked: "+postImgs);
                // Only the body is required; an empty title is still sent after trimming.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    showToast("发布内容不能为空！");
                } else {
                    //postImgs就是需要上传的图片集合
                    Log.d(TAG, "postImgs---->"+postImgs);
                    // With no photos the post goes out directly. Otherwise the uploads run first
                    // and createAction sends the post.
                    if (postImgs.size() == 0) {
                        manageRpcCall(appService.createAction("1", title.getText().toString().trim(),content.getText().toString().trim(),empty,""), new NetHandleSubscriber<CreateActionBean>() {
                            @Override
                            public void onSuccess(CreateActionBean response, Pagination pagination) {
                                super.onSuccess(response, pagination);
                                dissmissProDialog();
                                showToast("帖子创建成功~");
                                finish();
                            }

                            @Override
                            public void onApiError(String errorMsg) {
                                super.onApiError(errorMsg);
                                dissmissProDialog();
                            }

                            @Override
                            public void onHttpError(String errorMsg){
                                super.onHttpError(errorMsg);
                                dissmissProDialog();
                            }
                        });
                    } else {
                        // Clears URLs left from an earlier attempt so that a retry does not send
                        // them twice.
                        resultImg.clear();
                        showProDialogMsg("正在发布，请稍后。。。");
                        // Each file gets its own upload call. Replies can arrive in any order, so
                        // resultImg holds the URLs in reply order rather than grid order.
                        for (String path : postImgs) {
                            Log.d(TAG, "需要上传的图片："+postImgs.indexOf(path)+path);
                            File file = new File(path);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            //第一个参数是表单字段名  第二个参数就是文件名
                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                            // Each callback counts one reply, and whichever reply brings resultNum
                            // up to postImgs.size() posts the event. For example, with three
                            // photos where the second fails, the third reply raises the count to 3
                            // and posts CreateActionEvent(false).
                            manageRpcCall(appService.uploadPic(part), new NetHandleSubscriber<UploadPicBean>() {
                                @Override
                                public void onSuccess(UploadPicBean response, Pagination pagination) {
                                    super.onSuccess(response, pagination);
                                    Log.d(TAG, "上传完成的图片："+postImgs.indexOf(path)+response.getUrl());
                                    resultImg.add(response.getUrl());
                                    Log.d(TAG, "resultImg: "+String.valueOf(resultImg));
                                    Log.d(TAG, "resultNum: "+resultNum);
                                    resultNum=resultNum+1;
                                    //保证所有请求都返回
                                    if(resultNum==postImgs.size()){
                                        EventBus.getDefault().post(new CreateActionEvent(flag));
                                    }
                                }

                                @Override
                                public void onApiError(String errorMsg) {
                                    super.onApiError(errorMsg);
                                    //完成一次请求 但是图片上传失败  标志位为false
                                    resultNum=resultNum+1;
                                    flag=false;
                                    // Shows the error together with this photo's path so the user
                                    // can remove it. The count has already advanced, so the event
                                    // still fires once all replies are in.
                                    ShowPicDialogNoQuit(errorMsg+"请删除后重新选择","确定",path);
                                    if(resultNum==postImgs.size()){
                                        EventBus.getDefault().post(new CreateActionEvent(flag));
                                    }
                                }

                                @Override
                                public void onHttpError(String errorMsg){
                                    super.onHttpError(errorMsg);
                                    // Handled like an API error: the reply is counted and the flag
                                    // is cleared.
                                    resultNum=resultNum+1;
                                    flag=false;
                                    ShowPicDialogNoQuit(errorMsg+"请删除后重新选择","确定",path);
                                    if(resultNum==postImgs.size()){
                                        EventBus.getDefault().post(new CreateActionEvent(flag));
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Only a true flag creates the post; on false nothing is sent and the
     * progress dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void createAction(CreateActionEvent event) {
        //先把resultImg转成字符数组
        String[] strings=new String[resultImg.size()];
        for(int i=0;i<resultImg.size();i++){
            strings[i]=resultImg.get(i);
        }
        if (event.flag) {
            // Sends the same type and text fields as the no-photo path, but with the uploaded
            // URLs.
            manageRpcCall(appService.createAction("1", title.getText().toString().trim(),content.getText().toString().trim(),strings,""), new NetHandleSubscriber<CreateActionBean>() {
                @Override
                public void onSuccess(CreateActionBean response, Pagination pagination) {
                    super.onSuccess(response, pagination);
                    dissmissProDialog();
                    // Posts NewsSuccessEvent to other subscribers before this screen closes; the
                    // no-photo path does not post it.
                    EventBus.getDefault().post(new NewsSuccessEvent());
                    showToast("帖子创建成功~");
                    finish();
                }

                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    dissmissProDialog();
                }

                @Override
                public void onHttpError(String errorMsg){
                    super.onHttpError(errorMsg);
                    dissmissProDialog();
                }
            });
        } else {
            dissmissProDialog();
        }
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // Mirrors the grid's drag on postImgs. Moving 0 to 2 in [a, b, c] removes a, leaving [b,
        // c], then inserts it at 2, giving [b, c, a].
        postImgs.add(toPosition, postImgs.remove(fromPosition));
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        Log.d(TAG, "onClickAddNinePhotoItem: ");
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the same index from both lists. The size check skips postImgs when it is empty.
        nine.removeItem(position);
        if(postImgs.size()>0){
            postImgs.remove(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with every grid photo both shown and selected. The user's changes come
        // back under RC_PHOTO_PREVIEW.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(nine.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    private void choicePhotoWrapper() {
        // Both permissions must be granted before the picker opens. PermissionX shows the reason
        // dialog after a denial, and the settings dialog for permissions the user has denied
        // permanently.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "添加图片需要申请存储和相机权限，请您同意必要的权限",
                                "去申请", "取消");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList,
                                "由于您拒绝了添加图片所必需的权限申请，您需要去应用程序设置当中手动开启存储和相机权限",
                                "去开启", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // Camera shots are saved in this folder at the external storage root.
                            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

                            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(PostNewsActivity1.this)
                                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                                    .maxChooseCount(nine.getMaxItemCount() - nine.getItemCount()) // 图片选择张数的最大值
                                    .selectedPhotos(null) // 当前已选中的图片路径集合
                                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                                    .build();
                            startActivityForResult(photoPickerIntent, PRC_PHOTO_PICKER);
                        } else {
                            Toast.makeText(PostNewsActivity1.this, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The originals go into the grid at once, but their compressed copies reach postImgs
            // only later in callback. Until then the grid is longer than postImgs.
            nine.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            Log.d(TAG, "onActivityResult: 得到返回数据");
            // The dialog stays up until callback dismisses it.
            showProDialog();
            //并对图片进行压缩，图片压缩成功后会在callback这个回调里面写自己后面的逻辑
            try {
                //选中的图片进行压缩
                FileUtils.compressPicList(BGAPhotoPickerActivity.getSelectedPhotos(data), PostNewsActivity1.this, this);
            } catch ( IOException e) {
                e.printStackTrace();
                // Routes the failure through callback so that the uncompressed photos are trimmed
                // from the grid and the dialog closes.
                callback(false, null, e);
            }
            //删除逻辑
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // postImgs follows the grid by position, so it keeps the compressed copies of the
            // photos still selected, in their new order.
            ArrayList<String> selected = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            ArrayList<String> kept = new ArrayList<>();
            for (String photo : selected) {
                // Looks each photo up in the grid's current data, so this must run before setData.
                // For example, grid [a, b, c] with postImgs [a', b', c'] and selected [c, a] gives
                // [c', a'].
                kept.add(postImgs.get(nine.getData().indexOf(photo)));
            }
            postImgs.clear();
            postImgs.addAll(kept);
            nine.setData(selected);
        }
    }

    @Override
    public void callback(boolean isSuccess, String[] outfiles, Throwable t) {
        //转换后图片list不为空
        if (isSuccess && outfiles.length > 0) {
            for (int i = 0; i < outfiles.length; i++) {
                // Appended after the earlier paths, at the same end of the list where addMoreData
                // placed the originals in the grid.
                postImgs.add(outfiles[i]);
                Log.d(TAG, "返回来的压缩好的图片地址为：----"+i+"---->"+FileUtils.getFileOrFilesSize(outfiles[i], 3));
                // A size value above 2 from FileUtils with mode 3 only shows a warning. The file
                // stays in postImgs and is still uploaded unless the user deletes it.
                if(FileUtils.getFileOrFilesSize(outfiles[i], 3)>2){
                    ShowPicDialogNoQuit("图片过大，请删除后重新选择","确定",outfiles[i] );
                }
            }
            Log.d(TAG, "postImgs---->"+postImgs);
        } else {
            // Photos without a compressed copy are not uploaded, so they leave the grid too, which
            // keeps the grid and postImgs in step by position.
            while (nine.getItemCount() > postImgs.size()) {
                // For example, with 5 in the grid and 3 in postImgs, index 3 is removed twice,
                // leaving three.
                nine.removeItem(postImgs.size());
            }
        }
        // Closes the dialog opened in onActivityResult on both outcomes.
        dissmissProDialog();
    }

    /**
     * Joins the entries with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty
     * list gives an empty string.
     */
    public static  String arrayToStrWithComma(ArrayList<String> destinationArrayList) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < destinationArrayList.size(); i++) {
            sb.append(destinationArrayList.get(i));
            // Skips the separator after the last entry.
            if (i == destinationArrayList.size() - 1) {
                continue;
            }
            sb.append(",");
        }

        return sb.toString();
    }

}
