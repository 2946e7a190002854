/*
 * Shows a web page inside a WebView, taking its URL and screen title from the starting intent's
 * "link" and "title" extras. A WebViewClient keeps navigation inside the same WebView and shows
 * the progress dialog from each page start until that page finishes. Any link whose URL contains
 * "PTE-A" is not navigated to. Instead it goes to showMap, which opens the URL in the full-screen
 * ImagePreview viewer, configured from the boolean fields below. photoPreviewWrapper is a second
 * preview path: it asks for storage permission through PermissionX, then starts a
 * BGAPhotoPreviewActivity for a list of image paths.
 */
package com.dalletec.ptego.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.DalletecApplication;
import com.dalletec.ptego.R;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;

public class GuideInfoActivity extends BaseActivity {
    private static final String TAG = "GuideInfoActivity";
    private static final int PRC_PHOTO_PREVIEW = 1;
    @BindView(R.id.guide_info)
    WebView wv;
    private ImageView left;
    private String link;
    private String title;
    /**
     * These viewer settings are read on every showMap call, so a change takes effect at the next
     * preview; with all flags false the viewer has no click or drag close, no indicator, no close
     * or download button and no error toast.
     */
    ImagePreview.LoadStrategy loadStrategy = ImagePreview.LoadStrategy.AlwaysOrigin;
    boolean enableClickClose = false;
    boolean enableDragClose = false;
    boolean enableUpDragClose = false;
    boolean showIndicator = false;
    boolean showCloseButton = false;
    boolean showDownButton = false;
    boolean showErrorToast = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind and findViewById, because both look up
        // views in the content just set; otherwise wv and left would not be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_info);
        ButterKnife.bind(this);
        left = findViewById(R.id.guide_left_button);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Precondition: the starting intent must carry an extras Bundle, since getExtras() is
        // dereferenced directly; a missing "link" or "title" key yields null rather than an error
        // here.
        link = this.getIntent().getExtras().getString("link");
        title = this.getIntent().getExtras().getString("title");
        setActivityTitle(title);
        // JavaScript is switched on so scripts in the guide pages can run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(false);
        wv.loadUrl(link);
        wv.getSettings().setUseWideViewPort(false);
        wv.getSettings().setBlockNetworkImage(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setUseWideViewPort(false);
        wv.getSettings().setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if it is stale,
        // and only goes to the network when nothing is cached.
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许混合内容（HTTPS 页面中加载 HTTP 资源）
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // This is a plain substring test anywhere in the URL, so a link such as
                // ".../PTE-A/map.png" opens the image viewer, and returning true keeps the WebView
                // from loading it as a page.
                if (url.contains("PTE-A")) {
                    //进入大图页面
                    showMap(url);
                    return true;
                }
                // Other links are loaded into this same WebView instead of being handed to an
                // outside browser; returning true tells the WebView the navigation is already
                // handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This closes the dialog that onPageStarted opens, so each page load shows the
                // progress dialog from its start until it finishes.
                dissmissProDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProDialog();
            }
        });
    }

    private void photoPreviewWrapper(final ArrayList<String> mImgList, final int position) {
        // A null list returns before any permission prompt, so the user is never asked for storage
        // access in that case.
        if (mImgList == null) {
            return;
        }
        String[] perms= {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // PermissionX first shows the explanation dialog for a denied permission that can still be
        // asked again. If the permission is permanently denied, it sends the user toward the app
        // settings instead. The request callback then runs once with the final outcome.
        PermissionX.init(this)
                .permissions(perms)
                .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                        scope.showRequestReasonDialog(deniedList, "图片预览需要申请存储权限访问设备上的照片", "去申请")
                )
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, "由于您拒绝了图片预览所必需的申请，您需要去应用程序设置当中手动开启存储权限", "去开启")
                )
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(DalletecApplication.getContext());
                        // A single path uses previewPhoto, and position is ignored. With two or
                        // more paths, the preview opens at position, for example index 2 of five
                        // images.
                        if (mImgList.size() == 1) {
                            photoPreviewIntentBuilder.previewPhoto(mImgList.get(0));
                        } else if (mImgList.size() > 1) {
                            photoPreviewIntentBuilder.previewPhotos(mImgList).currentPosition(position);
                        }

                        startActivity(photoPreviewIntentBuilder.build());
                    } else {
                        // The toast lists the permissions that were refused, so nothing opens when
                        // any permission is missing.
                        Toast.makeText(this, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void rightButton_click(View v) {
    }

    public void showMap(String imagePath) {
        // Opens the viewer on one image (index 0), using the flags above and the close, download
        // and error icons. The zoom transition is set to 300 ms.
        ImagePreview
                .getInstance()
                .setContext(this)
                .setIndex(0)
                .setImage(imagePath)
                .setLoadStrategy(loadStrategy)
                .setFolderName("BigImageView")
                .setZoomTransitionDuration(300)
                .setShowErrorToast(showErrorToast)
                .setEnableClickClose(enableClickClose)
                .setEnableDragClose(enableDragClose)
                .setShowCloseButton(showCloseButton)
                .setCloseIconResId(R.drawable.ic_action_close)
                .setShowDownButton(showDownButton)
                .setDownIconResId(R.drawable.icon_download_new)
                .setShowIndicator(showIndicator)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                    @Override
                    public void progress(View progressLayout, int progress) {
                        Log.d(TAG, "progress: " + progress);
                        // The PROGRESS_THEME_CIRCLE_TEXT layout must contain the sh_progress_view
                        // and sh_progress_text views, because both are dereferenced without a null
                        // check.
                        ProgressBar progressBar = progressLayout.findViewById(R.id.sh_progress_view);
                        TextView tv = progressLayout.findViewById(R.id.sh_progress_text);
                        // The same integer drives the bar and the label, so a progress of 42 sets
                        // the bar to 42 and shows "42%".
                        progressBar.setProgress(progress);
                        tv.setText(progress + "%");
                    }

                    @Override
                    public void finish(View progressLayout) {
                        // Only logged; hiding the progress layout is left to the library.
                        Log.d(TAG, "finish: ");
                    }
                })
                .start();  // 开启预览
    }
}
