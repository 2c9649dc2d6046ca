/*
 * Collects an inquiry form (real name, ID number, phone, SMS code, a type picked from a
 * server-loaded grid, title, description and a public/private flag) plus image and video
 * attachments, then submits it to the server. Attachments arrive through onActivityResult from the
 * camera, the photo picker, the video recorder or the video editor. Images are compressed first,
 * and every attachment lands in selectedFileList, which backs both the grid adapter and the drag
 * helper. On submit, uploadFile walks that list one upload at a time, each success callback
 * starting the next. After the last upload, commit builds the JSON body from the returned ids and
 * commitData posts it. A Handler drives the 60-second cooldown on the code button.
 */
package com.tj.kheze.ui.asking;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.tjwrap.dialog.DialogCustom;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.RecordVideoActivity;
import com.tj.kheze.ui.asking.vo.AskPoliticsFileBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsFileVo;
import com.tj.kheze.ui.asking.vo.AskPoliticsTypeBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsTypeVo;
import com.tj.kheze.ui.baoliao.adapter.UploadBaoLiaoPicVideoAdapter;
import com.tj.kheze.ui.baoliao.bean.MyFile;
import com.tj.kheze.ui.myshow.trag.OnRecyclerItemClickListener;
import com.tj.kheze.ui.videoEdit.EsayVideoEditActivity;
import com.tj.kheze.ui.videoEdit.UIUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.utils.permission.PermissionCallBack;
import com.tj.kheze.utils.permission.PermissionManager;
import com.tj.kheze.view.MyGridView;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Describe: 发布问政
 */
