package com.tj.kheze.utils;

import android.content.Context;
import android.text.TextUtils;

import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * 图片文件的小工具。
 */
public class PictureUtil {

    /**
     * Deletes a picture file the app made itself (a compressed copy in its cache folders); any
     * other path, such as an original in the gallery, is left alone.
     */
    public static boolean deleteTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Context context = x.app();
        File file = new File(path);
        if (!file.isFile() || !(isUnder(file, context.getCacheDir()) || isUnder(file, context.getExternalCacheDir()))) {
            return false;
        }
        return file.delete();
    }

    private static boolean isUnder(File file, File dir) {
        if (dir == null) {
            return false;
        }
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
