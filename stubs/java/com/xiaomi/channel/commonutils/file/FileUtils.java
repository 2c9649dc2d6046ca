// Stand-in for the Xiaomi push SDK's common utils (not served by the registry).
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;

public class FileUtils {
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
