/*
 * Shows a horizontal progress dialog scaled from 0 to 100 and downloads a file through OkHttp's
 * asynchronous call. Progress, failure and completion all reach the dialog through one Handler on
 * the main looper, because OkHttp's callbacks run on its own threads. On success the dialog closes
 * and the package installer is opened for the saved file.
 */
package com.dalletec.ptego.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版本下载框：显示下载进度（百分比），下载完成后打开安装界面。
 */
public class DownloadDialog extends ProgressDialog {
    /**
     * Bound to the main looper, so Runnables posted from OkHttp threads touch the dialog on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }

    /**
     * Shows the dialog and downloads url into the app's external cache as update.apk.
     */
    public void show(String url) {
        show();
        // Fixed name, so each download overwrites the previous file.
        File apk = new File(getContext().getExternalCacheDir(), "update.apk");
        // A new client for each call. enqueue returns at once, and the callbacks run on OkHttp's
        // threads.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    dismiss();
                    Toast.makeText(getContext(), "下载失败，请稍后重试~", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // contentLength is -1 when the server sends no length, which keeps the progress at
                // 0 throughout.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    // A failed status is thrown inside the try, so it takes the same catch,
                    // dismiss and toast path as a read error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For example, 3 MB read of 12 MB gives 25. The product done*100 is a
                        // long, so large files do not overflow it.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // percent is a new effectively final variable on each pass, so each posted
                        // Runnable carries its own value.
                        handler.post(() -> setProgress(percent));
                    }
                } catch (IOException e) {
                    // Reuses onFailure to dismiss and toast on the main thread. The return skips
                    // the install step.
                    onFailure(call, e);
                    return;
                }
                handler.post(() -> {
                    dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with the APK MIME type opens the installer.
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                    // Activity.
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                });
            }
        });
    }
}
