/*
 * Binds one content item together with its publishing account, which is taken from the first entry
 * of the content's self-media list. The account block hides when that list is null or empty, and
 * the image hides when the content has no image address. Listeners are stored beforehand and
 * attached on each bind.
 */
package com.tj.kheze.ui.videorfb.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;

import java.util.List;

/**
 * 自媒体的一篇内容：上面是发布它的自媒体号（点击交给自媒体监听，tag 为自媒体号），
 * 下面是内容（点击交给内容监听，tag 为内容）
 */
public class MediaItemViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final View layoutMedia, layoutContent;
    private final ImageView ivMedia, ivImg;
    private final TextView tvMediaName, tvTitle, tvTime;
    private View.OnClickListener onClickListenerDetail, onClickListenerNews;

    public MediaItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layoutMedia = itemView.findViewById(R.id.layout_media);
        layoutContent = itemView.findViewById(R.id.layout_content);
        ivMedia = itemView.findViewById(R.id.iv_media_img);
        tvMediaName = itemView.findViewById(R.id.tv_media_name);
        ivImg = itemView.findViewById(R.id.iv_img);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvTime = itemView.findViewById(R.id.tv_time);
    }

    public void setOnClickListenerDetail(View.OnClickListener onClickListenerDetail, View.OnClickListener onClickListenerNews) {
        this.onClickListenerDetail = onClickListenerDetail;
        this.onClickListenerNews = onClickListenerNews;
    }

    public void onBind(Content content) {
        List<Content> medias = content.getMselfMediaList();
        // Only the first account counts. A list of two shows the first, and a null or empty list
        // gives null.
        Content media = medias == null || medias.isEmpty() ? null : medias.get(0);
        // Visibility is set on every bind in both directions, so a recycled row that showed an
        // account does not keep it.
        layoutMedia.setVisibility(media == null ? View.GONE : View.VISIBLE);
        // When the block is hidden, its old tag and listener remain, but a GONE view takes no
        // clicks.
        if (media != null) {
            tvMediaName.setText(media.getTitle());
            GlideUtils.loaderCircleCropImagePhoto(context, media.getImgUrl(), ivMedia);
            layoutMedia.setTag(media);
            layoutMedia.setOnClickListener(onClickListenerDetail);
        }
        tvTitle.setText(content.getTitle());
        tvTime.setText(content.getPublishTime());
        // A null or empty address hides the image. The other branch makes it visible again for
        // recycled rows.
        if (TextUtils.isEmpty(content.getImgUrl())) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(context, content.getImgUrl(), ivImg);
        }
        // Reset on every bind, so the news listener always receives this row's content.
        layoutContent.setTag(content);
        layoutContent.setOnClickListener(onClickListenerNews);
    }
}
