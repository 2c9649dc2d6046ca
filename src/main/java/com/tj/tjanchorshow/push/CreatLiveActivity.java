/*
 * Lets an anchor create or edit a scheduled live session, pick its capture settings, and launch
 * streaming for it. The Intent's page type and live id choose the mode: add mode shows only the
 * save button; detail mode loads the session from the server, restores locally saved camera, flash
 * and beauty settings, and shows delete, save and start; any other page type hides both buttons.
 * Every widget listener writes its choice into one shared LiveConfig, which is stored through
 * SaveConfig after a successful save and handed to AVStreamingActivity on start. Each AnchorApi
 * call shows a loading dialog that its onFinished dismisses, and a successful save or delete posts
 * REFRESH_MINE_LIVE_LIST on LiveEventBus before closing the page.
 */
package com.tj.tjanchorshow.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tj.picchoosetools.ImageSelectResutStringListListener;
import com.tj.picchoosetools.PictureSelectorUtils;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.event.AnchorShowEvent;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.push.bean.CreatLiveResponseBean;
import com.tj.tjanchorshow.push.bean.LiveConfig;
import com.tj.tjanchorshow.push.bean.LiveInformBean;
import com.tj.tjanchorshow.push.bean.PageType;
import com.tj.tjanchorshow.push.bean.Resolution;
import com.tj.tjanchorshow.push.tool.SaveConfig;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.customview.WrapToolbar;
import com.tj.tjbase.upfile.PushFileManager;
import com.tj.tjbase.upfile.ben.UpFileCallBean;
import com.tj.tjbase.upfile.callback.PushFileCallback;
import com.tj.tjbase.utils.GsonTool;
import com.tj.tjbase.utils.ToastUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjbase.utils.permission.PermissionCallBack;
import com.tj.tjbase.utils.permission.PermissionManager;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 创建直播间
 */

