package com.dalletec.ptego.util;

import android.content.Context;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Compresses the pictures with Tiny; callback receives the compressed files' paths.
     */
    public static void compressPicList(ArrayList<String> picList, Context context, FileBatchCallback callback) throws IOException {
        String[] pics = picList.toArray(new String[0]);
        Tiny.getInstance().source(pics).batchAsFile().withOptions(new Tiny.FileCompressOptions()).batchCompress(callback);
    }

    /**
     * Size of a file, or of all files in a folder, in the unit sizeType names: 1 B, 2 KB, 3 MB,
     * 4 GB. For example, a 3 MB file with sizeType 3 gives 3.0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