public class PublishAskPoliticsActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_phone;
    private TextView tv_get_code;
    private EditText et_code;
    private MyGridView gv_type;
    private EditText et_title;
    private View view_status;
    private EditText et_content;
    private RecyclerView rv_list;
    private LinearLayout ll_choose;
    private ImageView imgBtn;
    private ImageView videoBtn;
    private TextView tv_commit;

    /**
     * Filled only by loadTypeData. commit indexes it with the grid's selected position, so a type
     * can only be submitted once this list has arrived and been shown.
     */
    private List<AskPoliticsTypeVo> typeVoList;
    private AskPoliticsTypeAdapter typeAdapter;
    /**
     * Built around the same selectedFileList instance, so edits to the list show up once the
     * adapter is notified or given setNewData.
     */
    private UploadBaoLiaoPicVideoAdapter mUploadBaoLiaoPicVideoAdapter;
    private DialogPublishAskPoliticsSuccessUtil publishAskPoliticsSuccessUtil;

    // 已选图片和视频附件
    private List<MyFile> selectedFileList = new ArrayList<>();
    // 是否正在上传
    private boolean isUploading = false;
    /**
     * These three are reset on every submit click and refilled by upload callbacks. A retry after
     * a failed upload therefore never carries ids from the earlier attempt into pictureIdList.
     */
    private int videoFileId = 0;// 视频文件ID
    private int mmsProgramId = 0;
    private List<Integer> picFileIds = new ArrayList<>();// 图片文件ID
    /**
     * Caps real entries plus the placeholder; chooseImgs, chooseVideo, the delete handler and
     * onActivityResult all compare against it.
     */
    public static final int IMAGE_VIDEO_TOTAL_COUNT = 9;// 媒体文件总共的数量,图片和视频总共能上传的个数
    /**
     * Request codes 1000, 1, 3, 4 and 100 are distinct so onActivityResult can tell each source
     * apart.
     */
    private static final int IMAGE_FROM_CAMERA = 1000;
    public static final int IMAGE_LIMIT_COUNT = 3;// 图片能上传的个数
    public static final int VIDEO_LIMIT_COUNT = 1;// 视频能上传的个数
    public static final int AUDIO_LIMIT_COUNT = 1;// 音频能上传的个数
    public static final int REQUEST_CODE = 1;// 选取照片的请求码
    public static final int VIDEO_FROM_CAMERA = 3;//  相机拍摄录像
    public static final int VIDEO_FROM_STORE = 4;//  从本地选择视频
    public static final int AUDIO_FROM_STORE = 5;// 从本地选择音频

    /**
     * Extra keys shared with EsayVideoEditActivity: PATH carries the source video in, and
     * EDIT_PATH carries the edited result back under PATH_REQUESTCODE.
     */
    private String PATH = "path";
    private int PATH_REQUESTCODE = 100;
    private String EDIT_PATH = "edit_path";
    private int IMG_TYPE = 1;
    private int VIDEO_TYPE = 2;
    private boolean needScaleBig = true; //是否需要放大动画
    private boolean needScaleSmall = true; //是否需要缩小动画
    private DragListener dragListener = new DragListener() {
        @Override
        public void deleteState(boolean delete) {
        }

        @Override
        public void dragState(boolean up) {
        }

        @Override
        public void clearView() {
        }
    };
    /**
     * Set true in getAnimationDuration when the release animation starts, and cleared in
     * resetState from clearView. While true, onChildDraw skips the default drawing once the item
     * is in the delete zone.
     */
    private boolean up;
    /**
     * Sent as open = 1 or 0 by commit; toggled by tapping view_status.
     */
    private boolean isPublic = true; // 是否公开

    private final int HANDLER_TIME_GET_AUTH_CODE = 1001;// 发送验证码间隔读秒handler
    private int authCodeTime = 60;// 初始化发送验证码的秒数
    /**
     * Each tick lowers authCodeTime and schedules the next one a second later. A tick that finds
     * the value at zero restores the button text, re-enables it and resets to 60. Example:
     * starting at 60, the first tick shows 59s and the sixtieth shows 0s. The sixty-first tick
     * re-enables the button, so it stays disabled for about 61 seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_TIME_GET_AUTH_CODE) {// 验证码60秒倒计时
                if (authCodeTime <= 0) {
                    // 当剩余的时间为0的时候
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    authCodeTime = 60;
                    handler.removeMessages(HANDLER_TIME_GET_AUTH_CODE);
                } else {
                    authCodeTime--;
                    tv_get_code.setText(authCodeTime + "s后重新获取");
                    tv_get_code.setEnabled(false);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME_GET_AUTH_CODE, 1000);
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_ask_politics;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(HANDLER_TIME_GET_AUTH_CODE);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_code = (EditText) findViewById(R.id.et_code);
        gv_type = (MyGridView) findViewById(R.id.gv_type);
        et_title = (EditText) findViewById(R.id.et_title);
        view_status = findViewById(R.id.view_status);
        et_content = (EditText) findViewById(R.id.et_content);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        imgBtn = (ImageView) findViewById(R.id.imgBtn);
        videoBtn = (ImageView) findViewById(R.id.videoBtn);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        mUploadBaoLiaoPicVideoAdapter = new UploadBaoLiaoPicVideoAdapter(selectedFileList);

        // 问政类型
        typeAdapter = new AskPoliticsTypeAdapter(context);
        gv_type.setAdapter(typeAdapter);

        initRecyclerView();
        addListener();

        loadTypeData();
    }

    // 获取问政类型
    private void loadTypeData() {
        loadData("http://app.example:18081/amc/client/getPoliticsType", new HashMap<String, String>(), new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody cResultBody) {
                if (cResultBody != null && cResultBody.getData() != null) {
                    AskPoliticsTypeBody askPoliticsTypeBody = (AskPoliticsTypeBody) cResultBody;
                    if (askPoliticsTypeBody.getData().getList() != null) {
                        typeVoList = askPoliticsTypeBody.getData().getList();
                        typeAdapter.setTypeVoList(typeVoList);
                        typeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        // Three columns, so attachments are laid out three per row.
        final GridLayoutManager manager = new GridLayoutManager(this, IMAGE_LIMIT_COUNT);
        rv_list.setLayoutManager(manager);
        if (rv_list == null) return;
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        // Every grid cell takes one span, so each attachment tile occupies exactly one column.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1 ;
                }
            });
        }
        // The adapter reads each entry's own span size. Both addSelectedFileToLayout and
        // getMyFlieBtn set it to 1, so this agrees with the layout manager's lookup.
        mUploadBaoLiaoPicVideoAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return selectedFileList.get(position).getSpanSize();
            }
        });
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(mUploadBaoLiaoPicVideoAdapter);
        // Long-press handling is installed here because the helper disables its own long-press
        // drag. Drags therefore start only through imgTrag's call to startDrag.
        imgTrag();
        helper.attachToRecyclerView(rv_list);
    }

    @Override
    protected void addListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks for confirmation first; only the right-hand button finishes the
                // activity, and the left one just closes the dialog.
                DialogCustom.showDoubleDialog(context, "确定要退出吗", "", "取消", "确定", new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        finish();
                    }

                    @Override
                    public void leftButtonClicked() {

                    }
                });
            }
        });

        // Both media buttons ask for permissions first. The boolean tells the grant callback
        // whether to open the image chooser (true) or the video chooser (false).
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUploading) return;
                //权限申请
                checkCameraAndStoragePermission(true);
            }

        });

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUploading) return;
                //权限申请
                checkCameraAndStoragePermission(false);
            }
        });

        // Swaps the background between the public and private images so the current value of
        // isPublic is always visible.
        view_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPublic = !isPublic;
                if (isPublic) {
                    view_status.setBackground(context.getResources().getDrawable(R.mipmap.ask_btn_public));
                } else {
                    view_status.setBackground(context.getResources().getDrawable(R.mipmap.ask_btn_private));
                }
            }
        });

        // Stores the tapped index in the adapter; commit later reads it back to pick the type and
        // remark from typeVoList.
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectPosition(position);
                typeAdapter.notifyDataSetChanged();
            }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be non-empty and pass Utils.isAllMobileNumber before any code
                // request is sent; the countdown starts only after the server reports success.
                String phoneNum = et_phone.getText().toString().trim();
                if (StringUtil.isEmpty(phoneNum)) {
                    ToastTools.showToast(context, "请输入手机号");
                    return;
                }
                if (!Utils.isAllMobileNumber(phoneNum)) {
                    ToastTools.showToast(context, "手机号码格式不正确");
                    return;
                }
                getAuthCode(phoneNum);
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom. The first empty one (or a missing type) shows
                // its toast and stops, so nothing is sent until every check passes.
                String name = et_name.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ToastTools.showToast(context, "请输入真实姓名");
                    return;
                }
                String idcard = et_idcard.getText().toString().trim();
                if (StringUtil.isEmpty(idcard)) {
                    ToastTools.showToast(context, "请输入身份证号");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastTools.showToast(context, "请输入手机号");
                    return;
                }
                String code = et_code.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    ToastTools.showToast(context, "请输入验证码");
                    return;
                }
                if (typeAdapter.getSelectPosition() < 0) {
                    ToastTools.showToast(context, "请选择问题类型");
                    return;
                }
                String title = et_title.getText().toString().trim();
                if (StringUtil.isEmpty(title)) {
                    ToastTools.showToast(context, "请输入问题标题");
                    return;
                }
                String content = et_content.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastTools.showToast(context, "请输入问题描述");
                    return;
                }
                videoFileId = 0;
                mmsProgramId = 0;
                picFileIds.clear();
                // Both branches show the same progress dialog. With attachments, the upload chain
                // starts at index 0 and ends in commit; without them, commit runs straight away.
                if (selectedFileList != null && selectedFileList.size() > 0) {
                    showProgressDialog("正在提交……");
                    uploadFile(0);
                } else {
                    showProgressDialog("正在提交……");
                    commit();
                }
            }
        });
    }

    // 上传文件
    private void uploadFile(final int position) {
        if (position >= selectedFileList.size()) {
            // 所有的文件上传完成，开始提交问政信息
            commit();
            return;
        }
        final MyFile file = selectedFileList.get(position);
        String path = file.getPath();
        // Entries without a path are skipped rather than sent, and the chain continues with the
        // next index.
        if (StringUtil.isEmpty(path)) {
            uploadFile(position + 1);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Type 1 is sent as an image and type 3 as a video, the latter with the member id. Any
        // other type is skipped without uploading.
        int fileType = file.getFileType();// 文件类型。1:图片;3:视频
        if (fileType == 1) {
            params.put("type", "img");
        } else if (fileType == 3) {
            params.put("type", "video");
            params.put("memberId", User.getInstance().getUserId() + "");
        } else {
            uploadFile(position + 1);
            return;
        }
        params.put("nodeCode", ConfigKeep.getNodeCode());
        loadData("http://app.example:18081/amc/client/privateCloudUpload", params, file, new NetWorkAbstactCallBack() {
            @Override
            public void onServerResultFail(Activity activity, String msg) {
                hideProgressDialog();
                ToastTools.showToast(context, StringUtil.isEmpty(msg) ? "文件上传失败" : msg);
            }

            @Override
            public void onResponseSuccess(CommonResultBody cResultBody) {
                // Image ids are appended in list order. A video overwrites the single stream and
                // program id, which canAdd keeps to one video.
                if (cResultBody != null && cResultBody.getData() != null) {
                    AskPoliticsFileBody askPoliticsFileBody = (AskPoliticsFileBody) cResultBody;
                    AskPoliticsFileVo fileVo = askPoliticsFileBody.getData();
                    if (file.getFileType() == 1) {
                        picFileIds.add(fileVo.getPictureId());
                    } else if (file.getFileType() == 3) {
                        videoFileId = fileVo.getStreamId();
                        mmsProgramId = fileVo.getMmsProgramId();
                    }
                    uploadFile(position + 1);
                } else {
                    hideProgressDialog();
                    ToastTools.showToast(context, "文件上传失败");
                }
            }

            @Override
            public void onServerResponseFail(Activity activity) {
                hideProgressDialog();
                ToastTools.showToast(context, "文件上传失败");
            }

            @Override
            public void onNetFail(Activity activity) {
                // Calls the superclass handler first, then hides the dialog; no extra toast is
                // shown here, unlike the other failure paths.
                super.onNetFail(activity);
                hideProgressDialog();
            }

            @Override
            public void onServerFail(Activity activity) {
                hideProgressDialog();
                ToastTools.showToast(context, "文件上传失败");
            }

            @Override
            public void onServerResultEnd() {
                super.onServerResultEnd();
            }

            @Override
            public void onRequestFail(Activity activity) {
                hideProgressDialog();
                ToastTools.showToast(context, "文件上传失败");
            }
        });
    }

    //提交问政信息
    private void commit() {
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", User.getInstance().getUserId() + "");
            jsonObject.put("nodeCode", ConfigKeep.getNodeCode());
            jsonObject.put("submitName", name);
            jsonObject.put("idCard", idcard);
            jsonObject.put("title", title);
            jsonObject.put("description", content);
            jsonObject.put("source", 3);
            // Type and remark come from the entry at the selected grid index; the click handler
            // has already rejected a negative index.
            jsonObject.put("type", typeVoList.get(typeAdapter.getSelectPosition()).getType());
            jsonObject.put("remark", typeVoList.get(typeAdapter.getSelectPosition()).getRemark());
            jsonObject.put("phoneNum", phone);
            jsonObject.put("randCode", code);
            jsonObject.put("contentType", 21);
            jsonObject.put("open", isPublic ? 1 : 0);

            // Stream and program ids are added only when a video upload returned a positive stream
            // id. With no video, both keys are left out.
            if (videoFileId > 0) {
                jsonObject.put("streamId", videoFileId);
                jsonObject.put("mmsProgramId", mmsProgramId);
            }
            JSONArray jsonArray=new JSONArray();
            // pictureIdList is sent only when at least one image was uploaded, in the order the
            // images appear in the list.
            if (picFileIds.size() > 0) {
                for (int i = 0; i < picFileIds.size(); i++) {
                    jsonArray.put(picFileIds.get(i));
                }
                jsonObject.put("pictureIdList",jsonArray );
            }

            commitData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //提交到服务器
    private void commitData(JSONObject json) {
        // Sends the JSON as a string body. On success, the toast and the success dialog follow,
        // and closing that dialog ends the screen. The progress dialog is also hidden in
        // onServerResultEnd.
        loadData("http://app.example:18081/amc/client/addAskPolitics", json.toString(), "正在提交", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody cResultBody) {
                ToastTools.showToast(context, "提交成功");
                hideProgressDialog();
                showPulishSuccessDialog();
            }

            @Override
            public void onServerResultEnd() {
                super.onServerResultEnd();
                hideProgressDialog();
            }
        });
    }

    /**
     * Creates the dialog once and reuses it on later calls; its close callback finishes the
     * activity.
     */
    private void showPulishSuccessDialog() {
        if (publishAskPoliticsSuccessUtil == null) {
            publishAskPoliticsSuccessUtil = new DialogPublishAskPoliticsSuccessUtil(context, new DialogPublishAskPoliticsSuccessUtil.PublishAskPoliticsCallBack() {
                @Override
                public void close() {
                    finish();
                }
            });
        }
        publishAskPoliticsSuccessUtil.showDialog();
    }

    // 获取验证码
    private void getAuthCode(String phoneNum) {
        // Sends the phone number and node code. On success, the first tick is scheduled a second
        // later and the button is disabled at once. A server failure shows the returned message,
        // and parsing errors are only printed.
        Api.getAuthCode(phoneNum, ConfigKeep.getNodeCode(), new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Result result = JsonParser.getResult(s);
                    if (result.isSuccess()) {
                        handler.sendEmptyMessageDelayed(HANDLER_TIME_GET_AUTH_CODE, 1000);
                        tv_get_code.setEnabled(false);
                        ToastTools.showToast(context, "发送成功");
                    } else {
                        ToastTools.showToast(context, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检测相机和储存权限
    private void checkCameraAndStoragePermission(boolean isImg) {
        // Requests camera, audio and both storage permissions together. Only a grant opens a
        // chooser; either denial shows a toast and does nothing else.
        PermissionManager.getInstance().requestEachCombined(this, new PermissionCallBack() {
            @Override
            public void onGranted(String permissionName) {

                if (isImg) {
                    chooseImgs();
                } else {
                    chooseVideo();
                }
            }

            @Override
            public void onDenied(String permissionName) {

                Toast.makeText(context, "此功能需要相机和存储权限!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDeniedWithNeverAsk(String permissionName) {
                Toast.makeText(context, "此功能需要相机和存储权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //选择传图片
    private void chooseImgs() {
        int fileNum = 0;
        if (selectedFileList != null && selectedFileList.size() > 0) {
            fileNum = selectedFileList.size();
        }
        int toalNum = IMAGE_VIDEO_TOTAL_COUNT - fileNum;
        if (null != selectedFileList && selectedFileList.size() > 0) {
            MyFile myFlieBtn = getMyFlieBtn();
            // contains compares against a freshly built placeholder, so it matches only if MyFile
            // equality treats such entries as equal.
            if (selectedFileList.contains(myFlieBtn)) {
                toalNum++;
            }
        }
        if (toalNum >= 0) {
            ToastTools.showToast(context,"还可添加" + toalNum + "张图片");
            createImgSelectDialog();
        } else {
            ToastTools.showToast(context,"最多添加" + IMAGE_LIMIT_COUNT + "张图片,删除后可新添加");
        }
    }

    //图片选择的dialog
    private void createImgSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择图片来源");
        builder.setItems(new String[]{"拍摄照片", "选取照片", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//相机
                    // The camera writes to image.jpg in the external storage root, and the
                    // IMAGE_FROM_CAMERA branch of onActivityResult reads that same path back.
                    // Newer versions share it through a FileProvider whose authority must match
                    // the declared provider.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //判断版本
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//6.0及以下
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                    } else {//6.0以上

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.tj.kheze.fileProvider", new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                    }
                    startActivityForResult(intent, IMAGE_FROM_CAMERA);// 采用ForResult打开

                } else if (which == 1) {//相册
                    // Counts only real entries, so the picker limit is the cap minus them.
                    // Example: four images plus the placeholder gives 5 entries, 4 real, and 5
                    // more allowed.
                    int imageNumber = 0;
                    if (null != selectedFileList && selectedFileList.size() > 0) {
                        imageNumber = selectedFileList.size();
                        MyFile myFlieBtn = getMyFlieBtn();
                        if (selectedFileList.contains(myFlieBtn)) {
                            imageNumber--;
                        }
                    }
                    int imgNum = IMAGE_VIDEO_TOTAL_COUNT - imageNumber;
                    // The picker has three columns and no camera tile, since the camera is already
                    // the first dialog option.
                    PhotoPickerIntent intent = new PhotoPickerIntent(context);
                    intent.setPhotoCount(imgNum);
                    intent.setColumn(3);
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //选择要上传的视频
    private void chooseVideo() {
        // The total cap is checked before the one-video limit, so a full list reports the total
        // cap rather than the video limit.
        if (selectedFileList != null && selectedFileList.size() > 0 && selectedFileList.size() >= IMAGE_VIDEO_TOTAL_COUNT) {
            ToastTools.showToast(context,"最多上传" + IMAGE_VIDEO_TOTAL_COUNT + "个内容");
            return;
        }
        // 3:视频文件类型
        if (canAdd(3, VIDEO_LIMIT_COUNT)) {
            createVideoSelectDialog();
        } else {
            ToastTools.showToast(context,"视频最多支持" + VIDEO_LIMIT_COUNT + "个");
        }
    }

    //视频选择的dialog
    private void createVideoSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择视频来源");
        builder.setItems(new String[]{"拍摄视频", "选取视频", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    //拍摄视频
                    Intent intent = new Intent(context, RecordVideoActivity.class);
                    startActivityForResult(intent, VIDEO_FROM_CAMERA);

                } else if (which == 1) {
                    //选取本地视频
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, VIDEO_FROM_STORE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 获取"添加"按钮对应的MyFile对象
    private MyFile getMyFlieBtn() {
        MyFile myFlieButton = new MyFile("",1);
        myFlieButton.setItemType(11);
        myFlieButton.setSpanSize(1);
        return myFlieButton;
    }

    /**
     * 判断某一类型的文件是否还可以添加。
     *
     * @param fileType 要添加的文件类型
     * @param limit    该类文件允许存在的最大数量
     * @return true：可以添加
     */
    private boolean canAdd(int fileType, int limit) {
        int count = 0;
        for (int i = 0; i < selectedFileList.size(); i++) {
            if (selectedFileList.get(i).getFileType() == fileType)
                count++;
        }
        return count < limit;
    }

    /**
     * 添加选取的文件到界面布局.
     */
    private void addSelectedFileToLayout(MyFile file, int type) {
        if (file == null || !file.exists()) {
            ToastTools.showToast(context,"无效选取");
            return;
        }
        file.setItemType(1);
        file.setSpanSize(1);
        selectedFileList.add(file);
        if (selectedFileList.size() >= 1) {
            imgBtn.setVisibility(View.GONE);
            videoBtn.setVisibility(View.GONE);
            ll_choose.setVisibility(View.GONE);
        } else {
            imgBtn.setVisibility(View.VISIBLE);
            videoBtn.setVisibility(View.VISIBLE);
            ll_choose.setVisibility(View.VISIBLE);
        }
        LogUtil.i("==========setNewData================");
        mUploadBaoLiaoPicVideoAdapter.setNewData(selectedFileList);
        mUploadBaoLiaoPicVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (selectedFileList != null && selectedFileList.size() > 0) {
                    // Tapping the placeholder reopens the image flow; tapping any other tile asks
                    // before deleting it.
                    if (selectedFileList.get(position).getItemType() == 11)
                        chooseImgs();
                    else {
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After removal, a non-full list gets the placeholder back if it
                                // was missing. If the placeholder is the only entry left, it is
                                // removed too. Example: deleting the image from [image,
                                // placeholder] empties the list and brings the add controls back.
                                selectedFileList.remove(position);
                                if (selectedFileList != null && selectedFileList.size() > 0) {
                                    if (selectedFileList.size()<IMAGE_VIDEO_TOTAL_COUNT) {
                                        MyFile myFlieBtn = getMyFlieBtn();
                                        if (!selectedFileList.contains(myFlieBtn))
                                            selectedFileList.add(myFlieBtn);
                                        else {
                                            if(selectedFileList.size()==1)
                                                selectedFileList.remove(myFlieBtn);
                                        }
                                    }
                                }
                                if (selectedFileList.size() >= 1) {
                                    imgBtn.setVisibility(View.GONE);
                                    videoBtn.setVisibility(View.GONE);
                                    ll_choose.setVisibility(View.GONE);
                                } else {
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
            }
        });
    }


    /**
     * Compresses the given paths and feeds each result to addSelectedFileToLayout as an image.
     * Empty and GIF paths are excluded from compression by the filter.
     */
    public void addAttachmentView(ArrayList<String> images) {
        Luban.with(context)
                .load(images)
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
                        // The marker string appended by onActivityResult is recognised by its
                        // exact path. Instead of adding a file, it removes any existing
                        // placeholder and re-adds it, moving the add tile to the end while the
                        // list is below the cap.
                        if (file.getPath().equals("按钮")) {
                            MyFile myFlieBtn = getMyFlieBtn();
                            if (selectedFileList != null && selectedFileList.size() > 0 && selectedFileList.contains(myFlieBtn)) {
                                selectedFileList.remove(myFlieBtn);
                            }
                            if (selectedFileList.size() < IMAGE_VIDEO_TOTAL_COUNT)
                                selectedFileList.add(myFlieBtn);
                            mUploadBaoLiaoPicVideoAdapter.setNewData(selectedFileList);

                        } else {
                            MyFile path = new MyFile(file.getAbsolutePath(), 1);
                            addSelectedFileToLayout(path, IMG_TYPE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//返回camera图片
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> images;
            if (requestCode == VIDEO_FROM_CAMERA) {
                String videoPath = data.getStringExtra(RecordVideoActivity.VIDEO_PATH);
                LogUtil.i("========" + videoPath);
                addSelectedFileToLayout(new MyFile(videoPath, 3), VIDEO_TYPE);
            } else if (requestCode == VIDEO_FROM_STORE) {
                if (data == null)
                    return;
                Uri uri = data.getData();
                if (uri == null)
                    return;
                // The Uri is resolved to a file path before its duration in milliseconds is read.
                String path = Utils.getVideoPathForUri(context, uri);
                Log.e("================","path========="+path);
                long videoDuration = UIUtil.getVideoDuration(path);
                // Clips longer than 15000 ms go to the editor, and their trimmed result comes back
                // under PATH_REQUESTCODE. Example: a 20-second clip is edited first, while a
                // 10-second clip is added directly.
                if(videoDuration>15000){
                    Intent intent = new Intent(context, EsayVideoEditActivity.class);
                    intent.putExtra(PATH, path);
                    startActivityForResult(intent,PATH_REQUESTCODE);
                }else {
                    addSelectedFileToLayout(new MyFile(path, 3), 0);
                }
            }
            if(requestCode==PATH_REQUESTCODE){
                String path = data.getStringExtra(EDIT_PATH);
                addSelectedFileToLayout(new MyFile(path, 3), 0);
            }
            if (requestCode == REQUEST_CODE) {
                images = null;
                if (data != null) {
                    images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (images != null) {
                    // Appends the marker so that compression ends by moving the add tile back to
                    // the end of the list.
                    if (selectedFileList.size() < IMAGE_VIDEO_TOTAL_COUNT + 1&&null!=selectedFileList)
                        images.add("按钮");
                    addAttachmentView(images);
                }
            }
            if (IMAGE_FROM_CAMERA == requestCode && Activity.RESULT_OK == resultCode) {//通过存放在sdcard的图片地址得到图片
                // Reads the same file the camera intent was told to write, then follows the same
                // marker and compression path as picked photos.
                String path = Environment.getExternalStorageDirectory() + "/image.jpg";
                images = new ArrayList<>();
                images.add(path);
                if (selectedFileList.size() < IMAGE_VIDEO_TOTAL_COUNT + 1 && null != selectedFileList)
                    images.add("按钮");
                addAttachmentView(images);
            }
        }
    }

    /**
     * Allows dragging in all four directions and no swiping, since the swipe flags are 0.
     */
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        //允许拖拽的方向
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        //拖拽过程中回调
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // A move is applied only when the target is not the last position. If the dragged item
            // is itself the last one, the target's name must also be non-empty. Adjacent swaps
            // keep the list order in step with notifyItemMoved. Example: moving 0 to 2 swaps (0,1)
            // then (1,2), so the item ends at 2 and the others shift left.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (toPosition != selectedFileList.size() - 1 && (selectedFileList.size() - 1 != fromPosition || !(selectedFileList.get(toPosition).getName().equals("")))) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++)

                    {
                        Collections.swap(selectedFileList, i, i + 1);
                        for (int j = 0; j < selectedFileList.size(); j++) {
                            Log.e("TAG", "排序完成之后==>" + selectedFileList.get(j));
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedFileList, i, i - 1);
                    }
                    for (int j = 0; j < selectedFileList.size(); j++) {
                        Log.e("TAG", "排序完成之后==>" + selectedFileList.get(j));
                    }
                }
                mUploadBaoLiaoPicVideoAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        //长按选中Item的时候开始调用
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only the drag action state is forwarded to the listener; other states go straight to
            // the default handling.
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                if (dragListener != null) {
                    dragListener.dragState(true);
                }

            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        //手指松开的时候还原
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rebinds the whole grid after a drop so every tile shows the final order, then clears
            // the drag state and the up flag.
            super.clearView(recyclerView, viewHolder);
            mUploadBaoLiaoPicVideoAdapter.notifyDataSetChanged();
            //恢复
            resetState();
            if (dragListener != null)
                dragListener.clearView();
        }

        //重写拖拽不可用
        @Override
        public boolean isLongPressDragEnabled() {
            // Returning false stops the helper from starting drags on its own, leaving imgTrag to
            // decide which items may be dragged.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        //当用户与控件交互的时候回调，actionState表示当前与控件交互的状态，值有ItemTouchHelper.ACTION_STATE_IDLE、ACTION_STATE_SWIPE、ACTION_STATE_DRAG三种，
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // An item counts as in the delete zone once its vertical offset reaches the distance
            // from its bottom edge to the bottom of the list view. Example: with a 600-pixel-tall
            // list and an item bottom at 400, that takes dY of 200 or more.
            if (dragListener == null) return;
            //时刻监听滑动状态
            dragListener.dragState(true);

            // 根据位置判断是否进入删除区域
            if (dY >= (recyclerView.getHeight() - viewHolder.itemView.getBottom()) ) {
                //启用删除状态
                dragListener.deleteState(true);
                if (up)
                    return;
            } else {
                //判断当前位置
                if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                    dragListener.dragState(false);  //已防上拖进指定区域 然后放弃 而此时这个item的状态会变为notVISIBLE，
                }
                //禁用删除状态
                dragListener.deleteState(false);

            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);


        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // The helper calls this when the release animation starts, so setting up here lets
            // onChildDraw stop drawing the item inside the delete zone after the finger lifts.
            needScaleSmall = true;
            up = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

    });

    /**
     * Notifications sent by the drag helper: entering or leaving the delete zone, drag progress,
     * and the end of a drag.
     */
    interface DragListener {

        void deleteState(boolean delete);

        void dragState(boolean up);

        void clearView();

    }


    /**
     * Called from clearView after each drag ends, so the next drag starts with the delete state
     * off and up false.
     */
    private void resetState() {
        if (dragListener != null) {
            //重置删除区域
            dragListener.deleteState(false);
            //重置回弹区域
            dragListener.dragState(false);
        }
        //是否已经回弹完成
        up = false;
    }

    /**
     * Long press starts a drag for any position except the last. The last position is allowed only
     * when it is the ninth slot and its entry has a non-empty name.
     */
    public void imgTrag() {
        rv_list.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_list) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //长按点击开启拖拽
                needScaleBig = true;
                needScaleSmall = true;
                if (vh.getLayoutPosition() != selectedFileList.size() - 1) {
                    helper.startDrag(vh);
                } else {
                    if (vh.getLayoutPosition() == IMAGE_VIDEO_TOTAL_COUNT - 1 && ((selectedFileList.get(vh.getLayoutPosition()).getName().equals("") ? false : true))) {
                        // 已满9项且最后一项不是添加按钮时也允许拖拽
                        helper.startDrag(vh);
                    }
                }
                // These log lines print the list size and the name of the pressed entry on every
                // long press.
                Log.e("=============", "selectedFileList.size()============" + selectedFileList.size());
                Log.e("=============", "selectedFileList.get(8).getAbsolutePath()============" + selectedFileList.get(vh.getLayoutPosition()).getName());
            }
        });
    }

}
