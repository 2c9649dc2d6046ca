/*
 * Runs queued report uploads one after another. Bound clients call startUploadTask, which posts to
 * a main-thread handler. next() then takes a task, marks it uploading, and uploadFile walks its
 * files by index; each success or skip calls uploadFile for the following index, so at most one
 * file transfer is in flight. Picture ids collect into a JSON list and the first video's id
 * becomes streamId. After the last file, submit posts the report and finishTask stores the result,
 * shows a toast and starts the next task. With the queue empty the service stops itself.
 */
package com.tj.kheze.ui.baoliao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tj.kheze.api.Api;
import com.tj.kheze.ui.baoliao.bean.UploadFile;
import com.tj.kheze.ui.baoliao.bean.UploadTask;
import com.tj.kheze.ui.baoliao.db.UploadFileDao;
import com.tj.kheze.ui.baoliao.db.UploadTaskDao;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.upfile.PushFileManager;
import com.tj.tjbase.upfile.ben.UpFileCallBean;
import com.tj.tjbase.upfile.callback.PushFileCallback;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 后台上传爆料：任务排队，一次一个；任务里的图片、视频逐个经 PushFileManager 上传，
 * 全部完成后以 addDiscloseMaterial 提交文字、地点和附件 id。任务与文件的状态写回本地数据库。
 */
public class UploadService extends Service {

    /**
     * Bound clients in the same process get the service instance itself and call startUploadTask
     * on it.
     */
    public class LocalBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Main-looper handler, so queue changes from startUploadTask happen on one thread whatever
     * thread the caller is on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tasks waiting to start; the task being uploaded has already been removed by poll().
     */
    private final LinkedList<UploadTask> queue = new LinkedList<>();
    /**
     * True from the moment next() takes a task until it finds the queue empty.
     */
    private boolean running;
    private UploadTaskDao taskDao;
    private UploadFileDao fileDao;

    @Override
    public void onCreate() {
        super.onCreate();
        taskDao = new UploadTaskDao(this);
        fileDao = new UploadFileDao(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, the service is not recreated: queued tasks held in
        // memory are lost, while their rows keep the last status written.
        return START_NOT_STICKY;
    }

    /**
     * Queues a stored task (its id and file rows already written); may be called from any thread.
     */
    public void startUploadTask(final UploadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queue.add(task);
                // While a task runs, the new one just waits; finishTask calls next(), which picks
                // it up.
                if (!running) {
                    next();
                }
            }
        });
    }

    private void next() {
        UploadTask task = queue.poll();
        if (task == null) {
            running = false;
            // stopSelf ends the service only once no client is still bound to it.
            stopSelf();
            return;
        }
        running = true;
        setTaskStatus(task, UploadTask.STATUS_UPLOADING);
        // Index 0, an empty picture list and streamId 0, meaning no video yet.
        uploadFile(task, 0, new JSONArray(), 0);
    }

    private void setTaskStatus(UploadTask task, int status) {
        task.setStatus(status);
        taskDao.updateStatus(task.getId(), status);
    }

    private void uploadFile(final UploadTask task, final int index, final JSONArray pictureList, final int streamId) {
        // getUploadFileList loads from the database on the first call and then caches, so every
        // index refers to the same list throughout the task.
        final List<UploadFile> files = task.getUploadFileList();
        // A task with no usable files still reaches submit, with an empty pictureList and streamId
        // 0.
        if (index >= files.size()) {
            submit(task, pictureList, streamId);
            return;
        }
        final UploadFile file = files.get(index);
        // Only pictures and videos have an upload route; anything else is left out of the report.
        int type = file.getFileType() == 1 ? PushFileManager.IMAGE : file.getFileType() == 3 ? PushFileManager.VIDEO : -1;
        // A skipped file is marked failed but does not fail the task; with files [image, type 2,
        // video], the type 2 file is marked failed and the video is still sent.
        if (type < 0 || file.getFilePath() == null || !new File(file.getFilePath()).exists()) {
            file.setStatus(UploadFile.STATUS_FAIL);
            fileDao.update(file);
            uploadFile(task, index + 1, pictureList, streamId);
            return;
        }
        // The uploading status is stored before the transfer starts, so the row shows the file as
        // in progress.
        file.setStatus(UploadFile.STATUS_UPLOADING);
        fileDao.update(file);
        PushFileManager.getInstance(this).pushFile(type, new File(file.getFilePath()), this, new PushFileCallback() {
            @Override
            public void onSucess(int resCode, UpFileCallBean data) {
                file.setStatus(UploadFile.STATUS_DONE);
                // On success the progress is set to full by copying totalBytes, whatever progress
                // was recorded before.
                file.setCurrentBytes(file.getTotalBytes());
                file.setUuid(String.valueOf(data.getId()));
                file.setServerPath(data.getUrl() == null ? "" : data.getUrl());
                fileDao.update(file);
                int nextStreamId = streamId;
                // A result code equal to IMAGE adds a picture entry; any other code is treated as
                // the video. For example, two images with ids 11 and 12 followed by a video with
                // id 57 give pictureList [{picId:11,picSort:0},{picId:12,picSort:1}] and streamId
                // 57.
                if (resCode == PushFileManager.IMAGE) {
                    try {
                        JSONObject pic = new JSONObject();
                        pic.put("picId", data.getId());
                        // picSort is the list length before adding, so it counts from 0 in upload
                        // order, and skipped files take no slot.
                        pic.put("picSort", pictureList.length());
                        pictureList.put(pic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (streamId == 0) {
                    nextStreamId = data.getId();
                }
                uploadFile(task, index + 1, pictureList, nextStreamId);
            }

            @Override
            public void onFail(String msg) {
                file.setStatus(UploadFile.STATUS_FAIL);
                fileDao.update(file);
                // One failed transfer ends the whole task: the remaining files are never tried and
                // submit is not called.
                finishTask(task, UploadTask.STATUS_FAIL, "爆料上传失败");
            }
        });
    }

    private void submit(final UploadTask task, JSONArray pictureList, int streamId) {
        JSONObject json = new JSONObject();
        try {
            // channelId, title and source are fixed; the coordinates are sent as strings.
            json.put("channelId", 0);
            json.put("title", "");
            // A null message leaves description out, because JSONObject.put with a null value
            // removes the key.
            json.put("description", task.getMessage());
            json.put("address", task.getAddress() == null ? "" : task.getAddress());
            json.put("longitude", String.valueOf(task.getLongitude()));
            json.put("latitude", String.valueOf(task.getLatitude()));
            json.put("source", 3);
            json.put("streamId", streamId);
            json.put("pictureList", pictureList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.addDiscloseMaterial(json.toString(), new Callback.CommonCallback<String>() {
            // Set once onSuccess has parsed the reply; onFinished fails the task when it is still
            // false, which covers errors, cancellation and a reply that is not JSON.
            private boolean done;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // suc equal to 1 means the report was accepted; any other value finishes the
                    // task as failed with the server's message, or a default text when the reply
                    // has none.
                    if (obj.optInt("suc") == 1) {
                        done = true;
                        finishTask(task, UploadTask.STATUS_DONE, "爆料上传成功");
                    } else {
                        done = true;
                        finishTask(task, UploadTask.STATUS_FAIL, obj.optString("message", "爆料上传失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!done) {
                    finishTask(task, UploadTask.STATUS_FAIL, "爆料上传失败");
                }
            }
        });
    }

    private void finishTask(UploadTask task, int status, String message) {
        // The status is stored first and next() runs last, so the queue moves on after a failure
        // as well as after a success.
        setTaskStatus(task, status);
        ToastUtils.showToast(message);
        next();
    }
}
