/*
 * A LogManager task that zips log files between startTime and endTime into a .logcache folder
 * under the app's external files directory. When it finishes, it queues a LogFileTask carrying the
 * zip, tag, alias and upload flag. onFinished relies on packLogs having set zipFile first.
 */
package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.file.FileUtils;

import java.io.File;
import java.util.Date;

/**
 * A file packing task. Package and put the file to the tasks queue.
 *
 */
class LogPackTask extends LogManager.BaseTask {

    final int sizeLimit;
    final Date startTime;
    final Date endTime;
    final String fileTag;
    final String fileAlias;
    final boolean upload;
    /**
     * Stays null unless packLogs produces a zip.
     */
    File zipFile;
    final LogManager logger;


    LogPackTask(LogManager logger,int sizeLimit, Date from, Date to, String tag, String alias, boolean upload) {
        // BaseTask is an inner class of LogManager, so its constructor must be qualified with the
        // enclosing logger instance.
        logger.super();
        this.logger = logger;
        this.sizeLimit = sizeLimit;
        this.startTime = from;
        this.endTime = to;
        this.fileTag = tag;
        this.fileAlias = alias;
        this.upload = upload;
    }

    @Override
    public void packLogs() {
        // Without writable external storage nothing is zipped, and onFinished queues nothing.
        if (!FileUtils.isExternalStorageWritable()) {
            return;
        }

        try {
            File dir = new File(this.logger.context.getExternalFilesDir(null) + "/.logcache");
            dir.mkdirs();

            // The result of mkdirs is ignored; isDirectory covers both a new and an existing
            // folder.
            if (dir.isDirectory()) {
                LogZipper zipper = new LogZipper();
                zipper.setSizeLimit(sizeLimit);
                // A NullPointerException from here is swallowed below, leaving zipFile null.
                zipFile = zipper.zip(logger.context, startTime, endTime, dir);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onFinished() {
        // Only an existing zip is queued.
        if (zipFile != null && zipFile.exists()) {
            logger.tasks.add(logger.new LogFileTask(fileTag, fileAlias, zipFile, upload));
        }

        // Called whether or not a file was queued.
        logger.killDelayed(0);
    }

}
