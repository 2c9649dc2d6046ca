/*
 * Sets up an image carousel from a list of content items. The banner gets a holder factory that
 * makes one center-cropped ImageView per page and loads that item's large image into it. Looping
 * and the page dots turn on only when there is more than one item. Clicks map the banner position
 * back to the same list passed to setup.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ViewUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 优质广告栏目：广告图轮播(多于一条时循环并显示圆点)，点一张打开那条内容；没有广告时整行隐藏。
 */
public class AdColumnViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner<Content> convenientBanner;

    public AdColumnViewHolder(View itemView) {
        super(itemView);
        // Fills the injected banner field from itemView, which setup relies on.
        x.view().inject(this, itemView);
    }

    public void setup(final List<Content> contents) {
        if (contents == null || contents.isEmpty()) {
            // GONE removes the row's space. A later call with items sets it VISIBLE again, so a
            // recycled row recovers.
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        ViewUtils.setViewRate(convenientBanner, 16, 7);
        convenientBanner.setPages(new CBViewHolderCreator<AdHolder>() {
            @Override
            public AdHolder createHolder() {
                return new AdHolder();
            }
        }, contents);
        // For example, one item gets no loop, no dots and no indicator, while three items get all
        // three.
        boolean many = contents.size() > 1;
        convenientBanner.setCanLoop(many);
        convenientBanner.setPointViewVisible(many);
        if (many) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_white, R.drawable.ic_page_red});
        }
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list given to setPages, which this handler captures.
                OpenHandler.openContent(itemView.getContext(), contents.get(position));
            }
        });
    }

    private static class AdHolder implements Holder<Content> {
        /**
         * Created in createView and reused by UpdateUI, so each holder serves the one view it
         * made.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Content data) {
            // Loads imgUrlBig rather than the regular image address.
            GlideUtils.loaderImage(context, data.getImgUrlBig(), imageView);
        }
    }
}
