/*
 * Loads an activity's detail by activityId and countID, shows it, builds a sign-up form from its
 * field list and submits the filled form as a JSON array. Each form field pairs with its input
 * view in inputs, which valueOf reads and submit checks for required fields. A successful sign-up
 * reloads the detail, so the button state follows what the server then reports. Signing up stops
 * early when no detail has loaded or no user is logged in.
 */
package com.tj.kheze.ui.huodong;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.colorfulbar.vo.ApplyMemberExtListVo;
import com.tj.kheze.ui.huodong.bean.GetBaomingFormData;
import com.tj.kheze.ui.huodong.bean.HuodongDetail;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动详情和报名：图、标题、时间、地点、剩余名额、介绍，下面是报名表单（各项由活动的
 * applyMemberExtList 给出：type 2 单选、3 多选，其他为填写）。报名需登录，必填项没填时提示并不提交；
 * 已报名或名额已满时不能再报。extra：activityId、countID。
 */
public class HuodongBlueModelDetailActivity extends BaseActivityByDust {

    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_COUNT_ID = "countID";

    /** 表单项类型：单选 */
    public static final int FIELD_SINGLE_CHOICE = 2;
    /** 表单项类型：多选 */
    public static final int FIELD_MULTI_CHOICE = 3;

    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loadingLayout;
    @ViewInject(R.id.iv_huodong_img)
    private ImageView ivImage;
    @ViewInject(R.id.tv_huodong_title)
    private TextView tvHuodongTitle;
    @ViewInject(R.id.tv_huodong_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_huodong_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_huodong_remain)
    private TextView tvRemain;
    @ViewInject(R.id.tv_huodong_desc)
    private TextView tvDesc;
    @ViewInject(R.id.ll_baoming_form)
    private LinearLayout llForm;
    @ViewInject(R.id.tv_baoming)
    private TextView tvBaoming;

    private int activityId;
    private int countId;
    /**
     * Null until a detail loads; submit does nothing while it is null.
     */
    private HuodongDetail detail;
    /**
     * Rebuilt on each show, in the same order as the views in llForm.
     */
    private final List<FieldInput> inputs = new ArrayList<>();

    /**
     * 一个表单项和填写它的控件
     */
    private static class FieldInput {
        final ApplyMemberExtListVo field;
        final View view;

        FieldInput(ApplyMemberExtListVo field, View view) {
            this.field = field;
            this.view = view;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_huodong_blue_model_detail;
    }

    @Override
    protected void initEventAndData() {
        activityId = getIntent().getIntExtra(EXTRA_ACTIVITY_ID, 0);
        countId = getIntent().getIntExtra(EXTRA_COUNT_ID, 0);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("活动详情");
        loadDetail();
    }

