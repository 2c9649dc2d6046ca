/*
 * Dialog that lets a viewer pick free or paid flowers and a count, then hands a Flower built from
 * the current selection to the listener when the send button is tapped. The count buttons are
 * created at runtime from the live_flower_numbers integer array, each tagged with its number, and
 * chosenFlower reads that tag back on each tap.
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
import com.tj.kheze.ui.liveroom.bean.Flower;

/**
 * 送花：选免费或付费、选朵数，点“送出”把选好的花交给监听。是否付款、何时关闭由直播间决定。
 */
public class FlowerDialog extends Dialog {

    public interface FlowerClickListener {
        void onClick(View v, Flower flower);
    }

    private final Content content;
    private final int styleType;
    private final FlowerClickListener listener;
    private RadioGroup rgType;
    private RadioGroup rgNumber;
    private int[] numbers;

    public FlowerDialog(LiveRoomTemplateActivity activity, Content content, int styleType, FlowerClickListener listener) {
        super(activity, R.style.LiveDialogStyle);
        this.content = content;
        this.styleType = styleType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_flower);
        // Style 2 swaps in the live_room_shape_edit_black background; any other value keeps the
        // layout's own background.
        if (styleType == 2) {
            findViewById(R.id.ll_dialog_root).setBackgroundResource(R.drawable.live_room_shape_edit_black);
        }
        TextView title = findViewById(R.id.tv_dialog_title);
        title.setText(content == null ? "送花" : "给“" + content.getTitle() + "”送花");
        RadioButton money = findViewById(R.id.rb_flower_money);
        // The paid option's label embeds the same live_flower_price string that chosenFlower uses
        // as the price, so the price shown and the price charged stay in step.
        money.setText(getContext().getString(R.string.live_flower_money, getContext().getString(R.string.live_flower_price)));
        rgType = findViewById(R.id.rg_flower_type);
        rgNumber = findViewById(R.id.rg_flower_number);
        numbers = getContext().getResources().getIntArray(R.array.live_flower_numbers);
        for (int i = 0; i < numbers.length; i++) {
            RadioButton rb = new RadioButton(getContext());
            // generateViewId gives each runtime button a unique id, which RadioGroup needs to
            // track the checked button and keep the choices exclusive.
            rb.setId(View.generateViewId());
            // The tag holds the count boxed as an Integer, and chosenFlower casts it back.
            rb.setTag(numbers[i]);
            rb.setText(numbers[i] + "朵");
            rgNumber.addView(rb);
            if (i == 0) {
                rb.setChecked(true);
            }
        }
        findViewById(R.id.flower_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, chosenFlower());
                }
            }
        });
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private Flower chosenFlower() {
        Flower flower = new Flower();
        flower.setName("鲜花");
        // Any state other than the paid button being checked, including none checked, counts as
        // free with price "0".
        boolean money = rgType.getCheckedRadioButtonId() == R.id.rb_flower_money;
        flower.setChargeType(money ? Flower.CHARGE_TYPE_MONEY : Flower.CHARGE_TYPE_FREE);
        flower.setPrice(money ? getContext().getString(R.string.live_flower_price) : "0");
        View checked = rgNumber.findViewById(rgNumber.getCheckedRadioButtonId());
        // If no count button is checked, the first configured count is used.
        flower.setNumber(checked == null ? numbers[0] : (Integer) checked.getTag());
        return flower;
    }
}
