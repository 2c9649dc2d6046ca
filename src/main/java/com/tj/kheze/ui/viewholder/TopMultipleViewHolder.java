/*
 * Binds a list of Content items to a looping banner row of rounded images, with the current item's
 * title and a two-digit page number above it. setViewRate stores an aspect ratio, and setup
 * applies it to the banner, fills the banner and registers a page listener that keeps the title
 * and number in step with the visible page. The inner image loader builds each page view and opens
 * that page's Content when it is tapped.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lw.banner.Banner;
import com.lw.banner.ImageLoaderInterface;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.view.LoopViewPager;
import com.tj.kheze.view.ScaleInTransformer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopMultipleViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;
    @ViewInject(R.id.tv_top_num)
    public TextView tv_top_num;
    @ViewInject(R.id.vp_top_bannerlv)
    public LoopViewPager vpTopBanner;
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;

    @ViewInject(R.id.banner)
    public Banner banner;

    public TopMultipleViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        x.view().inject(this, itemView);
    }

    /**
     * Aspect ratio that setup applies to the banner; 16:9 unless setViewRate changed it, so
     * setViewRate must run before setup to take effect.
     */
    int rateW = 16;
    int rateH = 9;

    public void setViewRate(int rateW, int rateH) {
        // A zero in either part resets both to 16:9, so (0, 4) gives 16:9, not 0:4.
        if (rateW == 0 || rateH == 0) {
            this.rateW = 16;
            this.rateH = 9;
        } else {
            this.rateW = rateW;
            this.rateH = rateH;
        }
    }

    public void setup(final List<Content> contents) {
        // A null or empty list leaves the views untouched; otherwise the title and number start at
        // the first item, shown as 01.
        if (contents != null && contents.size() > 0) {
            tv_top_title.setText(contents.get(0).getTitle());
            tv_top_num.setText("01");
            ViewUtils.setViewRate(banner, rateW, rateH);
            // Content objects are passed as the image list, which is why the loader casts each
            // path back to Content.
            banner.setImages(contents)
                    .setImageLoader(new GlideImageLoader())
                    .setPageTransformer(true, new ScaleInTransformer(0.96f))
                    .setDelayTime(2000)
                    .setPageMargin(20)
                    .setRightPageWidth(50)
                    .setLeftPageWidth(50)
                    .isAutoPlay(true)
                    .init();
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the banner's looped position to an index into contents.
                    int realposition = banner.getRealPosition(position);
                    int num =realposition+1;
                    if (contents != null) {
                        Content content = contents.get(realposition);
                        tv_top_title.setText(content.getTitle());
                        // Pads to two places and turns the pad into a zero: 3 becomes " 3" and
                        // then 03, while 12 stays 12.
                        String format = String.format("%2d", num).replace(" ", "0");
                        tv_top_num.setText(format);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }
    }

    /**
     * Builds each banner page by inflating base_item_top_multiple and loading the item's big image
     * into it, rounded through GlideUtils.
     */
    private class GlideImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View view) {
            final Content content = (Content) path;
            RelativeLayout item_View = view.findViewById(R.id.rl_click_item);
            ImageView ad_iv = view.findViewById(R.id.ad_iv);

            GlideUtils.loaderHanldeRoundImage(mContext, content.getImgUrlBig(), ad_iv);
            // The listener is attached per page, so tapping a page opens that page's own Content.
            item_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(mContext, content);
                }
            });
        }

        @Override
        public View createImageView(Context context) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.base_item_top_multiple, null);
            return inflate;
        }
    }

}
