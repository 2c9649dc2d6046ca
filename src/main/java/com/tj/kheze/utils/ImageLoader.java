package com.tj.kheze.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 本地图片的安全解码。
 */
public class ImageLoader {
    /** 解码后长边不超过的像素数 */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes a local picture scaled down so its longer side is at most 1280 px (or with the
     * given options), halving again when memory runs out; null when it can't be decoded.
     */
    public static Bitmap safeDecodeBimtapFile(File file, BitmapFactory.Options opts) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = opts;
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        for (int i = 0; i < 4; i++) {
            try {
                return BitmapFactory.decodeFile(file.getPath(), options);
            } catch (OutOfMemoryError e) {
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
        }
        return null;
    }
}
