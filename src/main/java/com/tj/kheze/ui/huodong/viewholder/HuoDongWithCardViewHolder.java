/*
 * Binds one activity Content as a card with title, time range and state label, like the row
 * holders. It adds the participant count and loads getImgUrlBig instead of getImgUrl.
 */
package com.tj.kheze.ui.huodong.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动卡片：大图、标题、时间、参与人数和状态。
 */
public class HuoDongWithCardViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_huodong_img)
    private ImageView image;
    @ViewInject(R.id.tv_huodong_title)
    private TextView title;
    @ViewInject(R.id.tv_huodong_time)
    private TextView time;
    @ViewInject(R.id.tv_huodong_state)
    private TextView state;
    @ViewInject(R.id.tv_huodong_part)
    private TextView part;

    public HuoDongWithCardViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Context context, Content content) {
        title.setText(content.getTitle());
        time.setText(HuodongTime.range(content.getStartTime(), content.getEndTime()));
        String stateText = HuodongTime.state(content.getStartTime(), content.getEndTime());
        state.setText(stateText);
        // There is no flag here: the label shows whenever both times are present, because only
        // then is the state text non-empty.
        state.setVisibility(stateText.isEmpty() ? View.GONE : View.VISIBLE);
        // partCount is an int, so zero still shows as "0人参与" and the line is never hidden.
        part.setText(content.getPartCount() + "人参与");
        GlideUtils.loadImage(image, content.getImgUrlBig());
    }
}
