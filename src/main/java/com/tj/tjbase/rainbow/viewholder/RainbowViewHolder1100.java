/*
 * Binds a questionnaire row that has an image and a status badge. The parent fills the text and
 * the first image. The image view is then forced visible, and tvState shows a label and background
 * for the state code. Tapping the row opens the bean's content.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowQueationnaireBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

public class RainbowViewHolder1100 extends BaseRainbowTextImgViewHolder {

    private TextView tvState;

    public RainbowViewHolder1100(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_1_10_0_layout, root, false));
    }

    public RainbowViewHolder1100(View itemView) {
        super(itemView);
        tvState = itemView.findViewById(R.id.tv_state);
    }

    @Override
    public void setItemData(RainbowBean rainbowBean) {
        // The parent may hide ivPhoto when there are no images; the next line shows it again.
        super.setItemData(rainbowBean);

        // ivPhoto is always visible here, even when only an empty path was loaded.
        ivPhoto.setVisibility(View.VISIBLE);

        // The bean must be a RainbowQueationnaireBean, or this cast throws.
        RainbowQueationnaireBean rainbowActivityBean = (RainbowQueationnaireBean) rainbowBean;

        // State "1" maps to "about to start", "2" to "in progress" and "3" to "ended", each with
        // its own background drawable. Any other value, or an empty or null state, makes tvState
        // INVISIBLE rather than GONE, so the row layout does not shift.
        if (!TextUtils.isEmpty(rainbowActivityBean.getState())) {
            tvState.setVisibility(View.VISIBLE);
            if ("1".equals(rainbowActivityBean.getState())) {
                //即将开始
                tvState.setText("即将开始");
                tvState.setBackgroundResource(R.drawable.shape_r3_ccebbe0b);
            } else if ("2".equals(rainbowActivityBean.getState())) {
                tvState.setText("正在进行");
                tvState.setBackgroundResource(R.drawable.shape_r3_ccd22d26);
            } else if ("3".equals(rainbowActivityBean.getState())) {
                tvState.setText("已结束");
                tvState.setBackgroundResource(R.drawable.shape_r3_cc333333);
            } else {
                tvState.setVisibility(View.INVISIBLE);
            }

        } else {
            tvState.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind so a recycled row opens its current bean.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(RainbowViewHolder1100.this.itemView.getContext(), rainbowBean);
            }
        });
    }
}
