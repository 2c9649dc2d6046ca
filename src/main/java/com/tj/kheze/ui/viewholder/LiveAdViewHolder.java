/*
 * Drives the live-room ad banner, which is a plain helper and not a RecyclerView holder. setup
 * hides the block and stops paging when there are no ads. With one ad it shows a static page
 * without looping or indicator dots, and with several it loops and turns pages automatically. A
 * tap opens the ad's Content when it has one, or else its link through OpenHandler.openWeb.
 * AdHolder creates the ImageView for each page and loads the ad's image into it.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.tj.kheze.R;
import com.tj.kheze.bean.Image;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.tjbase.utils.gilde.GlideUtils;

import java.util.List;

/**
 * 直播间顶部的广告轮播：有广告时显示并轮播，点一张打开它的内容或链接；没有广告时整块隐藏。
 */
public class LiveAdViewHolder {

    /**
     * Interval passed to startTurning, used only when more than one ad is shown.
     */
    private static final long TURNING_TIME = 4000;

    private final View itemView;
    private final ConvenientBanner<Image> banner;

    @SuppressWarnings("unchecked")
    public LiveAdViewHolder(View itemView) {
        this.itemView = itemView;
        // The banner is looked up by id inside the given view. The unchecked cast assumes the
        // layout declares a ConvenientBanner at that id.
        this.banner = (ConvenientBanner<Image>) itemView.findViewById(R.id.live_ad_banner);
    }

    /**
     * Can be called again with a new list: pages, click listener, looping and turning are all set
     * again on each call.
     */
    public void setup(final List<Image> ads) {
        if (ads == null || ads.isEmpty()) {
            // Turning stops before hiding, so a hidden banner does not keep paging.
            banner.stopTurning();
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Example: one ad gives several=false, so there is no looping, no dots and no turning.
        // Three ads turn on all three.
        boolean several = ads.size() > 1;
        banner.setCanLoop(several);
        banner.setPointViewVisible(several);
        banner.setPages(new CBViewHolderCreator<AdHolder>() {
            @Override
            public AdHolder createHolder() {
                return new AdHolder();
            }
        }, ads);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same ads list that was given to setPages, which the
                // listener captures.
                Image ad = ads.get(position);
                Context context = itemView.getContext();
                // Content takes priority over the link. An ad with neither does nothing when
                // tapped.
                if (ad.getContent() != null) {
                    OpenHandler.openContent(context, ad.getContent());
                } else if (!TextUtils.isEmpty(ad.getLinkUrl())) {
                    OpenHandler.openWeb(context, ad.getLinkUrl());
                }
            }
        });
        if (several) {
            banner.startTurning(TURNING_TIME);
        } else {
            banner.stopTurning();
        }
    }

    /**
     * Page holder for the banner. The image field holds the view made in createView, so UpdateUI
     * has to run after createView on the same holder.
     */
    static class AdHolder implements Holder<Image> {
        private ImageView image;

        @Override
        public View createView(Context context) {
            image = new ImageView(context);
            // CENTER_CROP fills the page and crops whatever does not fit the aspect ratio.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, Image data) {
            // Uses the tjbase GlideUtils.loadImage, not the app's loaderImage used by the other
            // holders.
            GlideUtils.loadImage(image, data.getImgUrl());
        }
    }
}
