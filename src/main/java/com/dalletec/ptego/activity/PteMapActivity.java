/*
 * Shows a single map image once write-storage permission is granted. onCreate calls
 * checkPerMission, which does one of two things: if write access is missing, it requests both
 * storage permissions and re-runs itself every second through the shared handler; once write
 * access is granted, it calls downloadMap. downloadMap reuses a cached file or fetches mMapUrl
 * with OkHttp on a worker thread. It writes the body to that file and posts SeePng to the main
 * thread.
 */
package com.dalletec.ptego.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.RetrofitFactory;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Shows an image fetched from mMapUrl and cached in the app cache directory. Tapping the left view
 * closes the screen.
 */
public class PteMapActivity extends BaseActivity {
    public static final String TAG = "PteMapActivity";
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.pngView)
    ImageView pngView;
    /**
     * The Retrofit base URL with a relative path appended by plain string concatenation, so the
     * base URL needs a trailing slash for the two to join into one path.
     */
    private String mMapUrl = RetrofitFactory.baseUrl() + "files/PTE-A-map.png";
    private String cachePath = "";
    private String mapFileName = "error";
    private boolean mLoadComplete = false;
    /**
     * Created lazily by whichever path needs it first and, in each shown path, bound to the main
     * looper. It runs the permission re-check and the post-download display.
     */
    private Handler handler = null;

    /**
     * Static reference to the current instance, set in onCreate and passed as the context and
     * activity to the permission calls in checkPerMission.
     */
    private static Activity mCtx;
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pte_map);
        ButterKnife.bind(this);
        left.setVisibility(View.VISIBLE);
        setActivityTitle("Pte 地图");
        mCtx = this;
        checkPerMission();
    }

    private void checkPerMission() {
        if (ActivityCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    mCtx,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            if (handler == null) {
                handler = new Handler();
            }
            // Polls instead of waiting for a permission result. The check re-runs every 1000 ms,
            // prompting again each time, until write access is granted and the else branch calls
            // downloadMap.
            handler.postDelayed(checkRunnable, 1000);
        } else {
            downloadMap();
        }
    }

    private Runnable checkRunnable = () -> checkPerMission();


    /**
     * The cache file is named after the last path segment of mMapUrl, still percent-encoded. For
     * example, "a/b/c.png" gives "c.png". If that file already exists, it is shown without a
     * network call.
     */
    private void downloadMap() {
        cachePath = getCacheDir().getAbsolutePath();
        mapFileName = mMapUrl.substring(mMapUrl.lastIndexOf("/") + 1);

        final File dest = new File(cachePath, mapFileName);
        if (dest.exists()) {
            SeePng(dest);
            return;
        }


        Request request = new Request.Builder().url(mMapUrl).build();
        final OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not on the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                BufferedSink sink = null;

                try {
                    if (!dest.exists()) dest.createNewFile();

                    sink = Okio.buffer(Okio.sink(dest));
                    sink.writeAll(response.body().source());
                    sink.close();
                    // The main looper is given explicitly because this code runs on the worker
                    // thread. A handler made earlier by checkPerMission was created on the main
                    // thread already.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SeePng(dest);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Closes the sink when an exception skipped the close inside the try block.
                    if (sink != null) sink.close();
                }
            }
        });
    }

    /**
     * Glide.with(this) ties the load to this activity's lifecycle. The file is decoded off the
     * main thread and the result is set on pngView.
     */
    private void SeePng(File dest) {
        Glide.with(this).load(dest).into(pngView);
    }

    private void refreshPageView() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing first keeps at most one pending hidePage, so each call pushes it back to 3000
        // ms from now.
        handler.removeCallbacks(hidePage);
        handler.postDelayed(hidePage, 3000);
    }

    Runnable hidePage = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second permission re-check so it does not keep running after the screen
        // is gone.
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }
    }

    @Override
    public void rightButton_click(View view) {
    }

    @OnClick(R.id.left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }
}
