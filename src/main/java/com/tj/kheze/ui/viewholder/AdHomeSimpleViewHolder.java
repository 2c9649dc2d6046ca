/*
 * Shows one feed block of ad rows from a list of Content. Each entry is inflated into its own row
 * inside llContainer, showing its title and big image, and a tap opens that entry through
 * OpenHandler. A null or empty list collapses the whole item.
 */
package com.tj.kheze.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 信息流广告栏目：每条广告一行(图、标题、"广告"标签)，点一行打开那条内容；没有广告时整行隐藏。
 */
public class AdHomeSimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives one inflated row per ad and is emptied again on every setup call.
     */
    @ViewInject(R.id.ll_ad_container)
    private LinearLayout llContainer;

    public AdHomeSimpleViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setup(List<Content> contents) {
        // The container is cleared before the empty check, so a recycled holder never keeps rows
        // from its previous list, even when it is then hidden.
        llContainer.removeAllViews();
        if (contents == null || contents.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because an earlier bind with an empty list may have set the
        // item to GONE.
        itemView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (final Content content : contents) {
            // attachToRoot is false, so the row gets the container's layout params but is only
            // attached by the addView call below.
            View row = inflater.inflate(R.layout.item_home_ad_simple, llContainer, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(content.getTitle());
            GlideUtils.loaderImage(itemView.getContext(), content.getImgUrlBig(), (ImageView) row.findViewById(R.id.iv_image));
            // The loop variable is final, so each row's listener opens its own entry and not the
            // last one in the list.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(v.getContext(), content);
                }
            });
            llContainer.addView(row);
        }
    }
}
