/*
 * Shows one station activity fetched by id and lets the user like it, toggle a bookmark on it and
 * sign up through a form built from the activity's field list. initView reads the extras and
 * starts loadActivity. On success the result is stored in activity, and showActivity fills the
 * views, counters and form. buildForm keeps fields and inputs as parallel lists, which apply walks
 * by index to check required items and build the applyInfo JSON before posting. Like, bookmark and
 * sign-up do nothing until activity has loaded, and bookmark and sign-up send a signed-out user to
 * the login screen.
 */
package com.tj.kheze.ui.colorfulbar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.interfaceurl.InterfaceUrlDefine;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.colorfulbar.vo.ApplyMemberExtListVo;
import com.tj.kheze.ui.colorfulbar.vo.StationActivityBody;
import com.tj.kheze.ui.colorfulbar.vo.StationActivityVo;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.huodong.bean.GetBaomingFormData;
import com.tj.kheze.utils.GlideUtils;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点活动详情：海报、时间地点、名额、介绍；点赞、收藏；按活动的报名表(applyMemberExtList)填写并报名。
 */
public class StationActivityDetailActivity extends BaseActivity {

    /**
     * Intent extra keys shared by launch and initView.
     */
    private static final String EXTRA_ACTIVITY_ID = "extra_activity_id";
    private static final String EXTRA_LATITUDE = "extra_latitude";
    private static final String EXTRA_LONGITUDE = "extra_longitude";

    /** 报名(表单各项以 applyInfo 的 JSON 提交) */
    static final String APPLY_ACTIVITY_URL = InterfaceUrlDefine.COLORFUL_BAR_BASE_URL + "applyActivity";

    /** 报名表各项的类型 */
    static final int FIELD_TEXT = 1;
    /**
     * Values returned by ApplyMemberExtListVo.getType(); any type other than the two choice values
     * is rendered as a text box.
     */
    static final int FIELD_SINGLE_CHOICE = 2;
    static final int FIELD_MULTIPLE_CHOICE = 3;

    /**
     * Null until the detail request succeeds; each action checks it before calling the server.
     */
    private String activityId;
    private double latitude;
    private double longitude;
    private StationActivityVo activity;
    /**
     * Kept only in memory: set after a successful like and used to block a second like while this
     * screen lives.
     */
    private boolean liked;

    private TextView tvLike;
    private TextView tvCollect;
    private TextView tvPlaces;
    private LinearLayout llForm;
    /** 报名表各项与它的输入控件 */
    private final List<ApplyMemberExtListVo> fields = new ArrayList<>();
    /**
     * inputs.get(i) is the control for fields.get(i). buildForm fills both lists in one loop, and
     * apply relies on that pairing.
     */
    private final List<View> inputs = new ArrayList<>();

