/*
 * Runs two flows that end in the same listener. The camera flow checks the CAMERA permission and
 * asks for it if missing; the camera then opens only from onRequestPermissionsResult, writing to a
 * new file kept in outFile. The album flow starts a picker at once. Both results arrive through
 * attachToActivityForResult, which the activity must call from onActivityResult. outFile is shared
 * between the flows: openCamera sets it before launching, and an album result replaces it.
 */
package com.dalletec.ptego.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拍照或从相册选图，结果经 takePictureCallBackListener 回调。
 * The activity passes its onActivityResult and onRequestPermissionsResult on. The camera writes
 * into the app's external Pictures folder, handed to it as a content Uri of the app's FileProvider;
 * a picked image is resolved to a file (a content Uri is copied into the cache). No cropper is
 * present, so the setTailor values are only kept.
 */
public class TakePictureManager {
    /**
     * The three codes differ, so both forwarding methods can ignore the activity's other requests.
     */
    private static final int CODE_CAMERA = 0x3101;
    private static final int CODE_ALBUM = 0x3102;
    private static final int CODE_PERMISSION = 0x3103;
    /** failed() codes: the picture was cancelled or could not be read; a permission was denied. */
    private static final int ERROR_NO_PICTURE = 0;
    private static final int ERROR_PERMISSION = 1;

    private Activity activity;
    private takePictureCallBackListener listener;
    private int aspectX, aspectY, outputX, outputY;
    /**
     * The picture last reported, or about to be; set by openCamera and replaced by album results.
     */
    private File outFile;

    public interface takePictureCallBackListener {
        /**
         * This class always passes isTailor as false.
         */
        void successful(boolean isTailor, File outFile, Uri filePath);

        void failed(int errorCode, List<String> deniedPermissions);
    }

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Crop aspect ratio and output size in px.
     */
    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    public void startTakeWayByCarema() {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The camera opens later, from onRequestPermissionsResult, only if the activity
            // forwards that callback.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CODE_PERMISSION);
        } else {
            openCamera();
        }
    }

    public void startTakeWayByAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    private void openCamera() {
        // Named by the current time in milliseconds, so each shot gets a new file.
        outFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the app's declared FileProvider, and that provider's paths must
        // cover this folder, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outFile));
        // Lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CODE_PERMISSION) {
            return;
        }
        // grantResults can be empty when the request is interrupted; that counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (listener != null) {
            // Reports every permission asked for, which here is only CAMERA.
            listener.failed(ERROR_PERMISSION, Arrays.asList(permissions));
        }
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // With no listener the result is dropped, even for this class's own codes.
        if ((requestCode != CODE_CAMERA && requestCode != CODE_ALBUM) || listener == null) {
            return;
        }
        try {
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled result and a failed copy share the one ERROR_NO_PICTURE path.
                throw new IOException("no picture");
            }
            if (requestCode == CODE_ALBUM) {
                outFile = toFile(data.getData());
            }
            // For the camera, outFile is the file openCamera created; the listener gets it as a
            // file Uri.
            listener.successful(false, outFile, Uri.fromFile(outFile));
        } catch (IOException e) {
            listener.failed(ERROR_NO_PICTURE, new ArrayList<>());
        }
    }

    private File toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            // A file Uri is used in place, with no copy.
            return new File(uri.getPath());
        }
        // Each content Uri is copied to a new timestamped file in the cache folder.
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
