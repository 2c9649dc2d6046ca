/*
 * Binds a banner of Content items with the current title and a two-digit page number, and adds an
 * optional strip that shows one extra Content next to a grayed tab icon. setViewRate sets the
 * banner's aspect ratio before setup. setShowRelNFXX shows or hides the strip and the banner block
 * and fills the strip. setup fills the banner, keeps title and number in step with the visible
 * page, and opens the tapped item. Because setup makes the banner block visible again, hiding it
 * with setShowRelNFXX only lasts if that call comes after setup.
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
import com.tj.kheze.event.MainTabEvent;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.PageScaleYTransformer;
import com.tj.kheze.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopUpMultipleViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    @ViewInject(R.id.tv_tabnfxx)
    public ImageView tv_tabnfxx;
    @ViewInject(R.id.tv_nfxx)
    public TextView tv_nfxx;
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;
    @ViewInject(R.id.tv_top_num)
    public TextView tv_top_num;
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;
    @ViewInject(R.id.tb_nfxx)
    public RelativeLayout tb_nfxx;

    @ViewInject(R.id.banner)
    public Banner banner;

    public TopUpMultipleViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        x.view().inject(this, itemView);

    }

    /**
     * Read by setup when sizing the banner, so set it first; 16:9 by default.
     */
    int rateW = 16;
    int rateH = 9;

    public void setViewRate(int rateW, int rateH) {
        // Either part zero resets both to 16:9.
        if (rateW == 0 || rateH == 0) {
            this.rateW = 16;
            this.rateH = 9;
        } else {
            this.rateW = rateW;
            this.rateH = rateH;
        }
    }

    private boolean showRelNFXX = false;
    private boolean showRecommed = true;

    public void setShowRelNFXX(boolean showRelNFXX, boolean showRecommed, Content nfxx) {
        this.showRelNFXX = showRelNFXX;
        this.showRecommed = showRecommed;
        // The strip is shown only when showRelNFXX is true and nfxx is not null; in every other
        // case it is hidden. The banner block follows showRecommed alone.
        if (showRelNFXX) {
            if (nfxx != null) {
                tb_nfxx.setVisibility(View.VISIBLE);
                setContentNFXX(nfxx);

            } else {
                tb_nfxx.setVisibility(View.GONE);
            }
        } else {
            tb_nfxx.setVisibility(View.GONE);
        }
        if (showRecommed) {
            item_View.setVisibility(View.VISIBLE);
        } else {
            item_View.setVisibility(View.GONE);
        }
    }

    private void setContentNFXX(final Content contentNFXX) {
        tv_nfxx.setText(contentNFXX.getTitle());
        // The tab icon is grayed through GrayUitls before its listener is attached.
        GrayUitls.setGray(tv_tabnfxx);

        tv_tabnfxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int columnId = contentNFXX.getColumnId();
                // A columnId of 0 posts nothing; any other value posts a MainTabEvent carrying
                // that column and 29 on the default EventBus.
                if (columnId != 0){
                    EventBus.getDefault().post(new MainTabEvent(columnId,29));
                }
            }
        });


        tv_nfxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh Content built from the strip item rather than the item itself: its
                // id goes into both id and contentId, and its contentType becomes the type.
                Content nfxx = new Content();
                int id = contentNFXX.getId();
                nfxx.setId(id);
                nfxx.setContentId(id);
                nfxx.setType(contentNFXX.getContentType());
                nfxx.setTitle(contentNFXX.getTitle());
                OpenHandler.openContent(mContext,nfxx);
            }
        });
    }

    public void setup(final List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            item_View.setVisibility(View.VISIBLE);
            ViewUtils.setViewRate(banner, rateW, rateH);
            tv_top_title.setText(contents.get(0).getTitle());
            // The number text is grayed and starts at 01 for the first item, matching the title
            // taken from item 0.
            GrayUitls.setTextColorGray(tv_top_num, mContext);
            tv_top_num.setText("01");
            banner.setImages(contents)
                    .setImageLoader(new GlideImageLoader())
                    .setPageTransformer(true, new PageScaleYTransformer())
                    .setDelayTime(3000)
                    .setPageMargin(30)
                    .setRightPageWidth(60)
                    .setLeftPageWidth(60)
                    .isAutoPlay(true)
                    .init();

            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // getRealPosition turns the looped position into a list index, and num is that
                    // index plus one. For example, index 4 shows 05 once the %2d space is replaced
                    // by 0.
                    int num = banner.getRealPosition(position) + 1;
                    if (contents != null) {
                        Content content = contents.get(banner.getRealPosition(position));
                        tv_top_title.setText(content.getTitle());
                        String format = String.format("%2d", num).replace(" ", "0");
                        tv_top_num.setText(format);
                    }

                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public void callBack(int currentPage) {
                    if (contents != null && contents.size() > 0) {

                        // The page index the banner reports is used as the list index directly,
                        // without going through getRealPosition.
                        Content content = contents.get(currentPage);
                        OpenHandler.openContent(mContext, content);
                    }
                }
            });
        }
    }

    /**
     * Pages here set their own title and image but no click listener; taps reach the banner's
     * OnItemClickListener instead.
     */
    private class GlideImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View view) {
            final Content content = (Content) path;
            RelativeLayout item_View = view.findViewById(R.id.rl_click_item);
            ImageView ad_iv = view.findViewById(R.id.ad_iv);
            TextView tv_top_title = view.findViewById(R.id.tv_top_title);
            // Loads with the context handed in by the banner, while createImageView inflates with
            // the holder's stored context.
            GlideUtils.loaderHanldeRoundImage(context, content.getImgUrlBig(), ad_iv);
            tv_top_title.setText(content.getTitle());
        }

        @Override
        public View createImageView(Context context) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.base_item_top_multiple, null);
            return inflate;
        }
    }

}