    /**
     * A position of 0, 0 is treated by params as no position, so callers without a location can
     * pass zeros.
     */
    public static void launch(Activity context, String activityId, double latitude, double longitude) {
        Intent intent = new Intent(context, StationActivityDetailActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_station_activity_detail;
    }

    @Override
    protected String getViewTitle() {
        return "活动详情";
    }

    @Override
    protected void initView() {
        activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        // Missing extras default to 0, which params reads as no position.
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        tvLike = findViewById(R.id.tv_like);
        tvCollect = findViewById(R.id.tv_collect);
        tvPlaces = findViewById(R.id.tv_places);
        llForm = findViewById(R.id.ll_form);
        loadActivity();
    }

    @Override
    protected void addListener() {
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /**
     * Base request parameters: the activity id; the position unless it is exactly (0, 0), so
     * (31.2, 0) is still sent; and memberId only for a logged-in user.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("id", activityId);
        if (latitude != 0 || longitude != 0) {
            map.put("latitude", String.valueOf(latitude));
            map.put("longitude", String.valueOf(longitude));
        }
        if (User.isAlreadyLogined()) {
            map.put("memberId", String.valueOf(User.getInstance().getUserId()));
        }
        return map;
    }

    private void loadActivity() {
        // Runs at start and again after a successful sign-up, so the counts and the form reflect
        // the server's latest data. A null data object leaves the screen as it was.
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_ACTIVITY_DETAIL, params(), "正在加载...", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                StationActivityVo vo = ((StationActivityBody) resultBody).getData();
                if (vo != null) {
                    activity = vo;
                    showActivity();
                }
            }
        });
    }

    private void showActivity() {
        tvTitle.setText(activity.getName());
        setText(R.id.tv_activity_name, activity.getName());
        setText(R.id.tv_activity_site, "站点：" + nonNull(activity.getSiteName()));
        setText(R.id.tv_activity_time, "活动时间：" + nonNull(activity.getStartTime()) + " 至 " + nonNull(activity.getEndTime()));
        setText(R.id.tv_apply_time, "报名时间：" + nonNull(activity.getApplyStartTime()) + " 至 " + nonNull(activity.getApplyEndTime()));
        setText(R.id.tv_activity_address, "地点：" + nonNull(activity.getProvince()) + nonNull(activity.getCity())
                + nonNull(activity.getCounty()) + nonNull(activity.getAddress()));
        setText(R.id.tv_activity_contacts, "联系人：" + nonNull(activity.getContacts()) + " " + nonNull(activity.getContactPhone()));
        setText(R.id.tv_activity_detail, activity.getActivityDetail());
        GlideUtils.loaderImage(this, activity.getPosterPictureUrl(), (ImageView) findViewById(R.id.iv_poster));
        showPlaces();
        showLike();
        showCollect();
        // Building the form last replaces any controls from an earlier load.
        buildForm(activity.getApplyMemberExtList());
    }

    private void showPlaces() {
        tvPlaces.setText("名额：" + nonNull(activity.getApplyLimitNumber()) + "  剩余：" + nonNull(activity.getApplyRemainNumber()));
    }

    private void showLike() {
        tvLike.setText((liked ? "已赞 " : "点赞 ") + count(activity.getTopCount()));
    }

    private void showCollect() {
        tvCollect.setText((activity.isCollect() ? "已收藏 " : "收藏 ") + count(activity.getCollectCount()));
    }

    /**
     * 报名表：按 customSort 排列，文字项为输入框，单选项为单选组，多选项为复选框
     */
    private void buildForm(List<ApplyMemberExtListVo> list) {
        // Clearing the views and both lists first keeps fields and inputs aligned when the form is
        // rebuilt after a reload.
        llForm.removeAllViews();
        fields.clear();
        inputs.clear();
        if (list != null) {
            fields.addAll(list);
        }
        // Sorts the copy held in fields, so the server's list keeps the order it was received in.
        Collections.sort(fields);
        for (ApplyMemberExtListVo field : fields) {
            TextView label = new TextView(this);
            label.setText(field.getDisplayName() + (field.isRequired() ? " *" : ""));
            label.setPadding(0, dp(8), 0, dp(4));
            llForm.addView(label);
            View input;
            // A choice field with no options still gets an empty container, so every field has an
            // entry in inputs.
            List<GetBaomingFormData.OptionItem> options = field.getOptions() == null
                    ? new ArrayList<GetBaomingFormData.OptionItem>() : field.getOptions();
            if (field.getType() == FIELD_SINGLE_CHOICE) {
                RadioGroup group = new RadioGroup(this);
                for (GetBaomingFormData.OptionItem option : options) {
                    RadioButton button = new RadioButton(this);
                    button.setText(option.getName());
                    // The option object is stored as the tag, and valueOf reads its name back from
                    // the checked buttons.
                    button.setTag(option);
                    group.addView(button);
                }
                input = group;
            } else if (field.getType() == FIELD_MULTIPLE_CHOICE) {
                LinearLayout box = new LinearLayout(this);
                box.setOrientation(LinearLayout.VERTICAL);
                for (GetBaomingFormData.OptionItem option : options) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(option.getName());
                    checkBox.setTag(option);
                    box.addView(checkBox);
                }
                input = box;
            } else {
                EditText editText = new EditText(this);
                // The hint is the field's description when there is one; otherwise the prompt is
                // built from its display name.
                editText.setHint(TextUtils.isEmpty(field.getDescription()) ? "请输入" + field.getDisplayName() : field.getDescription());
                editText.setSingleLine(true);
                input = editText;
            }
            llForm.addView(input);
            inputs.add(input);
        }
    }

    /**
     * 一项的填写值：文字为输入内容，选择项为所选选项的名称(多选以“,”相接)；没填时为空串
     */
    private static String valueOf(View input) {
        // A text field's value is its trimmed text, so spaces alone count as empty for the
        // required check.
        if (input instanceof EditText) {
            return ((EditText) input).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        // Both choice containers reach this cast: RadioGroup extends LinearLayout, and RadioButton
        // and CheckBox are both CompoundButton, so one loop serves single and multiple choice. For
        // example, checking options A and C gives "A,C".
        LinearLayout box = (LinearLayout) input;
        for (int i = 0; i < box.getChildCount(); i++) {
            View child = box.getChildAt(i);
            if (child instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) child).isChecked()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(((GetBaomingFormData.OptionItem) child.getTag()).getName());
            }
        }
        return sb.toString();
    }

