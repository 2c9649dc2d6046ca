/*
 * Binds an activity into the simple row from either a Content or a HuodongListItem. Both entry
 * points pull the same four values and hand them to bind, so the row's look is defined in one
 * place. Subclasses reuse bind with a different image URL.
 */
package com.tj.kheze.ui.huodong.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.HuodongListItem;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动（简单样式）：左图右文，标题、时间和状态。
 */
public class MyViewHolderMinimal extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_huodong_img)
    private ImageView image;
    @ViewInject(R.id.tv_huodong_title)
    private TextView title;
    @ViewInject(R.id.tv_huodong_time)
    private TextView time;
    @ViewInject(R.id.tv_huodong_state)
    private TextView state;

    public MyViewHolderMinimal(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Content content, Context context) {
        bind(content.getTitle(), content.getImgUrl(), content.getStartTime(), content.getEndTime());
    }

    public void setData(HuodongListItem item, Context context) {
        bind(item.getTitle(), item.getImgUrl(), item.getStartTime(), item.getEndTime());
    }

    /**
     * protected so a subclass can pass another image URL. The state label is hidden when
     * HuodongTime.state returns "" because a start or end time is missing.
     */
    protected void bind(String titleText, String imgUrl, String startTime, String endTime) {
        title.setText(titleText);
        time.setText(HuodongTime.range(startTime, endTime));
        String stateText = HuodongTime.state(startTime, endTime);
        state.setText(stateText);
        state.setVisibility(stateText.isEmpty() ? View.GONE : View.VISIBLE);
        GlideUtils.loadImage(image, imgUrl);
    }
}
