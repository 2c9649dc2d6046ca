/*
 * Binds one news Content to a list row: the title is coloured by whether its id is in the read
 * cache, plus a type label, the shortened publish time, a comment count shown only when positive,
 * and an image loaded only when a URL exists.
 */
package com.tj.kheze.modules.view_hodler;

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

/**
 * 新闻列表的图文行：标题、类型标签、时间、评论数、右侧图片(photoIV，没有图时隐藏)。已读的标题为灰色。
 */
public class NewsHotViewHolder extends RecyclerView.ViewHolder {

    public ImageView photoIV;
    public TextView titleTV;
    public TextView typeTV;
    public TextView timeTV;
    public TextView commentTV;

    public NewsHotViewHolder(View itemView) {
        super(itemView);
        photoIV = itemView.findViewById(R.id.iv_image);
        titleTV = itemView.findViewById(R.id.tv_title);
        typeTV = itemView.findViewById(R.id.tv_type);
        timeTV = itemView.findViewById(R.id.tv_time);
        commentTV = itemView.findViewById(R.id.tv_comment_num);
    }

    public void onBind(Content content, Context context) {
        titleTV.setText(content.getTitle());
        // Whether the id is in BizUtils' read cache picks the subtitle colour over the normal
        // title colour, and the check runs again on every bind.
        boolean read = BizUtils.getReadCacheHashList().contains(content.getId());
        titleTV.setTextColor(context.getResources().getColor(read ? R.color.base_subtitle_color : R.color.news_title_color));
        content.setIconTypeWhite(typeTV);
        timeTV.setText(Utils.cutDate(content.getPublishTime()));
        // A count of 12 shows as "12评"; zero or a negative count hides the view instead of showing
        // "0评".
        if (content.getCommentCount() > 0) {
            commentTV.setVisibility(View.VISIBLE);
            commentTV.setText(content.getCommentCount() + "评");
        } else {
            commentTV.setVisibility(View.GONE);
        }
        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left, and a null or empty URL hides the image.
        if (TextUtils.isEmpty(content.getImgUrl())) {
            photoIV.setVisibility(View.GONE);
        } else {
            photoIV.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(context, content.getImgUrl(), photoIV);
        }
    }
}
