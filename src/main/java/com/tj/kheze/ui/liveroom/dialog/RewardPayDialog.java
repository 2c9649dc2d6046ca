/*
 * Dialog that shows the amount to pay and, on confirm, maps the checked payment button to
 * PAY_TYPE_ALIPAY or PAY_TYPE_WECHAT and passes that code to the listener; the close icon only
 * dismisses it.
 */
package com.tj.kheze.ui.liveroom.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;

/**
 * 选择支付方式：显示金额，选微信（1）或支付宝（2），点“确认支付”把方式交给监听。
 */
public class RewardPayDialog extends Dialog {

    /**
     * These have the same values as PayHandler.MODE_WECHAT and PayHandler.MODE_ALIPAY.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    public interface RewardPayClickListener {
        void onClick(View v, int type);
    }

    private final int styleType;
    private final String price;
    private final RewardPayClickListener listener;

    public RewardPayDialog(LiveRoomTemplateActivity activity, int styleType, String price, RewardPayClickListener listener) {
        super(activity, R.style.LiveDialogStyle);
        this.styleType = styleType;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_reward_pay);
        if (styleType == 2) {
            findViewById(R.id.ll_dialog_root).setBackgroundResource(R.drawable.live_room_shape_edit_black);
        }
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        // A null price shows as an empty amount rather than the text null.
        tvPrice.setText(getContext().getString(R.string.live_pay_price, price == null ? "" : price));
        final RadioGroup rgPay = findViewById(R.id.rg_pay_type);
        findViewById(R.id.reward_pay_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Alipay button selects Alipay; anything else, including no selection,
                // falls back to WeChat.
                int type = rgPay.getCheckedRadioButtonId() == R.id.rb_pay_alipay ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT;
                if (listener != null) {
                    listener.onClick(v, type);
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
}