    private void apply() {
        if (activity == null) {
            return;
        }
        if (!User.isAlreadyLogined()) {
            ToastTools.showToast(this, "请先登录");
            OpenHandler.openUserLoginActivity(this);
            return;
        }
        JSONArray applyInfo = new JSONArray();
        try {
            for (int i = 0; i < fields.size(); i++) {
                ApplyMemberExtListVo field = fields.get(i);
                String value = valueOf(inputs.get(i));
                // Validation stops at the first required field left blank, in form order, and
                // nothing is sent. The prompt wording depends on whether the field is text or a
                // choice.
                if (field.isRequired() && TextUtils.isEmpty(value)) {
                    ToastTools.showToast(this, (field.getType() == FIELD_TEXT ? "请填写" : "请选择") + field.getDisplayName());
                    return;
                }
                JSONObject item = new JSONObject();
                item.put("customId", field.getCustomId());
                item.put("customUUID", field.getCustomUUID());
                item.put("displayName", field.getDisplayName());
                item.put("value", value);
                applyInfo.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Starts from params(), so the request carries id, position and memberId as well as
        // activityId and applyInfo.
        Map<String, String> map = params();
        map.put("activityId", activityId);
        map.put("applyInfo", applyInfo.toString());
        loadData(APPLY_ACTIVITY_URL, map, "正在提交...", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                ToastTools.showToast(StationActivityDetailActivity.this,
                        TextUtils.isEmpty(resultBody.getMessage()) ? "报名成功" : resultBody.getMessage());
                // Reloading refreshes the remaining places and rebuilds the form, which clears
                // what the user entered.
                loadActivity();
            }
        });
    }

    private void like() {
        if (activity == null) {
            return;
        }
        // A repeat tap is answered locally without a request.
        if (liked) {
            ToastTools.showToast(this, "您已经点过赞了");
            return;
        }
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_ACTIVITY_ZAN, params(), new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                liked = true;
                // The count is raised locally instead of reloading, so "12" becomes "13"; an
                // unreadable count is taken as 0 and becomes "1".
                activity.setTopCount(String.valueOf(count(activity.getTopCount()) + 1));
                showLike();
            }
        });
    }

    private void collect() {
        if (activity == null) {
            return;
        }
        if (!User.isAlreadyLogined()) {
            ToastTools.showToast(this, "请先登录");
            OpenHandler.openUserLoginActivity(this);
            return;
        }
        loadData(InterfaceUrlDefine.GET_COLORFUL_BAR_STATION_ACTIVITY_COLLECT, params(), new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody resultBody) {
                // The same endpoint serves both directions. On success the local flag is flipped
                // and the count moved by one, clamped so "0" stays "0" when a bookmark is removed.
                boolean collected = !activity.isCollect();
                activity.setCollect(collected);
                activity.setCollectCount(String.valueOf(Math.max(0, count(activity.getCollectCount()) + (collected ? 1 : -1))));
                showCollect();
                ToastTools.showToast(StationActivityDetailActivity.this, collected ? "收藏成功" : "已取消收藏");
            }
        });
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding; for example, 8dp at density 2.75 is 22px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Parses a counter sent as text: null, empty or non-numeric values give 0, and surrounding
     * spaces are trimmed, so " 7 " gives 7.
     */
    private static int count(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Keeps the text "null" out of the concatenated labels.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
