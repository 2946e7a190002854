/*
 * Converts between Android Bitmaps and Base64 text: bitmapToBase64 encodes a bitmap as JPEG and
 * then as Base64, and base64ToBitmap drops a leading prefix and decodes the rest back into a
 * Bitmap.
 */
package com.dalletec.ptego.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转化Base64编码
 */
public class Base64BitmapUtil
{
    /***
     *
     * 图片转成string
     */

    public static String bitmapToBase64(Bitmap bitmap)
    {

        // Stays null when bitmap is null, so callers get null rather than an empty string.
        String result=null;
        ByteArrayOutputStream baos=null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * base64转化成BitMap
     */
    public static Bitmap base64ToBitmap(String image)
    {

            // Takes the text after the first comma, as in a data URI header; input with no comma
            // throws ArrayIndexOutOfBoundsException.
            image= image.split(",")[1];

            byte[] buffer = Base64.decode(image,Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(buffer,0,buffer.length);
    }
}
