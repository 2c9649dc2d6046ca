// Stand-in for the Xiaomi push SDK's log zipper (not served by the registry): zips the log files of a date range.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the push log files (the files in the app's external files folder "pushlog") last written
 * between two dates, newest first, while their total size stays within the size limit.
 */
class LogZipper {
    static final String LOG_DIR = "pushlog";

    private int sizeLimit = Integer.MAX_VALUE;

    /** Bytes (before compression); 0 or less means no limit. */
    void setSizeLimit(int limit) {
        sizeLimit = limit > 0 ? limit : Integer.MAX_VALUE;
    }

    /** The zip file written into outDir, or null when no log file falls in the range or writing failed. */
    File zip(Context context, Date from, Date to, File outDir) {
        File[] files = new File(context.getExternalFilesDir(null), LOG_DIR).listFiles();
        if (files == null) {
            return null;
        }
        List<File> picked = new ArrayList<>();
        for (File f : files) {
            if (f.isFile() && f.lastModified() >= from.getTime() && f.lastModified() <= to.getTime()) {
                picked.add(f);
            }
        }
        Collections.sort(picked, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        List<File> zipped = new ArrayList<>();
        for (File f : picked) {
            if (total + f.length() > sizeLimit) {
                break;
            }
            total += f.length();
            zipped.add(f);
        }
        if (zipped.isEmpty()) {
            return null;
        }
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        File zip = new File(outDir, "log_" + stamp.format(from) + "_" + stamp.format(to) + ".zip");
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : zipped) {
                ZipEntry entry = new ZipEntry(f.getName());
                entry.setTime(f.lastModified());
                out.putNextEntry(entry);
                try (InputStream in = new FileInputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
