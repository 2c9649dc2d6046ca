/*
 * Binds a vote-list row that shows an image, a title and a start-to-end time range, taken from
 * either a Vote or a Content. Both paths drop the last three characters of each time string before
 * joining the two times with 至.
 */
package com.tj.kheze.ui.vote.viewholder;

import android.content.Context;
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

public class VoteListItemViewHolderShowTime extends RecyclerView.ViewHolder {
    @ViewInject(R.id.vote_title)
    private TextView title;
    @ViewInject(R.id.vote_image)
    private ImageView image;

    @ViewInject(R.id.vote_time)
    private TextView vote_time;

    public VoteListItemViewHolderShowTime(View itemView) {
        super(itemView);
        // xUtils fills the @ViewInject fields from itemView here; those fields stay null until
        // this call has run.
        x.view().inject(this, itemView);
    }

    public void setData(Vote pVote, Context context) {
        GlideUtils.loaderImage(context, pVote.getImage(), image);
        title.setText(pVote.getTitle());
        String strTime = pVote.getStartTime();
        String endTime = pVote.getEndTime();
        // Drops the final three characters of each time. For example, a 19-character time keeps
        // its first 16. A time shorter than three characters throws, and a null time throws before
        // that.
        String startTime = pVote.getStartTime().substring(0, strTime.length() - 3);
        String endtiems = pVote.getEndTime().substring(0, endTime.length() - 3);
        vote_time.setText("" + startTime + "至" + endtiems);
    }

    public void setContent(Content pContent, Context context) {
        title.setText(pContent.getTitle());
        GlideUtils.loaderImage(context, pContent.getImgUrlBig(), image);
        String strTime = pContent.getStartTime();
        String endTime = pContent.getEndTime();
        // The same trimming as setData, applied to the content's times; this path uses the large
        // image URL.
        String startTime = pContent.getStartTime().substring(0, strTime.length() - 3);
        String endtiems = pContent.getEndTime().substring(0, endTime.length() - 3);
        vote_time.setText("" + startTime + "至" + endtiems);
    }

}
