/*
 * Dialog that lists reward amounts from the live_reward_amounts string array as runtime radio
 * buttons, with the first one preselected. On confirm it passes a Reward built from the checked
 * button's tag to the listener, and the close icon dismisses it.
 */
package com.tj.kheze.ui.liveroom.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.kheze.ui.liveroom.bean.Reward;

/**
 * 打赏：选一个金额，点“打赏”把选好的打赏交给监听。付款、关闭由直播间决定。
 */
public class RewardDialog extends Dialog {

    public interface RewardClickListener {
        void onClick(View v, Reward reward);
    }

    private final Content content;
    private final int styleType;
    private final RewardClickListener listener;
    private RadioGroup rgAmount;

    public RewardDialog(LiveRoomTemplateActivity activity, Content content, int styleType, RewardClickListener listener) {
        super(activity, R.style.LiveDialogStyle);
        this.content = content;
        this.styleType = styleType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_reward);
        if (styleType == 2) {
            findViewById(R.id.ll_dialog_root).setBackgroundResource(R.drawable.live_room_shape_edit_black);
        }
        TextView title = findViewById(R.id.tv_dialog_title);
        // With no content the title is just 打赏; otherwise the content's title is quoted in it.
        title.setText(content == null ? "打赏" : "打赏“" + content.getTitle() + "”");
        rgAmount = findViewById(R.id.rg_reward_amount);
        String[] amounts = getContext().getResources().getStringArray(R.array.live_reward_amounts);
        for (int i = 0; i < amounts.length; i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setId(View.generateViewId());
            // The tag keeps the raw array entry, so the amount passed on has no 元 suffix, unlike
            // the button text.
            rb.setTag(amounts[i]);
            rb.setText(amounts[i] + "元");
            rgAmount.addView(rb);
            if (i == 0) {
                rb.setChecked(true);
            }
        }
        findViewById(R.id.reward_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View checked = rgAmount.findViewById(rgAmount.getCheckedRadioButtonId());
                // Nothing happens when no amount is checked or no listener is set, and the dialog
                // stays open.
                if (checked == null || listener == null) {
                    return;
                }
                String amount = (String) checked.getTag();
                // An amount of "5" yields the name 打赏5元 and the amount "5".
                listener.onClick(v, new Reward("打赏" + amount + "元", amount));
            }
        });
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
