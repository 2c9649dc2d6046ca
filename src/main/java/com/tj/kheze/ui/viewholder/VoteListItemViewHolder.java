/*
 * Fills a list row with a vote's or a content's title, image and a state icon chosen from its
 * status; setData also shows the vote's start and end times.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Vote;
import com.tj.kheze.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VoteListItemViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.vote_title)
    private TextView title;
    @ViewInject(R.id.vote_state_icon)
    private ImageView icon;
    @ViewInject(R.id.vote_image)
    private ImageView image;

    @ViewInject(R.id.vote_time)
    private TextView vote_time;

    /**
     * Set only by the two-argument constructor and stays null with the one-argument one.
     */
    private Resources resources;
    public VoteListItemViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }
    public VoteListItemViewHolder(View itemView,Context mContext) {
        super(itemView);
        x.view().inject(this, itemView);
        this.resources= mContext.getResources();
    }
    public void setData(Context mContext,Vote content){
        title.setText(content.getTitle());
        // Drops the last three characters of each time string, so each must be at least three
        // characters long or substring throws; the two results are joined with a fixed separator.
        String substring = content.getStartTime().substring(0, content.getStartTime().length() - 3);
        String substring1 = content.getEndTime().substring(0, content.getEndTime().length() - 3);
        vote_time.setText(substring+"至"+substring1);
        GlideUtils.loaderImage(mContext, content.getImage(), image);
        // Status -1, 1 and 0 map to the willstart, playing and over icons. Any other value leaves
        // the icon the view already had, which on a reused row is the previous item's.
        if (content.getStatus() == -1) {
            icon.setImageResource(R.mipmap.willstart);
        } else if (content.getStatus() == 1) {
            icon.setImageResource(R.mipmap.playing);
        } else if (content.getStatus() == 0) {
            icon.setImageResource(R.mipmap.over);
        }
    }
    public void setContent(Context mcontext,Content content){
        title.setText(content.getTitle());
        GlideUtils.loaderImage(mcontext, content.getImgUrlBig(), image);
        // Same status-to-icon mapping as setData, but the image comes from getImgUrlBig and no
        // time is shown.
        if (content.getStatus() == -1) {
            icon.setImageResource(R.mipmap.willstart);
        } else if (content.getStatus() == 1) {
            icon.setImageResource(R.mipmap.playing);
        } else if (content.getStatus() == 0) {
            icon.setImageResource(R.mipmap.over);
        }
    }

}
