/*
 * Loads and re-encodes bitmaps: an image from a file path or from memory is first downsampled so
 * its longer side nears a target size, then compressByte lowers JPEG quality step by step until
 * the bytes fit a kilobyte limit. Some callers get those bytes back, and others get them decoded
 * again into a Bitmap for display; the remaining helpers save PNG files and convert between
 * bitmaps and bytes.
 */
package com.dalletec.ptego.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BitmapManager {
    /**
     * 保存自定义bitmap
     */
    public static void saveMyBitmap(Bitmap bitmap, String filePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(filePath));
            // PNG is lossless, so the quality of 100 has no effect; an existing file at filePath
            // is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过path获取bitmap 并压缩
     */
    public static byte[] getImageByteByPath(String path, double height, double width, int maxSize) {
        Bitmap bitmap;
        bitmap = fxImageByPath(path, height, width);
        return compressByte(bitmap, maxSize);
    }

    /**
     * 按比例缩放图片
     *
     * @param filePath 路径
     * @param height   高
     * @param width    宽
     * @return 新的bitmap
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    private static Bitmap fxImageByPath(String filePath, double height, double width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag set, decodeFile only reads the header into outWidth and outHeight;
        // clearing it afterwards lets the final decode return pixels.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        int srcWidth = opts.outWidth;// 获取图片的原始宽度
        int srcHeight = opts.outHeight;// 获取图片原始高度
        float desWidth = (float) width;// 目标宽度
        float desHeight = (float) height;// 目标高度
        int be;
        // 缩放
        if (srcWidth > srcHeight && srcWidth > desWidth) {
            double ss = opts.outWidth / desWidth;
            be = (int) ss;
        } else if (srcWidth < srcHeight && srcHeight > desHeight) {
            double ss = opts.outHeight / desHeight;
            be = (int) ss;
        } else {
            be = 1;
        }
        // A negative target makes the ratio negative, so the factor is clamped to at least 1.
        if (be <= 0) {
            be = 1;
        }
        opts.inSampleSize = be;// 设置缩放比例
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 把bitmap转Byte 根据所传入的大小来算出所开的内存去压缩
     */
    public static byte[] compressByte(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Size is counted in whole kilobytes by integer division, so with maxSize 100 up to 103423
        // bytes passes. Quality goes 100, 90, ... 10, then 9, 8, ... 0, and the loop stops at 0
        // even if the data is still too large.
        while (baos.toByteArray().length / 1024 > maxSize) { // 循环判断如果压缩后图片是否大于maxSize kb,大于继续压缩
            if (options <= 0)
                break;
            // Empties the stream so only the newest encoding is measured and returned.
            baos.reset();// 重置baos即清空baos
            if (options > 10)
                options -= 10;
            else
                options--;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }


    /**
     * 按比例缩放图片
     *
     * @param filePath 路径
     * @param height   高
     * @param width    宽
     * @return 新的bitmap
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    public static Bitmap getImageByPath(String filePath, double height, double width) {
        Bitmap bitmap;
        bitmap = fxImageByPath(filePath, height, width);
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {

        // Limits the JPEG to about 100 KB and decodes it back, so the returned bitmap shows that
        // encoding's quality loss.
        byte[] bytes = compressByte(image, 100);
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(bytes);
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    public static byte[] bitmapToBytes(Bitmap filePic, String extName) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Only the first letter picks the format: 'j' gives JPEG, 'p' PNG, 'b' WEBP, and anything
        // else JPEG; an empty extName throws StringIndexOutOfBoundsException.
        switch (extName.toLowerCase().charAt(0)) {
            case 'j':
                filePic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                break;
            case 'p':
                filePic.compress(Bitmap.CompressFormat.PNG, 100, baos);
                break;
            case 'b':
                filePic.compress(Bitmap.CompressFormat.WEBP, 100, baos);
                break;
            default:
                filePic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                break;
        }

        bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * 按比例缩放图片
     *
     * @param filePic 图片
     * @param height  高
     * @param width   宽
     * @return 新的bitmap
     */
    private static Bitmap fxImageByBitmap(Bitmap filePic, double height, double width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        // The bounds-only flag is turned straight back off, because the size comes from the bitmap
        // itself.
        opts.inJustDecodeBounds = false;
        int srcWidth = filePic.getWidth();// 获取图片的原始宽度
        int srcHeight = filePic.getHeight();// 获取图片原始高度
        float desWidth = (float) width;// 目标宽度
        float desHeight = (float) height;// 目标高度
        int be;
        // 缩放
        if (srcWidth > srcHeight && srcWidth > desWidth) {
            double ss = srcWidth / desWidth;
            be = (int) ss;
        } else if (srcWidth < srcHeight && srcHeight > desHeight) {
            double ss = srcHeight / desHeight;
            be = (int) ss;
        } else {
            be = 1;
        }
        if (be <= 0) {
            be = 1;
        }
        opts.inSampleSize = be;// 设置缩放比例
        // Downsampling needs encoded data, so the bitmap is re-encoded as JPEG at quality 100 and
        // decoded with the computed factor, which drops any transparency.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapToBytes(filePic, "jpg")), null, opts);
    }

    /**
     * 以jpeg压缩图片
     *
     * @param filePic    图片
     * @param height  目标高度
     * @param width   目标宽度
     * @return bytes
     */
    public static byte[] bitmapCompressImage(Bitmap filePic, int height, int width) {
        // The result is limited to 100 KB.
        Bitmap bitmap = fxImageByBitmap(filePic, height, width);
        return compressByte(bitmap, 100);
    }

    public static Bitmap bytesToBitmap(byte[] image) {
        Bitmap bitmap = null;
        // An empty array returns null without calling the decoder, and data that cannot be decoded
        // also gives null.
        if (image.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        }
        return bitmap;
    }
}
