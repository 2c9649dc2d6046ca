/*
 * Binds one live-broadcast Content to a wide list card. The card shows the title, start time,
 * participant count and cover image. A corner badge's label, background and icon reflect the
 * broadcast state.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeLiveWidescreenViewListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{
    @ViewInject(R.id.iv_live_image)
    public RatioImageView ivImage;
    @ViewInject(R.id.tv_live_title)
    public TextView tvTitle;
    @ViewInject(R.id.tv_live_time)
    public TextView tvStartTiem;
    @ViewInject(R.id.tv_live_num)
    public TextView tvAvtiveNum;
    @ViewInject(R.id.top_state_mark)
    public TextView tvStatePlay;
    @ViewInject(R.id.top_state_image_mark)
    public ImageView ivStatePlayImage;
    @ViewInject(R.id.rel_show_live_state)
    public RelativeLayout relStateBg;


    public HomeLiveWidescreenViewListHolder(View itemView) {
        super(itemView);
        // Fills the public @ViewInject fields, which other classes can also reach directly.
        x.view().inject(this,itemView);
    }

    public void setData(Context context,Content content) {
        tvTitle.setText(content.getTitle());
        tvStartTiem.setText(content.getStartTime());
        // Appends the participants label to the count, so 120 becomes "120人参与".
        tvAvtiveNum.setText(content.getPartCount()+"人参与");
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
        // The states are tested in order: not started, playing, then complete, and only the first
        // true one sets the badge. Not started shows the preview label on the green shape, and
        // playing shows the live label on the red shape. Complete shows the replay label on the
        // gray shape, reusing the playing icon.
        if(content.iSLiveNotStart()) {
            tvStatePlay.setText("预告");
            relStateBg.setBackgroundResource(R.drawable.common_round_shape_store_order_state_gree);
            ivStatePlayImage.setImageResource(R.mipmap.liveroom_list_right_yugao_icon_jy);
        } else if(content.iSLivePlay()) {
            tvStatePlay.setText("直播");
            relStateBg.setBackgroundResource(R.drawable.common_round_shape_store_order_state_red);
            ivStatePlayImage.setImageResource(R.mipmap.liveroom_list_right_zhibo_icon_jy);
        } else if(content.iSLiveComplete()){
            tvStatePlay.setText("回顾");
            relStateBg.setBackgroundResource(R.drawable.common_round_shape_store_order_state_gray);
            ivStatePlayImage.setImageResource(R.mipmap.liveroom_list_right_zhibo_icon_jy);
        }
    }
}