    private void loadDetail() {
        // The loading layer stays up until onFinished, which runs after either a reply or an
        // error.
        loadingLayout.setVisibility(View.VISIBLE);
        Api.getHuodongDetail(activityId, countId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Result res = JsonParser.getResult(result);
                HuodongDetail parsed = null;
                if (res.isSuccess()) {
                    try {
                        JSONObject data = JsonParser.filterData(result);
                        parsed = data == null ? null : JsonParser.gson.fromJson(data.toString(), HuodongDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed reply, missing data or a parse error shows the server message or
                // "活动不存在" and leaves the page empty, with detail still null.
                if (parsed == null) {
                    ToastUtils.showToast(TextUtils.isEmpty(res.getMsg()) ? "活动不存在" : res.getMsg());
                    return;
                }
                show(parsed);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("加载失败，请稍后重试");
            }

            @Override
            public void onFinished() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void show(HuodongDetail huodong) {
        detail = huodong;
        tvHuodongTitle.setText(huodong.getTitle());
        // Start and end times are shown as the server sent them.
        tvTime.setText("活动时间：" + huodong.getStartTime() + " 至 " + huodong.getEndTime());
        tvAddress.setText("活动地点：" + (huodong.getAddress() == null ? "" : huodong.getAddress()));
        tvRemain.setText("剩余名额：" + huodong.getApplyRemainNumber() + "    已报名：" + huodong.getPartCount() + "人");
        tvDesc.setText(huodong.getDescription());
        GlideUtils.loadImage(ivImage, huodong.getImgUrl());
        buildForm(huodong.getFormFields());
        // Already applied takes priority over a full activity; both disable the button and hide
        // the form. For example, remaining 0 and not applied shows "名额已满".
        if (huodong.isApply()) {
            tvBaoming.setText("已报名");
            tvBaoming.setEnabled(false);
            llForm.setVisibility(View.GONE);
        } else if (huodong.getApplyRemainNumber() <= 0) {
            tvBaoming.setText("名额已满");
            tvBaoming.setEnabled(false);
            llForm.setVisibility(View.GONE);
        } else {
            tvBaoming.setText("立即报名");
            tvBaoming.setEnabled(true);
            // Open for sign-up, but the form is shown only when the activity has fields.
            llForm.setVisibility(inputs.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void buildForm(List<ApplyMemberExtListVo> fields) {
        // The previous form is cleared first, so a reload after signing up does not double the
        // fields.
        llForm.removeAllViews();
        inputs.clear();
        // Sorting a copy uses the fields' own ordering and leaves the detail's list unchanged.
        List<ApplyMemberExtListVo> sorted = new ArrayList<>(fields);
        Collections.sort(sorted);
        for (ApplyMemberExtListVo field : sorted) {
            TextView label = new TextView(this);
            label.setText(field.isRequired() ? field.getDisplayName() + " *" : field.getDisplayName());
            label.setTextColor(getResources().getColor(R.color.huodong_text_main));
            llForm.addView(label);
            View input;
            // Missing options become an empty list, so a choice field then shows no buttons.
            List<GetBaomingFormData.OptionItem> options = field.getOptions() == null
                    ? new ArrayList<GetBaomingFormData.OptionItem>() : field.getOptions();
            if (field.getType() == FIELD_SINGLE_CHOICE) {
                RadioGroup group = new RadioGroup(this);
                group.setOrientation(RadioGroup.HORIZONTAL);
                for (GetBaomingFormData.OptionItem option : options) {
                    RadioButton rb = new RadioButton(this);
                    // Each button gets a unique id, because valueOf finds the checked button
                    // through the group's checked id.
                    rb.setId(View.generateViewId());
                    rb.setText(option.getName());
                    // The option is kept on the view's tag, so its name can be read back when
                    // submitting.
                    rb.setTag(option);
                    group.addView(rb);
                }
                input = group;
            } else if (field.getType() == FIELD_MULTI_CHOICE) {
                LinearLayout box = new LinearLayout(this);
                box.setOrientation(LinearLayout.HORIZONTAL);
                for (GetBaomingFormData.OptionItem option : options) {
                    CheckBox cb = new CheckBox(this);
                    cb.setText(option.getName());
                    cb.setTag(option);
                    box.addView(cb);
                }
                input = box;
            } else {
                EditText edit = new EditText(this);
                // The field description is used as the hint when present; otherwise the hint is
                // "请输入" plus the field name.
                edit.setHint(TextUtils.isEmpty(field.getDescription()) ? "请输入" + field.getDisplayName() : field.getDescription());
                edit.setSingleLine(true);
                input = edit;
            }
            llForm.addView(input);
            inputs.add(new FieldInput(field, input));
        }
    }

    /**
     * 一项的填写：文字，或所选各项（逗号分隔的名称）；没填为 ""
     */
    private static String valueOf(FieldInput input) {
        // Text fields give their trimmed text, so input that is only spaces counts as empty.
        if (input.view instanceof EditText) {
            return ((EditText) input.view).getText().toString().trim();
        }
        List<String> picked = new ArrayList<>();
        // RadioGroup is itself a LinearLayout, so it must be tested before the LinearLayout cast
        // below.
        if (input.view instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) input.view;
            // When nothing is checked the id is -1, no view is found, and the value stays "".
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked != null) {
                picked.add(((GetBaomingFormData.OptionItem) checked.getTag()).getName());
            }
        } else {
            // Any other view is taken as the checkbox row, since buildForm creates only these
            // three kinds of input.
            LinearLayout box = (LinearLayout) input.view;
            for (int i = 0; i < box.getChildCount(); i++) {
                CheckBox cb = (CheckBox) box.getChildAt(i);
                if (cb.isChecked()) {
                    picked.add(((GetBaomingFormData.OptionItem) cb.getTag()).getName());
                }
            }
        }
        // Picked names are joined with commas, e.g. checking A and C gives "A,C".
        return TextUtils.join(",", picked);
    }

    /**
     * xUtils binds these two view ids to this handler.
     */
    @Event({R.id.base_iv_back, R.id.tv_baoming})
    private void onClick(View view) {
        if (view.getId() == R.id.base_iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_baoming) {
            submit();
        }
    }

    private void submit() {
        if (detail == null) {
            return;
        }
        if (!User.isAlreadyLogined()) {
            ToastUtils.showToast("请先登录");
            // Sends the user to the login screen; nothing is submitted, and the user must tap
            // again afterwards.
            startActivity(new Intent(context, UserLoginActivity2.class));
            return;
        }
        JSONArray values = new JSONArray();
        try {
            for (FieldInput input : inputs) {
                String value = valueOf(input);
                // Checks fields in form order and stops at the first required one that is empty,
                // so no request is sent and later fields are not checked.
                if (input.field.isRequired() && value.isEmpty()) {
                    ToastUtils.showToast((input.view instanceof EditText ? "请填写" : "请选择") + input.field.getDisplayName());
                    return;
                }
                // Optional fields left empty are still sent, with value "".
                JSONObject item = new JSONObject();
                item.put("customId", input.field.getCustomId());
                item.put("customUUID", input.field.getCustomUUID());
                item.put("displayName", input.field.getDisplayName());
                item.put("value", value);
                values.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        User user = User.getInstance();
        // The account's username and phone are sent along with the form values.
        Api.addHuodongApply(activityId, user.getUsername(), user.getPhone(), values.toString(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Result res = JsonParser.getResult(result);
                if (res.isSuccess()) {
                    ToastUtils.showToast(TextUtils.isEmpty(res.getMsg()) ? "报名成功" : res.getMsg());
                    // Reloads so the button, remaining places and form reflect the server's state
                    // after signing up.
                    loadDetail();
                } else {
                    ToastUtils.showToast(TextUtils.isEmpty(res.getMsg()) ? "报名失败" : res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The form keeps its input, so the user can try again.
                ToastUtils.showToast("报名失败，请稍后重试");
            }
        });
    }
}