public class CreatLiveActivity extends JBaseActivity implements View.OnClickListener {
    private static final String TAG = CreatLiveActivity.class.getSimpleName();
    /**
     * Intent extra keys that callers use to pass the page mode and the live session id to this
     * screen.
     */
    public static String Intent_KEY_PAGE_TYPE = "pageType";
    public static String Intent_KEY_ID = "anchorLiveId";
    /**
     * Stays PageType.ADD when the caller sends no page type extra.
     */
    private int pageType = PageType.ADD;
    /**
     * Collects every setting picked on this screen; it is persisted on save and passed whole to
     * the streaming screen on start.
     */
    private LiveConfig liveConfig = new LiveConfig();
    /**
     * Request code for LiveQualityActivity; onActivityResult only accepts a result that carries
     * this code.
     */
    private static final int REQUEST_CODE_SELECT_RESOLUTION = 100;
    private WrapToolbar wrapToolbar;
    private TextView tvQuality;
    private EditText etLiveName;
    private TextView tvLiveTime;
    RadioGroup cameraRadioGroup;
    RadioButton radioBtnFront;
    RadioButton radioBtnBack;
    ToggleButton togBtnFlash;
    ToggleButton togBtnBeauty;
    RadioGroup adioGroupScreen;
    RadioButton radioBtnVertical;
    RadioButton radioBtnLand;
    private TextView btnStartLive;
    private TextView btnSaveLive;
    private TimePickerView pvStartTime;
    private ImageView anchorImage;
    /**
     * -1 means no existing session; it is only replaced when the caller passes the id extra.
     */
    private int anchorLiveId = -1;
    /**
     * Filled only by a successful getLiveInform, so it stays null in add mode and the start button
     * refuses to stream until it is set.
     */
    private String pushUrl;
    /**
     * Server id of the uploaded cover image; 0 means nothing was uploaded, and the save request
     * only includes it when it is non-zero.
     */
    private int imageId;

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_creat_live;
    }

    @Override
    protected void initEventAndData() {
        // Both extras are read before any view setup because the mode decides which buttons show
        // and whether details are fetched.
        pageType = getIntent().getIntExtra(Intent_KEY_PAGE_TYPE, PageType.ADD);
        anchorLiveId = getIntent().getIntExtra(Intent_KEY_ID, -1);
        wrapToolbar = (WrapToolbar) findViewById(R.id.wrapToolbar);
        wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
            @Override
            public void LeftImageclick() {
                finish();
            }
        });
        // The right toolbar icon is the delete action; deleteLive runs only when the user confirms
        // the dialog.
        wrapToolbar.setRightImgClickListenter(new WrapToolbar.rightImgClickListenter() {
            @Override
            public void rightImageclick() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确认删除吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLive();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create();
                builder.show();
            }
        });
        anchorImage = (ImageView) findViewById(R.id.anchor_image);
        etLiveName = (EditText) findViewById(R.id.et_live_name);
        tvQuality = (TextView) findViewById(R.id.tv_quality);
        tvLiveTime = (TextView) findViewById(R.id.tv_live_time);

        togBtnFlash = (ToggleButton) findViewById(R.id.tog_btn_flash);
        togBtnBeauty = (ToggleButton) findViewById(R.id.tog_btn_beauty);
        cameraRadioGroup = (RadioGroup) findViewById(R.id.adio_group_camera);
        radioBtnFront = (RadioButton) findViewById(R.id.radio_btn_front);
        radioBtnBack = (RadioButton) findViewById(R.id.radio_btn_back);

        adioGroupScreen = (RadioGroup) findViewById(R.id.adio_group_screen);
        radioBtnVertical = (RadioButton) findViewById(R.id.radio_btn_vertical);
        radioBtnLand = (RadioButton) findViewById(R.id.radio_btn_land);
        btnStartLive = (TextView) findViewById(R.id.btn_start_live);
        btnSaveLive = (TextView) findViewById(R.id.btn_save_live);
        findViewById(R.id.rl_select_quality).setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
        findViewById(R.id.btn_save_live).setOnClickListener(this);
        findViewById(R.id.rl_live_time).setOnClickListener(this);
        findViewById(R.id.anchor_image).setOnClickListener(this);

        // Mirrors the name into liveConfig on each keystroke so the streaming screen gets it; the
        // save request reads the EditText directly instead.
        etLiveName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                liveConfig.setLiveName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //默认为高清
        Resolution resolution = new Resolution();
        // A default resolution is set before any choice is made, so liveConfig always carries one
        // even if the quality screen is never opened; onActivityResult replaces it.
        resolution.setId(2);
        resolution.setTitle("高清");
        resolution.setScreenH(1920);
        resolution.setScreenW(1080);
        resolution.setFps(30);
        resolution.setDensity(1200);
        liveConfig.setResolution(resolution);
        // Registered before the detail-mode restore below, so restoring a radio button may also
        // trigger this listener.
        cameraRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the front button, including -1 when nothing is
                // checked, is stored as the back camera.
                if (checkedId == radioBtnFront.getId()) {
                    liveConfig.setCameraType(LiveConfig.CAMERA_TYPE_FRONT);
                } else {
                    liveConfig.setCameraType(LiveConfig.CAMERA_TYPE_BACK);
                }
            }
        });

        adioGroupScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioBtnVertical.getId()) {
                    liveConfig.setScreenOrientation(LiveConfig.SCREEN_V);
                } else {
                    liveConfig.setScreenOrientation(LiveConfig.SCREEN_H);
                }
            }
        });

        togBtnFlash.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                liveConfig.setFlash(on);
            }
        });
        togBtnBeauty.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                liveConfig.setBeauty(on);
            }
        });
        // Add mode hides delete and start; starting needs a pushUrl, which only the detail fetch
        // provides.
        if (pageType == PageType.ADD) {
            wrapToolbar.setRightIconVisibility(false);
            btnSaveLive.setVisibility(View.VISIBLE);
            btnStartLive.setVisibility(View.GONE);
        } else if (pageType == PageType.DETIAL) {
            // Asynchronous; the name, time, cover, push URL and orientation arrive later and
            // overwrite what the views show.
            getLiveInform(anchorLiveId);
            wrapToolbar.setRightIconVisibility(true);
            btnSaveLive.setVisibility(View.VISIBLE);
            btnStartLive.setVisibility(View.VISIBLE);
            // Local settings are keyed by the live id, and the camera type is also written
            // directly because setChecked fires the listener only when the checked state actually
            // changes.
            LiveConfig liveConfig_lo = SaveConfig.getLiveSetting(mContext, anchorLiveId);
            if (liveConfig_lo.getCameraType() == LiveConfig.CAMERA_TYPE_FRONT) {
                liveConfig.setCameraType(LiveConfig.CAMERA_TYPE_FRONT);
                radioBtnFront.setChecked(true);
            } else {
                liveConfig.setCameraType(LiveConfig.CAMERA_TYPE_BACK);
                radioBtnBack.setChecked(true);
            }
            if (liveConfig_lo.isFlash()) {
                togBtnFlash.toggleOn();
            } else {
                togBtnFlash.toggleOff();
            }
            if (liveConfig_lo.isBeauty()) {
                togBtnBeauty.toggleOn();
            } else {
                togBtnBeauty.toggleOff();
            }
        } else {
            // Any other page type is view-only: no delete, no save and no start.
            wrapToolbar.setRightIconVisibility(false);
            btnSaveLive.setVisibility(View.GONE);
            btnStartLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_select_quality) {
            Intent intent = new Intent(mContext, LiveQualityActivity.class);
            // Passes the current quality title so the quality screen knows the present choice; the
            // picked Resolution comes back in onActivityResult.
            intent.putExtra("live_quality", tvQuality.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_SELECT_RESOLUTION);
        } else if (v.getId() == R.id.btn_start_live) {

            // Starting a stream needs both microphone and camera permission; the config is only
            // built and sent once onGranted is called.
            PermissionManager.getInstance().requestEachCombined(CreatLiveActivity.this, new PermissionCallBack() {
                @Override
                public void onGranted(String permission) {
                    // Stops here in add mode, or when the detail fetch failed or has not finished,
                    // because pushUrl is still empty.
                    if (TextUtils.isEmpty(pushUrl)) {
                        ToastUtils.showToast("推流地址为空");
                        return;
                    }
                    liveConfig.setPushUrl(pushUrl);
                    // The live id goes into the config so the streaming screen is tied to this
                    // session.
                    liveConfig.setLiveId(anchorLiveId);
                    Intent intent = new Intent(mContext, AVStreamingActivity.class);
                    intent.putExtra(AVStreamingActivity.Intent_KEY_CONFIG, liveConfig);
                    startActivity(intent);
                    // Closes this screen after launching the stream.
                    finish();
                }

                @Override
                public void onDenied(String permission) {

                }

                @Override
                public void onDeniedWithNeverAsk(String permission) {

                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);



        } else if (v.getId() == R.id.btn_save_live) {
            addorUpdateAnchorLive();
        } else if (v.getId() == R.id.rl_live_time) {
            initTimePicker();
        } else if (v.getId() == R.id.anchor_image) {
            // Picking a cover needs storage and camera access; denial only shows a toast and
            // nothing is uploaded.
            PermissionManager.getInstance().requestEachCombined(CreatLiveActivity.this, new PermissionCallBack() {
                @Override
                public void onGranted(String permission) {
                    //相机 照片
                    makePhoto();
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(mContext, "请授权该应用必要权限!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDeniedWithNeverAsk(String permission) {
                    Toast.makeText(mContext, "请授权该应用缺少的必要权限", Toast.LENGTH_SHORT).show();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        }
    }

    /**
     * 拍照开始
     */
    private void makePhoto() {
        // Asks the picture selector for one image; the callback receives the chosen local file
        // paths.
        PictureSelectorUtils.getInstance().seletImage(this, 1, new ImageSelectResutStringListListener() {
            @Override
            public void callBack(List<String> imgpath) {
                if (imgpath != null) {
                    if (imgpath != null && imgpath.size() > 0) {
                        for (int i = 0; i < imgpath.size(); i++) {
                            String tempImgPath = imgpath.get(0).trim();
                            uploadImage(tempImgPath);
                        }
                    }

                }
            }
        });
    }

    /**
     * 上传照片
     *
     * @param tempImgPath
     */
    private void uploadImage(String tempImgPath) {
        File file = new File(tempImgPath);
        // On success the server-side image id replaces imageId, which the next save sends, and the
        // preview loads the remote URL; on failure imageId keeps its previous value.
        PushFileManager.getInstance(mContext).pushFile(1, file, mContext, new PushFileCallback() {
            @Override
            public void onSucess(int index, UpFileCallBean fileInfo) {
                imageId = fileInfo.getId();
                String imageUrl = fileInfo.getUrl();
                GlideUtils.loadImage(anchorImage, imageUrl);
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.showToast("封面上传失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the quality screen leaves the earlier resolution in liveConfig, because only
        // a RESULT_OK for this request code is handled.
        if (REQUEST_CODE_SELECT_RESOLUTION == requestCode && resultCode == Activity.RESULT_OK) {
            Parcelable parcel = data.getParcelableExtra("quality");
            Resolution resolution = (Resolution) parcel;
            String title = resolution.getTitle();
            tvQuality.setText(title + "");
            // The chosen Resolution goes only into liveConfig for streaming; the save request does
            // not read it.
            liveConfig.setResolution(resolution);
        }
    }

    /**
     * 时间选择弹窗
     */
    private void initTimePicker() {
        // The picked time is shown and stored in liveConfig as the same string, and the save
        // request reads it back from tvLiveTime.
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                tvLiveTime.setText(time);
                liveConfig.setLiveTime(time);
            }
        };
        // A new picker is built on each tap; the type flags show year, month, day, hour and minute
        // and hide seconds, matching the minute precision of getTime.
        pvStartTime = new TimePickerBuilder(mContext, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(getResources().getColor(R.color.main_bottom_tab_selected))
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#323232"))
                .setTextColorOut(Color.parseColor("#7a7a7a"))
                .setBgColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.main_bottom_tab_selected))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.base_title_color))
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .build();
        pvStartTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Uses the default locale and time zone; a picked time of 21:05 comes out with "21:05"
        // after the date part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void addorUpdateAnchorLive() {
        User user = User.getInstance();
        int anchorId = 0;
        // With no logged-in user the request is sent with anchorId 0.
        if (user != null) {
            anchorId = user.getAnchorId();
        }
        String liveName = etLiveName.getText().toString();
        String startTime = tvLiveTime.getText().toString();
        // Both checks read the views, so a name typed or a time picked after a failed load is what
        // gets validated.
        if (TextUtils.isEmpty(liveName)) {
            ToastUtils.showToast("直播名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showToast("直播时间不能为空");
            return;
        }
        // The resolution field sent to the server is a fixed string and does not follow the
        // quality picked on this screen.
        String resolution = "960*540";
        final HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("anchorliveName", liveName);
        maps.put("startTime", startTime);
        maps.put("resolution", resolution);
        if (imageId != 0) {
            maps.put("imageId", imageId);
        }
        maps.put("anchorId", anchorId);
        // Only detail mode sends anchorLiveId, so the request refers to the existing session; add
        // mode leaves it out and the server returns a new id.
        if (pageType == PageType.DETIAL) {
            maps.put("anchorLiveId", anchorLiveId);
        }
        // Sends the orientation currently held in liveConfig, which the radio listener or the
        // detail fetch set.
        maps.put("screenDirection", liveConfig.getScreenOrientation());
        showDialog("加载中...");
        AnchorApi.addorUpdateAnchorLive(maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body returns without a message; the loading dialog is still closed by
                // onFinished.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                CreatLiveResponseBean creatLiveResponseBean = new Gson().fromJson(result, CreatLiveResponseBean.class);
                // A suc value of 1 means success; any other value shows the server message and
                // keeps the page open for another try.
                if (creatLiveResponseBean.getSuc() == 1) {
                    LiveEventBus
                            .get(AnchorShowEvent.REFRESH_MINE_LIVE_LIST)
                            .post("刷新我的直播列表");
                    CreatLiveResponseBean.DataBean dataBean = creatLiveResponseBean.getData();
                    if (dataBean != null) {
                        int id = dataBean.getId();
                        //修改保存主播信息
                        if (pageType == PageType.DETIAL) {
                            liveConfig.setLiveId(anchorLiveId);
                        } else {
                            liveConfig.setLiveId(id);
                        }
                        SaveConfig.saveLiveSetting(mContext, liveConfig);
                    }
                    dismissDialog();
                    finish();
                } else {
                    ToastUtils.showToast(creatLiveResponseBean.getMessage());
                    dismissDialog();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // Network or parse errors only show a toast; the page stays open with its input
                // intact.
                ToastUtils.showToast("保存失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取直播详情
     */

    private void getLiveInform(int anchorLiveId) {
        showDialog("加载中...");
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("anchorLiveId", anchorLiveId);
        // Besides the live id, the request sends a type field with the value "0".
        maps.put("type", "0");
        AnchorApi.getLiveInform(maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The envelope is checked first; only on success is the data part parsed into
                // LiveInformBean.
                Result fromJson = AnchorPaser.getResult(result);
                if (fromJson.isSuccess()) {
                    String data = AnchorPaser.getDataString(result);
                    LiveInformBean liveInformBean = GsonTool.fromJson(data, LiveInformBean.class);
                    if (liveInformBean != null) {
                        etLiveName.setText(liveInformBean.getAnchorliveName());
                        tvLiveTime.setText(liveInformBean.getStartTime());
                        String imageUrl = liveInformBean.getImageUrl();
                        GlideUtils.loadImage(anchorImage, imageUrl);
                        // Stored for the start button, which refuses to stream while this is
                        // empty.
                        pushUrl = liveInformBean.getPushUrl();
                        String barrageServerUrl = liveInformBean.getBarrageServerUrl();
                        liveConfig.setAnchorName("" + liveInformBean.getAnchorName());
                        liveConfig.setAnchorHeadUrl("" + liveInformBean.getHeadPictureUrl());
                        liveConfig.setBarrageServerUrl(barrageServerUrl);
                        //恢复屏幕方向适配按钮状态
                        if (liveInformBean.getScreenDirection() == LiveConfig.SCREEN_H) {
                            liveConfig.setScreenOrientation(LiveConfig.SCREEN_H);
                            radioBtnLand.setChecked(true);
                        } else {
                            liveConfig.setScreenOrientation(LiveConfig.SCREEN_V);
                            radioBtnVertical.setChecked(true);
                        }
                        //进行中的直播 屏幕方向不能修改
                        if (pageType == PageType.DETIAL) {
                            radioBtnVertical.setClickable(false);
                            radioBtnLand.setClickable(false);
                        } else {
                            radioBtnVertical.setClickable(true);
                            radioBtnLand.setClickable(true);
                        }
                    }
                } else {
                    // A failed envelope shows the server message and leaves the views empty, so
                    // start stays blocked.
                    ToastUtils.showToast(fromJson.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                ToastUtils.showToast("获取直播详情失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends only the live id; on success the list refresh is posted and the page closes, otherwise
     * the server message is shown.
     */
    private void deleteLive() {
        showDialog("删除中...");
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("anchorLiveId", anchorLiveId);
        AnchorApi.deleteAnchorLive(maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result fromJson = AnchorPaser.getResult(result);
                if (fromJson.isSuccess()) {
                    LiveEventBus
                            .get(AnchorShowEvent.REFRESH_MINE_LIVE_LIST)
                            .post("刷新我的直播列表");
                    finish();
                } else {
                    ToastUtils.showToast(fromJson.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error only prints the stack trace; onFinished still closes the dialog.
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }
}
