// Stands in for Tiny (com.zxy.android:tiny, not served): compresses a batch of image files to smaller
// JPEG files in the app's cache folder, off the main thread, and reports on the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Application mApplication;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Gives Tiny the application, whose cache folder takes the compressed files. */
    public void init(Application application) {
        mApplication = application;
    }

    public BatchFileCompressor source(String[] paths) {
        return new BatchFileCompressor(paths);
    }

    public static class FileCompressOptions {
        /** JPEG quality, 0..100. */
        public int quality = 76;
        /** Images whose longer side exceeds this are decoded at a power-of-two fraction of their size. */
        public int maxSide = 1280;
    }

    public class BatchFileCompressor {
        private final String[] mPaths;
        private FileCompressOptions mOptions = new FileCompressOptions();

        BatchFileCompressor(String[] paths) {
            mPaths = paths;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String[] outfiles = new String[mPaths.length];
                try {
                    for (int i = 0; i < mPaths.length; i++) {
                        outfiles[i] = compress(mPaths[i], i, mOptions);
                    }
                    main.post(() -> callback.callback(true, outfiles, null));
                } catch (IOException e) {
                    main.post(() -> callback.callback(false, null, e));
                }
            }).start();
        }
    }

    private String compress(String path, int index, FileCompressOptions options) throws IOException {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decode);
        decode.inSampleSize = 1;
        while (Math.max(decode.outWidth, decode.outHeight) / decode.inSampleSize > options.maxSide) {
            decode.inSampleSize *= 2;
        }
        decode.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + path);
        }
        File dir = new File(mApplication.getCacheDir(), "tiny");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
