/*
 * Builds and publishes a post made of text, a channel picked from a grid, keyword tags, an
 * optional location and up to nine pictures or one video or recording, and can also save the form
 * as a local draft. Picked media returns through onActivityResult and goes into selectedFileList.
 * That list backs a draggable three-column grid and may end with an "add" placeholder entry.
 * Publishing removes the placeholder and fetches an upload token per file. Each finished upload
 * adds its server id to resourceIdList and its picture or stream split, and the upload that brings
 * that count up to the number of files sends the form through sendFormDataToServer. The
 * isUploading flag spans these asynchronous steps, while SubmitTask offers a second route that
 * queues the files with the bound UploadService.
 */
package com.tj.kheze.ui.myshow.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.api.MMSApi;
import com.tj.kheze.bean.MyshowTagsBean;
import com.tj.kheze.location.LocationService;
import com.tj.kheze.ui.RecordVideoActivity;
import com.tj.kheze.ui.baoliao.activity.DraftsActivity;
import com.tj.kheze.ui.baoliao.activity.MyBaoliaoActivity;
import com.tj.kheze.ui.baoliao.activity.VideoPlayerActivity;
import com.tj.kheze.ui.baoliao.adapter.UploadBaoLiaoPicVideoAdapter;
import com.tj.kheze.ui.baoliao.bean.MyFile;
import com.tj.kheze.ui.baoliao.bean.SaveContentModle;
import com.tj.kheze.ui.baoliao.bean.UploadFile;
import com.tj.kheze.ui.baoliao.bean.UploadTask;
import com.tj.kheze.ui.baoliao.db.DatabaseUtil;
import com.tj.kheze.ui.baoliao.db.UploadFileDao;
import com.tj.kheze.ui.baoliao.db.UploadTaskDao;
import com.tj.kheze.ui.baoliao.fragment.RecordDialogFragment;
import com.tj.kheze.ui.baoliao.service.UploadService;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.huodong.bean.UploadPicBean;
import com.tj.kheze.ui.myshow.adapter.MyshowTagsAdapter;
import com.tj.kheze.ui.myshow.bean.ImgSortBean;
import com.tj.kheze.ui.myshow.evenbus.MyShowViewEvent;
import com.tj.kheze.ui.myshow.trag.OnRecyclerItemClickListener;
import com.tj.kheze.ui.user.UserInfoActivity;
import com.tj.kheze.ui.videoEdit.EsayVideoEditActivity;
import com.tj.kheze.ui.videoEdit.UIUtil;
import com.tj.kheze.utils.AudioRecorder;
import com.tj.kheze.utils.EmojiFilterUtils;
import com.tj.kheze.utils.ImageLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import com.tj.kheze.utils.PictureUtil;
import com.tj.kheze.utils.TaskResult;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.view.MyEditText;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.upfile.PushFileManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PublishMyShowActivity extends BaseActivityByDust implements View.OnClickListener {
    /**
     * Grid cell shown in the preview dialog; set together with currentFile in showAttaDialg and
     * removed from its parent when the dialog's delete button is pressed.
     */
    private View currentView;
    /**
     * Views inside the attachment dialog layout; they are looked up again each time showAttaDialg
     * builds a new dialog, so they always refer to the dialog shown last.
     */
    private ImageView iv_show, iv_playRadio;
    private LinearLayout linear_Radio;

    /**
     * Runs once from initEventAndData. The order matters: the adapter and lists must exist before
     * the drag helper is attached, and indexTags must be set before getTags delivers its result to
     * initTagLayout.
     */
    private void init() {
        // Assigned first because the inflater, both DAOs and the service intent below all need
        // this context.
        mcontext = this;
        ViewUtils.setColorToCurrentTheme(commitBtn);
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        user = User.getInstance();

        taskDao = new UploadTaskDao(mcontext);
        fileDao = new UploadFileDao(mcontext);

        // The service is both started and bound. Being started keeps it alive after onDestroy
        // unbinds, and the binding hands its instance to connection so SubmitTask can call
        // startUploadTask.
        Intent intent = new Intent(mcontext, UploadService.class);
        startService(intent);

        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // Created here rather than at declaration; selectedFileList must exist before the adapter
        // below wraps it, and the tag lists before the flow-layout select listener fills them.
        upTags = new ArrayList<String>();
        tagIndexs = new ArrayList<String>();
        selectedFileList = new ArrayList<MyFile>();

        // Channel grid with four columns; it stays empty until the myShowTags response installs
        // its adapter.
        tag_list.setLayoutManager(new GridLayoutManager(this, 4));
        // Emoji input is filtered out and length is capped at 200 characters, the same value as
        // MAX_NUM used by the text watcher.
        msgEdit.setFilters(new InputFilter[]{new EmojiFilterUtils(), new InputFilter.LengthFilter(200)});

        // Asynchronous; the channel list arrives later and fills listData, which the publish path
        // indexes by the adapter's selected position.
        myShowTags();
        // The adapter wraps selectedFileList itself, so adding, removing or reordering entries in
        // that list changes what the grid shows after the next notify or setNewData.
        mUploadBaoLiaoPicVideoAdapter = new UploadBaoLiaoPicVideoAdapter(selectedFileList);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_list.setLayoutManager(manager);
        if (rv_list == null) {
            return;
        }
        // RecyclerView-level span lookup: every position takes exactly one of the three columns.
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
        // Adapter-level lookup reads each entry's own span size; addSelectedFileToLayout and
        // getMyFlieBtn both set it to 1, so every cell stays one column wide.
        mUploadBaoLiaoPicVideoAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return selectedFileList.get(position).getSpanSize();
            }
        });
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(mUploadBaoLiaoPicVideoAdapter);
        // imgTrag must run first because it creates helper; before that call helper is still null
        // and attaching it would fail.
        imgTrag();
        helper.attachToRecyclerView(rv_list);

        // A SaveContentModle passed under the extra key "conent" restores a saved draft: address
        // checkbox, tag indexes, tag string, text and files.
        SaveContentModle modle = (SaveContentModle) getIntent().getSerializableExtra("conent");
        if (modle != null) {
            System.out.println("地址勾选 " + modle.getAddress());
            if (!TextUtils.isEmpty(modle.getAddress())) {
                cb_address.setChecked(true);
            }
            // indexTags is read later by initTagLayout to preselect tags; a non-empty tagStr makes
            // toTagsString return it instead of the live selection.
            indexTags = modle.getTagindex();
            tagStr = modle.getTags();
            show(modle);
            // Seeds the character counter with the draft text length; the draft's message must be
            // non-null here.
            int length = modle.getMessage().length();
            tv_currentNum.setText(length + "");
        }
        // Called after indexTags is set so that initTagLayout, run on success, can preselect the
        // saved tag positions.
        getTags();

        // Starts a location request; each callback overwrites latitude, longitude and localAddress
        // and shows the address.
        location();
        // Unchecking wipes localAddress and both coordinates. Checking again does not restore
        // them; only a later location callback sets them again.
        cb_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!cb_address.isChecked()) {
                    localAddress = "";
                    latitude = 0.0;
                    longitude = 0.0;
                }
            }
        });
        msgEdit.addTextChangedListener(watcher);
        // Prefills the contact phone field when the logged-in user has one.
        String phone = user.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            EditTextPhone.setText("" + phone);
        }
    }

    /**
     * Wires the long-press handler that starts drags and the ItemTouchHelper callback. Because
     * isLongPressDragEnabled returns false, startDrag here is the only way a drag begins.
     */
    public void imgTrag() {
        rv_list.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_list) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                needScaleBig = true;
                needScaleSmall = true;
                // The last entry is normally the add placeholder and is not draggable. The
                // exception is position 8 holding a real file: with nine files there is no
                // placeholder, so index 8 is a picture and may move. With four files plus
                // placeholder, the last index is 4 and is skipped.
                if (vh.getLayoutPosition() != selectedFileList.size() - 1) {
                    helper.startDrag(vh);
                } else {
                    if (vh.getLayoutPosition() == 8 && !selectedFileList.get(vh.getLayoutPosition()).getName().equals("")) {
                        helper.startDrag(vh);
                    }
                }
                Log.e("=============","selectedFileList.size()============" + selectedFileList.size());
                Log.e("=============","selectedFileList.get(8).getAbsolutePath()============" + selectedFileList.get(vh.getLayoutPosition()).getName());
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });
        // Every method of this listener is empty, so the dragState, deleteState and clearView
        // calls made in the callback below have no visible effect.
        dragListener = new DragListener() {
            @Override
            public void deleteState(boolean delete) {
            }

            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void clearView() {
            }
        };

        // Allows dragging in all four directions and no swiping, since the swipe flags are 0 and
        // onSwiped is empty.
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Dropping onto the last slot leaves the list and adapter untouched; returning
                // true still tells ItemTouchHelper the move was handled, so the trailing entry
                // keeps its place.
                if (toPosition == selectedFileList.size()-1) {
                    return true;
                }
                // Moving the last entry onto a slot whose name is empty, the placeholder built
                // with an empty path, is likewise accepted without changing anything.
                if (selectedFileList.size() - 1 == fromPosition && selectedFileList.get(toPosition).getName().equals("")) {
                        return true;
                }
                // Moves by repeated neighbour swaps. For a move from 1 to 3: swap(1,2) then
                // swap(2,3), so the dragged item ends at 3 and the old items at 2 and 3 shift to 1
                // and 2.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedFileList, i, i + 1);
                        for (int j = 0; j < selectedFileList.size(); j++) {
                            Log.e("TAG", "排序完成之后==>" + selectedFileList.get(j));
                        }
                    }
                } else {
                    // Backward move, for example 3 to 1: swap(3,2) then swap(2,1), so the dragged
                    // item lands at 1 and the items at 1 and 2 shift to 2 and 3.
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedFileList, i, i - 1);
                    }
                    for (int j = 0; j < selectedFileList.size(); j++) {
                        Log.e("TAG", "排序完成之后==>" + selectedFileList.get(j));
                    }
                }
                // Only the move is reported here so the cell animates; the full rebind happens in
                // clearView once the drag ends.
                mUploadBaoLiaoPicVideoAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                //是否启动长按拖动
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Reports the start of a drag before the default handling lifts the view.
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (null != dragListener)
                        dragListener.dragState(true);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when the drag and its settle animation finish; a full rebind makes every
                // cell match the reordered list, and resetState clears up.
                mUploadBaoLiaoPicVideoAdapter.notifyDataSetChanged();
                resetState();
                if (null != dragListener)
                    dragListener.clearView();
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Sets up once ItemTouchHelper asks for the drop animation duration; onChildDraw
                // then stops drawing an item held past the bottom edge, and resetState clears the
                // flag again.
                needScaleSmall = true;
                up = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (null == dragListener)
                    return;
                dragListener.dragState(true);
                // Tests whether the item has been dragged to the list's bottom edge. Example: list
                // height 900, item bottom 300, dY 600 gives 600 >= 600, so delete state is
                // reported.
                if (dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom()) {
                    dragListener.deleteState(true);
                    if (up) {
                        return;
                    }
                } else {
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    dragListener.deleteState(false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });

    }

    /**
     * Returns the drag listener and the up flag to their idle state after each drag.
     */
    private void resetState() {
        if (null != dragListener) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * Callbacks for drag progress: deleteState when an item crosses the bottom edge, dragState on
     * start and stop, clearView when the item is released.
     */
    interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();
    }

    /**
     * Loads the channel list into listData and tag_list. listData and userFeedbackTagAdapter come
     * from the same list, so the adapter's selected position can index listData. Errors are
     * ignored, which leaves no channel to select.
     */
    private void myShowTags() {
        Api.listDiscloseChannel(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                MyshowTagsBean myshowTagsBean = gson.fromJson(result, MyshowTagsBean.class);
                List<MyshowTagsBean.DataBean.ListBean> list = myshowTagsBean.getData().getList();
                listData = list;
                userFeedbackTagAdapter = new MyshowTagsAdapter(PublishMyShowActivity.this, list);
                tag_list.setAdapter(userFeedbackTagAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Camera-capture request code; the photo is read back from the fixed image.jpg path that
     * createImgSelectDialog hands to the camera.
     */
    private static final int IMAGE_FROM_CAMERA = 1000;
    private static final int CHOOSE_IMAGE_REQUEST_CODE = 300;

    /**
     * Opened when the grid's add placeholder is tapped. Picking is blocked during an upload;
     * RxPermissions emits one boolean for the combined request, true only if all three permissions
     * are granted.
     */
    private void chooseeImages() {


        final RxPermissions permissions = new RxPermissions(PublishMyShowActivity.this);

        if (isUploading) {
            return;
        }
        permissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.e(TAG, "权限==" + aBoolean);
                        if (aBoolean) {
                            chooseImg();
                        } else {
                            Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows keyword tags in the flow layout and mirrors each selection change into upTags and
     * tagIndexs, which toTagsString and toTagIndex join later.
     */
    private void initTagLayout(List<String> tags) {

        mFlowLayout.setAdapter(mAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                ConfigKeep.getThemeStyle(R.style.AppTheme);

                // Pick one of the tag backgrounds at random
                int order = (int) (Math.random() * 4);
                int[] tagIds = new int[]{R.drawable.baoliao_tag_bg_blue, R.drawable.baoliao_tag_bg1_blue, R.drawable.baoliao_tag_bg2_blue, R.drawable.baoliao_tag_bg3_blue};
                int resId = tagIds[order];
                TextView tv = (TextView) inflater.inflate(R.layout.baoliao_tag_item, mFlowLayout, false);
                tv.setBackgroundResource(resId);
                tv.setText(s);
                return tv;
            }
        });

        // indexTags holds comma-separated positions from a saved draft, for example "0,2", which
        // becomes {0,2} and preselects the first and third tags.
        if (!TextUtils.isEmpty(indexTags)) {
            String[] indexs = indexTags.split(",");
            int[] array = new int[indexs.length];
            for (int i = 0; i < indexs.length; i++) {
                array[i] = Integer.parseInt(indexs[i]);
            }
            mAdapter.setSelectedList(array);
        }
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {//select the tags
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Both lists are rebuilt from the whole selection set on every change. Empty tag
                // texts are skipped in both lists, so names and indexes stay paired; selecting
                // positions 1 and 3 gives upTags [tags[1], tags[3]] and tagIndexs ["1","3"].
                upTags.clear();
                tagIndexs.clear();
                for (int po : selectPosSet) {
                    String tag = tags.get(po);
                    if (!TextUtils.isEmpty(tag)) {
                        upTags.add(tag);
                        tagIndexs.add(String.valueOf(po));
                    }
                }
            }
        });
    }

    /**
     * The request is stopped only after a callback carries a non-empty address; until then each
     * fix keeps overwriting the coordinates and address.
     */
    private void location() {
        LocationService.getInstance(mcontext).requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation rs) {
                latitude = rs.getLatitude();
                longitude = rs.getLongitude();
                localAddress = rs.getAddrStr();
                Log.e("++++++++++++++++", "发布latitude==>" + latitude + "longitude===>" + longitude + "localAddress=====>" + localAddress);
                if (!TextUtils.isEmpty(localAddress)) {
                    addressText.setText(localAddress);
                    LocationService.getInstance(mcontext).stop();
                }
            }
        });
    }

    /**
     * Checks that text and tags are present before running SubmitTask; tags come from
     * toTagsString, so a restored draft's tag string also counts.
     */
    private void sendTask() {
        String tags = toTagsString();
        if (TextUtils.isEmpty(msgEdit.getText())) {
            showToast("请填写报料文字");
            return;
        }
        if (TextUtils.isEmpty(tags)) {
            showToast("请选择标签");
            return;
        }
        new SubmitTask().execute();
    }

    /**
     * Stores the form as a local draft, then clears it and opens DraftsActivity. Picture paths and
     * one video path are flattened into strings that parsePath later splits again.
     */
    private void saveTrimInfoContent() {
        if (TextUtils.isEmpty(msgEdit.getText())) {
            showToast("请填写报料文字");
            return;
        }
        String text = msgEdit.getText().toString();
        String address = addressText.getText().toString().trim();
        // The typed address is stored only while the checkbox is ticked.
        if (!cb_address.isChecked()) {
            address = "";
        }
        // The draft date keeps only the day, for example 2000-01-31 with no time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(new Date(System.currentTimeMillis()));
        StringBuffer fileBuf = new StringBuffer();
        String picPath = "";
        String videoPath = "";
        // Picture paths are joined with commas and picPath drops the trailing comma each time:
        // a.jpg then b.jpg gives "a.jpg,b.jpg". For videos only the last type-3 entry is kept.
        for (int i = 0; i < selectedFileList.size(); i++) {
            MyFile file = selectedFileList.get(i);
            if (file.getFileType() == 1) {
                fileBuf.append(selectedFileList.get(i).toString() + ",");
                picPath = subGetPath(fileBuf.toString());
            } else if (file.getFileType() == 3) {
                videoPath = selectedFileList.get(i).toString();
            }
        }
        // A phone number is stored only when the user has no username; otherwise null is passed.
        String phone = null;
        if (user.getUsername() == null || user.getUsername().equals("")) {
            phone = user.getPhone();
        }
        String username = user.getUsername();
        save("", time, address, text, "", user.getUserId(), phone, username, picPath, videoPath);
        reset();
        Intent intent = new Intent(mcontext, DraftsActivity.class);
        mcontext.startActivity(intent);
        finish();
    }

    /**
     * A saved draft's tag string wins. Otherwise the selected names are joined with commas and the
     * trailing comma dropped: ["a","b"] gives "a,b". With nothing selected the method returns
     * tagStr unchanged, which may be null or empty.
     */
    private String toTagsString() {
        String tags = this.tagStr;
        if (TextUtils.isEmpty(tags)) {
            StringBuffer tagBuf = new StringBuffer();
            for (String tag : upTags) {
                tagBuf.append(tag + ",");
            }
            if (!TextUtils.isEmpty(tagBuf)) {
                tags = tagBuf.toString();
                tags = tags.substring(0, tags.length() - 1);
            }
        }

        return tags;
    }

    /**
     * Joins the selected tag positions, for example ["1","3"] gives "1,3", and returns an empty
     * string when none are selected; this value is stored with the draft and read back as
     * indexTags.
     */
    private String toTagIndex() {
        String tagsIndex = "";
        StringBuffer tagBuf = new StringBuffer();
        for (String tag : tagIndexs) {
            tagBuf.append(tag + ",");
        }
        if (!TextUtils.isEmpty(tagBuf)) {
            tagsIndex = tagBuf.toString();
            tagsIndex = tagsIndex.substring(0, tagsIndex.length() - 1);
        }

        return tagsIndex;
    }

    /**
     * Trims and drops the last character, the trailing comma added by the caller; the input must
     * hold at least one character.
     */
    private String subGetPath(String string) {
        String path = string.trim();
        return path.substring(0, path.length() - 1);
    }

    /**
     * Counts entries of one file type (1 picture, 2 recording, 3 video) and allows another only
     * while the count is below the limit. With a limit of 1, zero videos gives true and one gives
     * false.
     */
    private boolean canAdd(int fileType, int maxCount) {
        int count = 0;
        for (int i = 0; i < selectedFileList.size(); i++) {
            if (selectedFileList.get(i).getFileType() == fileType)
                count++;

        }
        return count < maxCount;
    }

    /**
     * Free slots are 9 minus the list size, plus one when the add placeholder is present because
     * it is not a file. Example: four pictures plus placeholder gives 9 - 5 + 1 = 5.
     */
    private void chooseImg() {
        int size = 0;
        int getCount = 0;
        if (selectedFileList != null && selectedFileList.size() > 0) {
            size = selectedFileList.size();
            MyFile myFlieBtn = getMyFlieBtn();
            // contains is given a fresh placeholder, so the match relies on MyFile equality
            // treating placeholders as equal rather than on object identity.
            if (selectedFileList.contains(myFlieBtn)) {
                getCount = IMAGE_VIDEO_TOTAL_COUNT - size + 1;
            } else {
                getCount = IMAGE_VIDEO_TOTAL_COUNT - size;
            }
        } else {
            getCount = IMAGE_VIDEO_TOTAL_COUNT - size;
        }
        if (getCount >= 0) {
            showToast("还可添加" + getCount + "张图片");
            createImgSelectDialog();
        } else {
            showToast("最多添加" + IMAGE_LIMIT_COUNT + "张图片,删除后可新添加");
        }
    }

    /**
     * The camera writes to image.jpg in external storage, and onActivityResult reads that same
     * path. Up to API 23 a file Uri is passed; from API 24 on, file Uris may not leave the app, so
     * a FileProvider content Uri is used. The third item, cancel, matches no case and only closes
     * the dialog.
     */
    private void createImgSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("选择图片来源");
        builder.setItems(new String[]{"拍摄照片", "选取照片", "取消"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 下面这行指定调用相机拍照后的照片存储的路径
                        cameraIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "image.jpg")) :
                                        //第二个参数为 Manifest.xml中provider节点的authorities属性
                                        FileProvider.getUriForFile(PublishMyShowActivity.this, "com.tj.kheze.fileProvider",
                                                new File(Environment
                                                        .getExternalStorageDirectory(), "image.jpg")));
                        startActivityForResult(cameraIntent, IMAGE_FROM_CAMERA);
                        break;
                    case 1:
                        // Same slot arithmetic as chooseImg, used as the picker's maximum
                        // selection count.
                        int size = 0;
                        if (selectedFileList != null && selectedFileList.size() > 0) {
                            size = selectedFileList.size();
                            MyFile myFlieBtn = getMyFlieBtn();
                            if (selectedFileList.contains(myFlieBtn)) {
                                size = IMAGE_VIDEO_TOTAL_COUNT - size + 1;
                            } else {
                                size = IMAGE_VIDEO_TOTAL_COUNT - size;
                            }
                        } else {
                            size = IMAGE_VIDEO_TOTAL_COUNT - size;
                        }
                        final int choosePic = size;
                        PhotoPickerIntent intent = new PhotoPickerIntent(PublishMyShowActivity.this);
                        intent.setPhotoCount(choosePic);
                        intent.setColumn(3);
                        intent.setShowCamera(false);
                        // The picker's result comes back under REQUEST_CODE with the chosen paths
                        // in "SELECTED_PHOTOS".
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void createRecordSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("选择录音来源");
        builder.setItems(new String[]{"现在录音", "选取录音", "取消"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Records in a dialog fragment; a non-empty result path becomes a type-2
                        // entry in the grid, while an empty result means nothing was recorded.
                        RecordDialogFragment fragment = new RecordDialogFragment();
                        fragment.show(getFragmentManager(),
                                "RecordDialogFragment");
                        fragment.setOnResultListener(new RecordDialogFragment.OnResultListener() {

                            @Override
                            public void onResult(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    MyFile file = new MyFile(result,
                                            2);
                                    addSelectedFileToLayout(file, 0);
                                }
                            }
                        });
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("audio/*");
                        startActivityForResult(intent, AUDIO_FROM_STORE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void createVideoSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("选择视频来源");
        builder.setItems(new String[]{"拍摄视频", "选取视频", "取消"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // From API 23 on, runtime permissions are checked first in initPermission;
                        // older versions grant them at install, so recording starts directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            initPermission();
                        } else {
                            Intent videoIntent = new Intent(PublishMyShowActivity.this, RecordVideoActivity.class);
                            startActivityForResult(videoIntent, VIDEO_FROM_CAMERA);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        startActivityForResult(intent, VIDEO_FROM_STORE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Collects the permissions not yet granted. If any are missing, all three are requested and
     * recording is not started here; if none are missing, RecordVideoActivity opens immediately.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过
            Intent videoIntent = new Intent(PublishMyShowActivity.this, RecordVideoActivity.class);
            startActivityForResult(videoIntent, VIDEO_FROM_CAMERA);
        }
    }

    /**
     * Same count as canAdd but returns the number itself instead of comparing it with a limit.
     */
    private int getSelectedFileCountByFileType(int fileType) {
        int count = 0;
        for (int i = 0; i < selectedFileList.size(); i++) {
            if (selectedFileList.get(i).getFileType() == fileType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Request code and draft state. idTag is 0 for a new draft and otherwise holds the id of the
     * draft being edited, which save uses to choose between insert and update.
     */
    private final int RESULT_PUBLISH_SUCCESS = 1010;
    private String localAddress = "";
    int idTag = 0;
    /**
     * Request code for MyShowPoiActivity; the chosen address comes back under "address".
     */
    private int RESULT_POI = 8;

    /**
     * Results are handled only with RESULT_OK, and each request code is distinct (1, 3, 4, 8, 100,
     * 1000), which keeps the branches from overlapping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == VIDEO_FROM_CAMERA) {
                // The recorder returns its file path under "video_path"; it becomes a type-3
                // entry.
                String path = data.getStringExtra("video_path");
                LogUtil.i("========" + path);
                MyFile myFile = new MyFile(path, 3);
                addSelectedFileToLayout(myFile, VIDEO_TYPE);
            } else if (requestCode == VIDEO_FROM_STORE && data != null && data.getData() != null) {


                // 图库中选择的视频
                Uri uri = data.getData();
                // Turns the gallery content Uri into a file path so its duration can be read and
                // the file uploaded.
                String path = Utils.getVideoPathForUri(context, uri);
                Log.e("================", "path=========" + path);
                long duration = UIUtil.getVideoDuration(path);

                // Clips longer than 15000 go to the trimming editor first; for example 20000 opens
                // EsayVideoEditActivity, while 9000 is added at once.
                if (duration > 1000 * 15) {
                    Intent intent = new Intent(this, EsayVideoEditActivity.class);
                    intent.putExtra(PATH, path);
                    startActivityForResult(intent, PATH_REQUESTCODE);
                } else {
                    MyFile myFile = new MyFile(path, 3);
                    addSelectedFileToLayout(myFile, 0);
                }

            }
            if (requestCode == PATH_REQUESTCODE) {

                // The editor returns the trimmed clip's path under EDIT_PATH ("edit_path").
                String path = data.getStringExtra(EDIT_PATH);
                MyFile myFile = new MyFile(path, 3);
                addSelectedFileToLayout(myFile, 0);
            }
            // Only the displayed address changes; latitude and longitude keep their last location
            // values.
            if (requestCode == RESULT_POI) {
                String address = data.getStringExtra("address");
                if (address != null) {
                    addressText.setText(address);
                }
            }
            if (requestCode == REQUEST_CODE) {
                ArrayList<String> selectedPhotos = null;
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // While the list has fewer than 10 entries, the marker string is appended after
                // the photos; onSuccess in addAttachmentView recognizes it by path and turns it
                // into the add placeholder instead of a picture.
                if (selectedPhotos != null) {
                    if (selectedFileList.size() < 10) {
                        if (selectedFileList != null) {
                            selectedPhotos.add("按钮");
                        }
                    }
                    addAttachmentView(selectedPhotos);
                }
            }
            // Camera photo from the fixed path, handled like a picker result with the same
            // trailing marker.
            if (IMAGE_FROM_CAMERA == requestCode && RESULT_OK == resultCode) {
                String path = Environment.getExternalStorageDirectory() + "/image.jpg";
                ArrayList<String> selectedPhotos = new ArrayList<>();
                selectedPhotos.add(path);
                if (selectedFileList.size() < 10) {
                    if (selectedFileList != null) {
                        selectedPhotos.add("按钮");
                    }
                }
                addAttachmentView(selectedPhotos);
            }
        }
    }


    /**
     * Rejects null or missing files with a toast. Otherwise the file is added as a one-column file
     * cell, the three pick buttons are hidden because the list is now non-empty, and the adapter
     * gets the list again with a freshly set click listener.
     */
    private void addSelectedFileToLayout(MyFile myFile, int addType) {
        if (myFile == null || !myFile.exists()) {
            showToast("无效选取");
        } else {
            myFile.setItemType(UploadBaoLiaoPicVideoAdapter.TYPE_FILE);
            myFile.setSpanSize(1);

            selectedFileList.add(myFile);
            if (selectedFileList.size()>=1) {

                imgBtn.setVisibility(View.GONE);
                videoBtn.setVisibility(View.GONE);
                ll_choose.setVisibility(View.GONE);

            }else{

                imgBtn.setVisibility(View.VISIBLE);
                videoBtn.setVisibility(View.VISIBLE);
                ll_choose.setVisibility(View.VISIBLE);

            }
            LogUtil.i("==========setNewData================");
            mUploadBaoLiaoPicVideoAdapter.setNewData(selectedFileList);
            mUploadBaoLiaoPicVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if (selectedFileList == null || selectedFileList.size() <= 0) {
                        return;
                    }

                    // Tapping the placeholder opens the picker again; any other cell asks for
                    // confirmation before deleting.
                    int itemType = selectedFileList.get(position).getItemType();
                    if (itemType == UploadBaoLiaoPicVideoAdapter.TYPE_ADD) {
                        chooseeImages();
                    } else {

                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("确定要删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // After removal, a list of 1 to 8 entries gets the
                                        // placeholder back if it is missing. If the placeholder is
                                        // all that remains it is removed. Example: [a.jpg, +]
                                        // minus a.jpg gives [+], so the placeholder goes, the list
                                        // is empty and the pick buttons return.
                                        selectedFileList.remove(position);
                                        if (selectedFileList != null && selectedFileList.size() > 0 && selectedFileList.size() < 9) {
                                            MyFile myFlieBtn = getMyFlieBtn();
                                            if (!selectedFileList.contains(myFlieBtn)) {
                                                selectedFileList.add(myFlieBtn);
                                            } else if (selectedFileList.size() == 1) {
                                                selectedFileList.remove(myFlieBtn);
                                            }
                                        }
                                        if (selectedFileList.size()>=1) {
                                            imgBtn.setVisibility(View.GONE);
                                            videoBtn.setVisibility(View.GONE);
                                            ll_choose.setVisibility(View.GONE);

                                        }else{
                                            imgBtn.setVisibility(View.VISIBLE);
                                            videoBtn.setVisibility(View.VISIBLE);
                                            ll_choose.setVisibility(View.VISIBLE);

                                        }
                                        mUploadBaoLiaoPicVideoAdapter.setNewData(selectedFileList);

                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            });
        }
    }

    /**
     * Compresses picked photos with Luban. Empty paths and GIFs are kept out of compression by the
     * filter. Each result becomes a type-1 entry, and the marker string is turned into the add
     * placeholder. Compression errors are dropped silently.
     */
    public void addAttachmentView(ArrayList<String> selectedPhotos) {
        Luban.with(context)
                .load(selectedPhotos)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The placeholder is removed and appended again so it always ends up last,
                        // and only while fewer than 9 entries exist: four pictures give five
                        // cells, nine pictures give no placeholder.
                        if (file.getPath().equals("按钮")) {
                            MyFile myFlieBtn = getMyFlieBtn();
                            if (selectedFileList != null && selectedFileList.size() > 0) {
                                if (selectedFileList.contains(myFlieBtn)) {
                                    selectedFileList.remove(myFlieBtn);
                                }
                            }
                            if (selectedFileList.size() < 9) {
                                selectedFileList.add(myFlieBtn);
                            }

                            mUploadBaoLiaoPicVideoAdapter.setNewData(selectedFileList);
                        } else {
                            MyFile myFile = new MyFile(file.getAbsolutePath(), 1);
                            addSelectedFileToLayout(myFile, IMG_TYPE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    // Placeholder item (type 11) that shows the "add" button in the grid
    private MyFile getMyFlieBtn() {
        // A new instance on each call; callers then use contains and remove with it, which depends
        // on MyFile equality.
        MyFile btnItem = new MyFile("", 1);
        btnItem.setItemType(UploadBaoLiaoPicVideoAdapter.TYPE_ADD);
        btnItem.setSpanSize(1);
        return btnItem;
    }

    /**
     * Handles the preview dialog's buttons; currentFile and currentView must already have been set
     * by showAttaDialg.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialg_atta_btn_delete://删除所选文件
                dialog.dismiss();
                // Deletion drops the entry from the list and its view from the layout; picture
                // files also have their temp copy removed through PictureUtil.
                selectedFileList.remove(currentFile);
                ((ViewGroup) currentView.getParent()).removeView(currentView);
                if (currentFile.getFileType() == 1) {
                    PictureUtil.deleteTempFile(currentFile.getPath());
                }
                // For recordings, the play icon is reset and playback is stopped through an
                // AudioRecorder bound to the dialog's time label.
                if (currentFile.getFileType() == 2) {
                    iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
                    recorder = new AudioRecorder(mcontext, txt_time);
                    recorder.stopPlay();
                }
                break;
            case R.id.dialg_atta_btn_close:
                dialog.dismiss();
                if (currentFile.getFileType() == 2) {
                    iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
                    recorder = new AudioRecorder(mcontext, txt_time);
                    recorder.stopPlay();
                }
                break;
            // Plays the clip in VideoPlayerActivity, passing the local path as "playUrl".
            case R.id.dialg_atta_btn_playvideo:
                dialog.dismiss();
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("playUrl", currentFile.getPath());
                startActivity(intent);

                break;
            case R.id.dialg_atta_image_playradio://播放录音
                recorder = new AudioRecorder(mcontext, txt_time);
                recorder.play(mcontext, currentFile.getPath(), iv_playRadio);
                break;
        }
    }

    private Dialog dialog;
    private TextView txt_time;
    private Button btn_close, btn_playVideo, btn_delete;
    private MyFile currentFile;
    private AudioRecorder recorder;

    /**
     * The clicked view's tag must hold the MyFile. A new bottom-styled dialog is built on each
     * call, and its parts are shown per type: picture preview for type 1, play button for type 3,
     * audio row for type 2.
     */
    private void showAttaDialg(View view) {
        currentFile = (MyFile) view.getTag();
        if (currentFile != null) {
            currentView = view;
            dialog = new Dialog(mcontext, R.style.MyDialogStyleBottom);
            dialog.setContentView(R.layout.baoliao_attachment);
            btn_delete = (Button) dialog.findViewById(R.id.dialg_atta_btn_delete);
            btn_playVideo = (Button) dialog.findViewById(R.id.dialg_atta_btn_playvideo);
            linear_Radio = (LinearLayout) dialog.findViewById(R.id.dialg_atta_linear_radio);
            iv_playRadio = (ImageView) dialog.findViewById(R.id.dialg_atta_image_playradio);
            btn_close = (Button) dialog.findViewById(R.id.dialg_atta_btn_close);
            iv_show = (ImageView) dialog.findViewById(R.id.dialg_atta_iv_picture);
            txt_time = (TextView) dialog.findViewById(R.id.dialg_atta_txt_time);

            btn_close.setOnClickListener(this);
            btn_delete.setOnClickListener(this);
            btn_playVideo.setOnClickListener(this);
            iv_playRadio.setOnClickListener(this);
            if (currentFile.getFileType() == 1) {
                btn_playVideo.setVisibility(View.GONE);
                iv_show.setVisibility(View.VISIBLE);
                linear_Radio.setVisibility(View.GONE);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                // The picture is decoded through ImageLoader; a null bitmap shows a toast instead
                // of a preview.
                Bitmap bmp = ImageLoader.safeDecodeBimtapFile(currentFile, null);
                if (bmp != null) {
                    iv_show.setImageBitmap(bmp);
                } else {
                    showToast("无法预览");
                }
            } else if (currentFile.getFileType() == 3) {
                btn_playVideo.setVisibility(View.VISIBLE);
                iv_show.setVisibility(View.GONE);
                linear_Radio.setVisibility(View.GONE);
            } else if (currentFile.getFileType() == 2) {//音频
                btn_playVideo.setVisibility(View.GONE);
                iv_show.setVisibility(View.GONE);
                linear_Radio.setVisibility(View.VISIBLE);
            }
            dialog.show();
        } else {
            showToast("无法预览...");
        }
    }


    /**
     * Fetches keyword tags. On success it builds the tag layout and hides the reload button. On
     * failure it shows the reload button, and a load error also shows a toast. TAB_MSG records
     * which outcome happened.
     */
    private void getTags() {
        try {
            MMSApi.listKeyword(new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    loading.setVisibility(View.GONE);
                    tags = JsonParser.listKeyword(result);
                    initTagLayout(tags);
                    reloadBtn.setVisibility(View.GONE);
                    TAB_MSG = "exist";
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    loading.setVisibility(View.GONE);
                    reloadBtn.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loading.setVisibility(View.GONE);
                    showToast("加载失败");
                    TAB_MSG = "existNull";
                    reloadBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinished() {
                    loading.setVisibility(View.GONE);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given intent under REQUEST_CODE, so its result is handled like a picker result
     * and the returned photos are added to the grid.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Matches the bindService call in init; the service keeps running because it was also
        // started.
        unbindService(connection);
        super.onDestroy();
    }

    /**
     * Second publishing route, run through sendTask. The database rows are written off the main
     * thread, then the task and its files are handed to UploadService; this relies on the binding
     * from init having connected.
     */
    class SubmitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showDialog("正在提交...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            UploadTask task = insertUploadTask();
            List<UploadFile> fileList = new ArrayList<UploadFile>();
            // One file row per selected entry, all linked to the new task's id.
            for (MyFile file : selectedFileList) {
                UploadFile uploadFile = insertUploadFile(file, task.getId());
                fileList.add(uploadFile);
            }
            task.setUploadFileList(fileList);
            service.startUploadTask(task);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissDialog();

            // Opens MyBaoliaoActivity with "isUp" set and closes this screen; uploading continues
            // in the service.
            Intent intent = new Intent(mcontext, MyBaoliaoActivity.class);
            intent.putExtra("isUp", true);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds the task row from the current form. The stored address and coordinates are whatever
     * the location callback or checkbox left in the fields. The phone is stored as both username
     * and phone, and the database id returned by insert is kept on the object.
     */
    private UploadTask insertUploadTask() {
        UploadTask task = new UploadTask(mcontext);
        task.setMessage(msgEdit.getText().toString());
        task.setAddress(localAddress);
        task.setLatitude(latitude);
        task.setLongitude(longitude);
        task.setTime(String.valueOf(System.currentTimeMillis()));
        task.setUserid(String.valueOf(user.getUserId()));
        task.setUsername(user.getPhone());
        task.setPhone(user.getPhone());
        task.setStatus(0);
        task.setId((int) taskDao.insert(task));

        return task;
    }

    /**
     * Creates a file row with no server path or uuid yet and zero bytes sent; total bytes come
     * from the file's length.
     */
    private UploadFile insertUploadFile(MyFile file, int id) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.setTaskId(id);
        uploadFile.setFilePath(file.getAbsolutePath());
        uploadFile.setFileType(file.getFileType());
        uploadFile.setUuid("");
        uploadFile.setServerPath("");
        uploadFile.setTotalBytes(file.length());
        uploadFile.setCurrentBytes(0L);
        uploadFile.setStatus(0);
        uploadFile.setId((int) fileDao.insert(uploadFile));

        return uploadFile;
    }

    @Override
    protected void initEventAndData() {
        // Setup entry called by BaseActivityByDust; all work happens in init.
        init();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_publish_my_show;
    }

    private Context mcontext;
    private LayoutInflater inflater;
    private TagAdapter mAdapter;
    /**
     * up is set when the drop animation starts and cleared in resetState; the two scale flags are
     * set on each long press.
     */
    private boolean up;
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private ItemTouchHelper helper;
    private DragListener dragListener;


    /**
     * These view fields are filled by xUtils view injection from the layout returned by getLayout
     * and stay null until it runs.
     */
    @ViewInject(R.id.imgBtn)
    private ImageView imgBtn;

    @ViewInject(R.id.tv_address)
    private TextView addressText;

    @ViewInject(R.id.videoBtn)
    private ImageView videoBtn;

    @ViewInject(R.id.ll_choose)
    private LinearLayout ll_choose;

    @ViewInject(R.id.tags_grid)
    private TagFlowLayout mFlowLayout;

    @ViewInject(R.id.baoliao_uplaoding_close_btn)
    private ImageView closeBtn;

    @ViewInject(R.id.baoliao_uploading_btn)
    private Button commitBtn;
    @ViewInject(R.id.tag_list)
    private RecyclerView tag_list;
    @ViewInject(R.id.baoliao_uplaoding_save_btn)
    private ImageView saveBtn;
    @ViewInject(R.id.recordBtn)
    private ImageView recordBtn;
    @ViewInject(R.id.reload_button)
    private Button reloadBtn;
    @ViewInject(R.id.messageEdit)
    private MyEditText msgEdit;
    @ViewInject(R.id.cb_address)
    private CheckBox cb_address;

    @ViewInject(R.id.baoliao_change_lable_btn)
    private TextView changeLableBtn;
    @ViewInject(R.id.selected_file_layout)
    private ViewGroup fileLayout;
    /**
     * Paired with listData: the adapter's selected position indexes listData to find the channel
     * id sent with the form.
     */
    private MyshowTagsAdapter userFeedbackTagAdapter;
    private List<MyshowTagsBean.DataBean.ListBean> listData = new ArrayList<>();
    private String requestCode_path = "2000";

    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;
    private UploadBaoLiaoPicVideoAdapter mUploadBaoLiaoPicVideoAdapter;

    @ViewInject(R.id.rl_sum)
    private RelativeLayout rl_sum;
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;
    @ViewInject(R.id.tv_current_num)
    private TextView tv_currentNum;
    @ViewInject(R.id.hsv_layout)
    private HorizontalScrollView hsv_layout;
    @ViewInject(R.id.et_baoliao_phone)
    private EditText EditTextPhone;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading;
    private UploadService service;
    private UploadTaskDao taskDao;

    private User user;
    private double longitude;
    private double latitude;
    /**
     * tags holds the keyword list from getTags; upTags and tagIndexs hold the current selection;
     * selectedFileList holds the grid entries, possibly ending with the placeholder.
     */
    private List<String> tags;
    private List<String> upTags;
    private List<String> tagIndexs;
    private List<MyFile> selectedFileList;

    private String tagStr;
    private String indexTags;
    private String compressPath;
    /**
     * Public and static, so it outlives this instance; getTags sets it to show whether the keyword
     * list loaded.
     */
    public static String TAB_MSG = "";
    public static final int REQUEST_CODE = 1;
    public static final int AUDIO_LIMIT_COUNT = 1;
    public static final int VIDEO_LIMIT_COUNT = 1;
    public static final int IMAGE_LIMIT_COUNT = 3;
    /**
     * Maximum number of grid entries; the slot arithmetic in chooseImg and createImgSelectDialog
     * subtracts from it.
     */
    public static final int IMAGE_VIDEO_TOTAL_COUNT = 9;
    public static final int VIDEO_FROM_CAMERA = 3;
    public static final int VIDEO_FROM_STORE = 4;
    public static final int AUDIO_FROM_STORE = 5;

    private UploadFileDao fileDao;

    /**
     * service is null until onServiceConnected receives the UploadService local binder, and is set
     * back to null if the connection drops.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof UploadService.LocalBinder) {
                service = ((UploadService.LocalBinder) binder).getService();
            }
        }
    };

    /**
     * A single worker thread with a queue of 1024 tasks; further submissions are refused with
     * RejectedExecutionException under AbortPolicy.
     */
    ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("demo-pool-%d").build();
    ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());


    /**
     * xUtils routes clicks from all listed view ids to this method; one RxPermissions instance is
     * created per click for the picture and video branches.
     */
    @Event(value = {R.id.tv_address, R.id.baoliao_uplaoding_save_btn, R.id.baoliao_uplaoding_close_btn
            , R.id.baoliao_uploading_btn, R.id.reload_button, R.id.baoliao_change_lable_btn
            , R.id.imgBtn, R.id.videoBtn, R.id.recordBtn}, type = View.OnClickListener.class)
    private void OnclickTopBtn(View v) {
        RxPermissions permissions = new RxPermissions(PublishMyShowActivity.this);
        switch (v.getId()) {
            case R.id.baoliao_uplaoding_close_btn:
                finish();
                break;
            case R.id.baoliao_change_lable_btn:
                getTags();
                break;
            case R.id.imgBtn:
                // Same permission flow as chooseeImages, blocked while an upload runs.
                if (isUploading) {
                    return;
                }
                permissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Log.e(TAG, "权限==" + aBoolean);
                                if (aBoolean) {
                                    chooseImg();
                                } else {
                                    Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.videoBtn:
                permissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Log.e(TAG, "权限==" + aBoolean);
                                if (aBoolean) {
                                    // Video is refused once the grid holds 9 entries, a count that
                                    // includes the placeholder, or when a video is already
                                    // present.
                                    if (selectedFileList != null && selectedFileList.size() > 0) {
                                        if (selectedFileList.size() >= 9) {
                                            showToast("最多上传9个内容");
                                            return;
                                        }
                                    }
                                    if (canAdd(3, VIDEO_LIMIT_COUNT)) {
                                        createVideoSelectDialog();
                                    } else {
                                        showToast("视频最多支持" + VIDEO_LIMIT_COUNT + "个");
                                    }
                                } else {
                                    Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.tv_address:
                Intent intent = new Intent(this, MyShowPoiActivity.class);
                // The POI picker is skipped when both coordinates equal exactly 0.01; otherwise
                // the current coordinates are passed as "lat" and "long".
                if (latitude == 0.01 && longitude == 0.01) {
                    return;
                }
                intent.putExtra("lat", latitude);
                intent.putExtra("long", longitude);
                startActivityForResult(intent, RESULT_POI);
                break;
            case R.id.recordBtn://录音
                if (canAdd(2, AUDIO_LIMIT_COUNT)) {
                    createRecordSelectDialog();
                } else {
                    showToast("录音最多支持" + AUDIO_LIMIT_COUNT + "个");
                }
                break;
            case R.id.baoliao_uploading_btn:
                if (User.isAlreadyLogined()) {
                    if (selectedFileList != null) {
                        Log.e("TAG", selectedFileList.size() + "" + "");
                        if (selectedFileList.size() == 0) {
                            ToastUtils.showToast("请选择图片或视频");
                            return;
                        }
                        // The placeholder is removed before uploading so that the ids in
                        // resourceIdList are compared with real files only; left in, the list
                        // would have one extra entry and the counts would never match.
                        MyFile myFlieBtn = getMyFlieBtn();
                        if (selectedFileList.contains(myFlieBtn)) {
                            selectedFileList.remove(myFlieBtn);
                            Log.e("TAG", selectedFileList.size() + "" + "");
                        }
                    }
                    if (isUploading) {
                        return;
                    }
                    // Publishing needs a bound phone number; without one, the user info screen
                    // opens instead.
                    if (TextUtils.isEmpty(user.getPhone())) {
                        showToast("请先绑定手机号");
                        Intent intent2 = new Intent(mcontext, UserInfoActivity.class);
                        mcontext.startActivity(intent2);
                        return;
                    }
                    // Clears ids from any earlier attempt so only this run's uploads are counted.
                    resourceIdList.clear();
                    resourceIdList_pic.clear();
                    resourceIdList_video.clear();
                    if (selectedFileList.size() > 0) {//判断是否穿图片/视频
                        // Every file gets its own token request and upload, and these finish in
                        // any order. Each picture stores its grid index i through setImgSort, so
                        // the server receives the order shown in the grid.
                        for (int i = 0; i < selectedFileList.size(); i++) {//遍历获取图片/视频,根据类型获取token调用七牛上传

                            //当file为图片类型的时候,获取七牛token,调用上传七牛的方法
                            if (selectedFileList.get(i).getFileType() == 1) {
                                MyFile myFile = selectedFileList.get(i);
                                TextView tvProgressBar = myFile.getTvBar();
                                Log.e("TAG", "上传的时候==>" + myFile);
                                myFile.setImgSort(i);
                                loadResourceUploadToken(myFile, tvProgressBar);
                            } else if (selectedFileList.get(i).getFileType() == 3 || selectedFileList.get(i).getFileType() == 2) {
                                //当file为视频的时候,获取七牛token,调用上传七牛的方法
                                MyFile myFile = selectedFileList.get(i);
                                // Stream token type 1 is requested for both videos and recordings.
                                loadStreamUploadToken(myFile, 1, myFile.getTvBar());
                            }
                        }
                    } else {
                        // Reached when the list held only the placeholder, which was just removed:
                        // the form is sent with no media, but only if a channel is selected.
                        if (userFeedbackTagAdapter != null && userFeedbackTagAdapter.getmSelectedPos() !=-1) {
                            int channelId = listData.get(userFeedbackTagAdapter.getmSelectedPos()).getId();
                            sendFormDataToServer(channelId);
                        }

                    }
                } else {
                    OpenHandler.openUserLoginActivity(mcontext);
                }
                break;
            case R.id.baoliao_uplaoding_save_btn:
                if (isUploading) {
                    return;
                }
                saveTrimInfoContent();
                break;
            case R.id.reload_button:
                break;
        }
    }

    /**
     * Requests a picture upload token. When the server answers with suc 1, the file is uploaded
     * with it; otherwise the run stops through uploadFailed.
     */
    private void loadResourceUploadToken(MyFile file, TextView tv) {
        Api.getResourceUploadToken(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int suc = jsonObject.getInt("suc");

                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String token = dataJson.getString("token");
                    // A token is used only when suc is 1. Any other result or a parse failure
                    // ends the publishing with a failure message.
                    if (suc == 1) {
                        picToken = token;
                        uploadQiNiuFile(file, picToken, tv);
                    } else {
                        uploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The last tokens received; each upload also receives its token directly as an argument.
     */
    private String picToken;
    private String avToken;

    /** A token request failed: publishing stops, and the form can be sent again. */
    private void uploadFailed() {
        isUploading = false;
        showToast("上传失败");
    }

    /**
     * type selects the kind of stream token. The publish handler passes 1 for videos.
     */
    private void loadStreamUploadToken(MyFile file, int type, TextView tv) {
        Api.getStreamUploadToken(type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int suc = jsonObject.getInt("suc");

                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String token = dataJson.getString("token");
                    if (suc == 1) {
                        avToken = token;
                        uploadQiNiuFile(file, avToken, tv);
                    } else {
                        uploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void uploadQiNiuFile(MyFile file, String token, TextView tv) {
        // This flag blocks further picking, saving and publishing. It is cleared again when an
        // upload or the form submission fails, or when no channel is selected.
        isUploading = true;
        // run is called on the current thread, but UploadManager.put returns at once and reports
        // through its completion handler, so several uploads can be in flight together.
        MyTask task = new MyTask(file, token, tv);
        task.run();
    }

    /**
     * Holds one file, its upload token and the optional label that shows that file's progress.
     */
    class MyTask {
        private MyFile mFile;
        private String token;
        private TextView tvProgressBar;

        public MyTask(MyFile file, String token, TextView tv) {
            mFile = file;
            this.token = token;
            this.tvProgressBar = tv;
        }

        public void run() {
            // Without a token nothing is uploaded.
            if (!TextUtils.isEmpty(token)) {
                UploadManager uploadManager = new UploadManager(PushFileManager.qiNiuConfiguration());
                // No extra params, no mime type, no CRC check, and no cancel signal; only the
                // progress handler is set. Progress v runs from 0 to 1, so 0.456 shows "45%".
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        int pro = (int) (v * 100);
                        if (null != tvProgressBar) {
                            tvProgressBar.setVisibility(View.VISIBLE);
                            tvProgressBar.setText(pro + "%");
                        }
                    }
                }, null);
                // A null key leaves the object name to the storage side.
                uploadManager.put(mFile, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                        Log.e("TAG", "七牛上传时==>" + mFile);
                        // A null response means the upload failed; clearing the flag lets the user
                        // publish again.
                        if (response == null) {
                            isUploading = false;
                            return;
                        }
                        try {
                            // The response is unwrapped by JsonParser.filterData and parsed. A
                            // non-zero pictureId marks a picture and a non-zero streamId a stream;
                            // with neither, this run stops.
                            uploadPicBean = gson.fromJson(JsonParser.filterData(response.toString()).toString(), UploadPicBean.class);
                            if (uploadPicBean.getPictureId() != 0) {
                                Log.e("TAG", "七牛上传成功==>" + uploadPicBean.getPictureId());
                                resourceIdList.add(uploadPicBean.getPictureId());
                            } else if (uploadPicBean.getStreamId() != 0) {
                                resourceIdList.add(uploadPicBean.getStreamId());
                            } else {
                                isUploading = false;
                                return;
                            }
                            // The completion that makes the id count equal to the file count sends
                            // the form. With three files, the first two completions take the else
                            // branch and only record their ids, and the third sends.
                            if (resourceIdList.size() == selectedFileList.size()) {
                                //上传完毕, 本地所有图片/视频对应的网络ID在resourceIdList中
                                if (mFile.getFileType() == 1) {
                                    ImgSortBean imgSortBean = new ImgSortBean();
                                    // The last list element is the id this completion just added,
                                    // so it is paired with this file's grid index.
                                    imgSortBean.setPicId(resourceIdList.get(resourceIdList.size() - 1));
                                    imgSortBean.setPicSort(mFile.getImgSort());
                                    resourceIdList_pic.add(imgSortBean);
                                } else if (mFile.getFileType() != 1) {
                                    resourceIdList_video.add(resourceIdList.get(resourceIdList.size() - 1));
                                }
                                // Without a selected channel the collected ids are not sent and
                                // the flag is simply cleared.
                                int channelId = -1;
                                if (userFeedbackTagAdapter != null && userFeedbackTagAdapter.getmSelectedPos() != -1) {
                                    channelId = listData.get(userFeedbackTagAdapter.getmSelectedPos()).getId();
                                    sendFormDataToServer(channelId);
                                } else {
                                    isUploading = false;
                                }

                            } else {
                                // The type check and the sort value both come from mFile, the
                                // file whose upload just finished.
                                if (mFile.getFileType() == 1) {
                                    ImgSortBean imgSortBean = new ImgSortBean();
                                    imgSortBean.setPicId(resourceIdList.get(resourceIdList.size() - 1));
                                    imgSortBean.setPicSort(mFile.getImgSort());
                                    resourceIdList_pic.add(imgSortBean);
                                } else if (mFile.getFileType() != 1) {
                                    resourceIdList_video.add(resourceIdList.get(resourceIdList.size() - 1));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, options);
            }
        }
    }

    /**
     * Shared by all upload callbacks. resourceIdList holds every returned id, resourceIdList_pic
     * holds picture ids with their grid index, and resourceIdList_video holds stream ids for both
     * video and audio.
     */
    Gson gson = new Gson();
    private UploadPicBean uploadPicBean;
    private List<Integer> resourceIdList = new ArrayList<>();
    private List<ImgSortBean> resourceIdList_pic = new ArrayList<>();
    private List<Integer> resourceIdList_video = new ArrayList<>();
    private int IMG_TYPE = 1, VIDEO_TYPE = 2;
    /**
     * Text cap enforced by the watcher; it matches the 200-character LengthFilter set in init.
     */
    private static final int MAX_NUM = 200;
    private String EDIT_PATH = "edit_path";
    private int PATH_REQUESTCODE = 100;

    /**
     * Sends the post as JSON. Example:
     * {"channelId":5,"title":"","description":"hi","address":"","longitude":"","latitude":"","source":3,"streamId":0,"pictureList":[{"picId":11,"picSort":0}]}.
     * Location fields stay empty strings unless the address box is ticked.
     */
    private void sendFormDataToServer(int channelId) {
        try {
            showDialog("正在上传,请稍后...");
            String text = msgEdit.getText().toString();

            JSONObject jsonTextString = new JSONObject();
            jsonTextString.put("channelId", channelId);
            jsonTextString.put("title", "");
            jsonTextString.put("description", text);
            String lat = "";
            String lon = "";
            String address = "";
            if (cb_address.isChecked()) {
                lat = String.valueOf(latitude);
                lon = String.valueOf(longitude);
                address = addressText.getText().toString().trim();
            }
            jsonTextString.put("address", address);
            jsonTextString.put("longitude", lon);
            jsonTextString.put("latitude", lat);
            jsonTextString.put("source", 3);
            int streamId = 0;
            // Before the request, an EventBus event is posted: a video event when a stream was
            // uploaded, otherwise a channel event carrying channelId. Only the first stream id is
            // sent.
            if (resourceIdList_video.size() > 0) {
                MyShowViewEvent event = new MyShowViewEvent();
                event.setEventType(MyShowViewEvent.EVENT_VIDEO_PHOTO_DELAY);
                EventBus.getDefault().post(event);
                streamId = resourceIdList_video.get(0);
            } else {
                MyShowViewEvent event = new MyShowViewEvent();
                event.setEventType(MyShowViewEvent.EVENT_TYPE_CHANNEL_ID);
                event.setChannelId(channelId);
                EventBus.getDefault().post(event);
            }
            jsonTextString.put("streamId", streamId);
            JSONArray pictureList = new JSONArray();
            if (resourceIdList_pic.size() > 0) {
                for (int i = 0; i < resourceIdList_pic.size(); i++) {
                    JSONObject picIdAndSort = new JSONObject();
                    picIdAndSort.put("picId", resourceIdList_pic.get(i).getPicId());
                    picIdAndSort.put("picSort", resourceIdList_pic.get(i).getPicSort());
                    pictureList.put(picIdAndSort);

                    Log.e("TAG", "上传服务器的" + resourceIdList_pic.get(i).getPicId());
                }
            }
            jsonTextString.put("pictureList", pictureList);
            String s = jsonTextString.toString();
            Log.e("============", "s====>" + s);
            // Success finishes the activity; a server refusal shows its message; onFinished always
            // clears isUploading and closes the progress dialog.
            Api.addDiscloseMaterial(s, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int suc = jsonObject.getInt("suc");
                        String message = jsonObject.getString("message");
                        if (suc == 1) {
                            ToastUtils.showToast("上传成功!");
                            finish();
                        } else {
                            ToastUtils.showToast("" + message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissDialog();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissDialog();
                }

                @Override
                public void onFinished() {
                    isUploading = false;
                    dismissDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent key for handing the clip path to the trimming editor.
     */
    private String PATH = "path";
    private boolean isUploading = false;
    private ProgressDialog progressDialog;

    /**
     * Permissions needed for recording a video: microphone, storage read and camera.
     */
    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    List<String> mPermissionList = new ArrayList<>();

    private final int mRequestCode = 100;

    /**
     * Filled by CompressTask in the background and read in its onPostExecute.
     */
    private List<String> currentPaths = new ArrayList<>();

    /**
     * A new draft is inserted while idTag is 0; otherwise the existing row is updated and idTag
     * goes back to 0, so the next save creates a new draft.
     */
    private void save(String name, String date, String addressStr, String message, String url, int userid, String phone, String username, String str, String videourl) {
        if (idTag == 0) {
            insertContent(name, date, addressStr, message, longitude, latitude, url, String.valueOf(userid), phone, username, str, videourl);
        } else {
            editContent(idTag, name, date, addressStr, message, longitude, latitude, url, String.valueOf(userid), phone, username, str, videourl);
            idTag = 0;
        }
    }

    /**
     * 增加保存内容
     */

    private void insertContent(String name, String date, String addressStr, String message, double longitude, double latitude, String url, String userid, String phone, String username, String imgUrl, String videourl) {

        // Each call opens its own DatabaseUtil and closes it after one write; the current tag
        // indexes from toTagIndex are stored with the row.
        DatabaseUtil financeDatabaseUtil = new DatabaseUtil(mcontext);

        financeDatabaseUtil.open();

        financeDatabaseUtil.createBaoLiao(name, date, addressStr, message, longitude, latitude, url, userid, phone, username, imgUrl, videourl, toTagIndex());

        financeDatabaseUtil.close();

    }

    private void editContent(int modleid, String name, String date, String addressStr, String message, double longitude, double latitude, String url, String userid, String phone, String username, String imgUrl, String videourl) {

        // Same as insertContent but updates the row with id modleid.
        DatabaseUtil financeDatabaseUtil = new DatabaseUtil(mcontext);

        financeDatabaseUtil.open();

        financeDatabaseUtil.updateBaoliao(modleid, name, date, addressStr, message, longitude, latitude, url, userid, phone, username, imgUrl, videourl, toTagIndex());

        financeDatabaseUtil.close();
    }

    /**
     * With an empty text field the draft is loaded directly and the location requested again.
     * Otherwise the user is asked whether to discard the current input; on confirm, text and files
     * are replaced, but the address is not.
     */
    private void show(final SaveContentModle modle) {
        if (TextUtils.isEmpty(msgEdit.getText())) {
            initsaveContent(modle);
            location();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("提示")
                .setMessage("检测到之前有编辑的内容，是否舍弃？")
                .setPositiveButton("舍弃", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearSelectedFileLayout();
                        selectedFileList.clear();
                        idTag = modle.getId();
                        msgEdit.setText(modle.getMessage());
                        parsePath(modle.getImgUrl(), IMG_TYPE);
                        parsePath(modle.getVideoUrl(), 3);
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Clears the separate fileLayout container; the grid entries live in selectedFileList and are
     * cleared by the callers.
     */
    private void clearSelectedFileLayout() {
        this.fileLayout.removeAllViews();
    }

    /**
     * Splits comma-separated paths and adds each non-empty one as a file of the given type;
     * "a.jpg,,b.jpg" adds two entries. str must not be null, because split is called on it first.
     * Missing files are rejected by addSelectedFileToLayout with a toast.
     */
    private void parsePath(String str, int type) {
        String[] strs = str.split(",");
        if (str != null) {
            for (int i = 0; i < strs.length; i++) {
                String filePathImg = strs[i];
                if (!TextUtils.isEmpty(filePathImg)) {
                    File filePath = new File(filePathImg);
                    MyFile myFile = new MyFile(filePath, type);
                    addSelectedFileToLayout(myFile, 0);
                }
            }
        }
    }

    /**
     * Restores text, address text and files from the draft and remembers its id so a later save
     * updates that row.
     */
    private void initsaveContent(SaveContentModle modle) {
        if (modle != null) {
            this.clearSelectedFileLayout();
            if (this.selectedFileList != null) {
                this.selectedFileList.clear();// clear selectedFileList
            }
            idTag = modle.getId();
            msgEdit.setText(modle.getMessage());
            if (!TextUtils.isEmpty(modle.getAddressStr())) {
                addressText.setText(modle.getAddressStr());//加载地址内容
            }
            parsePath(modle.getImgUrl(), IMG_TYPE);
            parsePath(modle.getVideoUrl(), 3);
        }
    }

    /**
     * Clears the text, the file list and fileLayout; exceptions are caught and logged.
     */
    private void reset() {
        try {
            msgEdit.setText("");
            selectedFileList.clear();
            fileLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
            Log.i("onTextChanged", str.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence str, int arg1, int arg2,
                                      int arg3) {
            Log.i("beforeTextChanged", str.toString());
        }

        @Override
        public void afterTextChanged(Editable edt) {
            Log.i("afterTextChanged", edt.toString());
            // Text beyond 200 characters is cut. The delete fires the watcher again, but the
            // second pass sees exactly 200 and changes nothing.
            if (edt.length() > MAX_NUM) {
                edt.delete(MAX_NUM, edt.length());
            }
            int currentNum = edt.length();
            // An empty field shows the hint label; otherwise the counter row shows, for example
            // "12" after twelve characters.
            if (currentNum > 0) {
                tv_sum.setVisibility(View.GONE);
                rl_sum.setVisibility(View.VISIBLE);
            } else {
                tv_sum.setVisibility(View.VISIBLE);
                rl_sum.setVisibility(View.GONE);
            }
            tv_currentNum.setText(String.valueOf(currentNum));

        }
    };

    /**
     * Shows a non-cancelable spinner, copies each given path unchanged into currentPaths on a
     * background thread, and then adds each non-empty path as a picture entry on the main thread.
     */
    class CompressTask extends AsyncTask<String, Void, TaskResult> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在为您准备图片.....");
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected TaskResult doInBackground(String... strings) {
            try {
                currentPaths.clear();
                for (String sourcePath : strings) {
                    Log.i("wh", "源地址==" + sourcePath);
                    String compressPath = sourcePath;
                    Log.i("wh", ("compressPath==" + compressPath));
                    currentPaths.add(compressPath);
                }
                return TaskResult.OK;
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            progressDialog.dismiss();
            try {

                if (currentPaths.size() > 0) {
                    for (int i = 0; i < currentPaths.size(); i++) {
                        if (!TextUtils.isEmpty(currentPaths.get(i))) {
                            MyFile myFile = new MyFile(currentPaths.get(i), 1);
                            addSelectedFileToLayout(myFile, 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(taskResult);

        }
    }

}
