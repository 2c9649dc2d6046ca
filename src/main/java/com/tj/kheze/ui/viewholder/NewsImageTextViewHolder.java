/*
 * Binds an image-text news row: the title is grayed once the content's id is in the read cache,
 * then the type tag, publish time, a comment count shown only when positive, and a single image
 * hidden when the content has no image URL. HomeSectionViewHolder also uses this holder to fill
 * rows it inflates itself.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.BizUtils;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图文新闻行(右图或左图)：标题、类型标签、时间、评论数、一张图；没有图时只显示文字。已读的标题为灰色。
 */
public class NewsImageTextViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_comment_num)
    private TextView tvCommentNum;

    public NewsImageTextViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Null content returns early with the previous binding left visible.
     */
    public void setContent(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // The read state comes from BizUtils' read cache and is checked against this content's id
        // on every bind, so a title turns gray the next time the row is bound after the content
        // was read.
        boolean read = BizUtils.getReadCacheHashList().contains(content.getId());
        tvTitle.setTextColor(context.getResources().getColor(read ? R.color.base_subtitle_color : R.color.news_title_color));
        content.setIconTypeWhite(tvType);
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        // Counts of zero or less hide the view, and both branches set visibility so recycled rows
        // stay correct.
        if (content.getCommentCount() > 0) {
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText(content.getCommentCount() + "评");
        } else {
            tvCommentNum.setVisibility(View.GONE);
        }
        // An empty or null URL hides the image so the row shows only text. Visibility is restored
        // before loading, for rows recycled after a text-only content.
        if (TextUtils.isEmpty(content.getImgUrl())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
        }
    }
}
