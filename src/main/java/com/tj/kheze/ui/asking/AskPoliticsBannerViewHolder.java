/*
 * RecyclerView holder that shows a list of items as an auto-playing banner, with a title line and
 * a two-digit index above it. The constructor injects the annotated views through xUtils.
 * onBindViewHolder, given a non-empty list, shows the first item's title with "01", sets up the
 * Banner with the inner GlideImageLoader and wires two listeners. Page changes update the title
 * and number, and item clicks open the detail screen for the item's id. GlideImageLoader inflates
 * each page and picks that page's image.
 */
package com.tj.kheze.ui.asking;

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
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.PageScaleYTransformer;
import com.tj.kheze.utils.ViewUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskPoliticsBannerViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    @ViewInject(R.id.banner)
    public Banner banner;
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;
    @ViewInject(R.id.tv_top_num)
    public TextView tv_top_num;

    public AskPoliticsBannerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        x.view().inject(this, itemView);
    }


    public void onBindViewHolder(final List<AskPoliticsVo> askPoliticsVos) {

        // A null or empty list changes nothing, so item_View keeps its current visibility and the
        // banner is not set up.
        if (askPoliticsVos != null && askPoliticsVos.size() > 0) {
            item_View.setVisibility(View.VISIBLE);
            ViewUtils.setViewRate(banner, 16, 9);
            tv_top_title.setText(askPoliticsVos.get(0).getTitle());
            GrayUitls.setTextColorGray(tv_top_num,mContext);
            tv_top_num.setText("01");

            // Every setting is chained before init(), so the banner starts with these values: a
            // 3000 delay between automatic pages, a page margin and left and right page widths.
            banner.setImages(askPoliticsVos).setImageLoader(new GlideImageLoader()).setPageTransformer(true, new PageScaleYTransformer()).setDelayTime(3000).setPageMargin(30).setRightPageWidth(60).setLeftPageWidth(60).isAutoPlay(true).init();
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Maps the pager index back to a list index. Adding 1 gives the one-based
                    // label.
                    int pos = banner.getRealPosition(i);
                    int realPos = pos + 1;
                    if (askPoliticsVos != null) {
                        AskPoliticsVo askPoliticsVo = askPoliticsVos.get(banner.getRealPosition(i));
                        tv_top_title.setText(askPoliticsVo.getTitle());
                        // %2d pads to width two with a space, which the replace turns into a zero:
                        // 3 gives " 3" and then "03", 12 stays "12", and 100 gives "100".
                        String str = String.format("%2d", realPos).replace(" ", "0");
                        tv_top_num.setText(str);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public void callBack(int position) {
                    if(askPoliticsVos !=null && askPoliticsVos.size( ) >0){
                        // The banner's callback position is used directly as the list index; the
                        // id is turned into a String for the detail screen.
                        AskPoliticsVo askPoliticsVo = askPoliticsVos.get(position);
                        OpenHandler.openAskPoliticsDetail(mContext, askPoliticsVo.getId()+"");
                    }
                }
            });
        }
    }

    private class GlideImageLoader implements ImageLoaderInterface{

        @Override
        public void displayImage(Context context, Object path, View imageview) {
            // path is one element of the list given to setImages, which is why it can be cast to
            // AskPoliticsVo.
            AskPoliticsVo askPoliticsVo = (AskPoliticsVo) path;
            RelativeLayout rl_click_item = (RelativeLayout) imageview.findViewById(R.id.rl_click_item);

            ImageView ad_iv = (ImageView) imageview.findViewById(R.id.ad_iv);
            TextView tv_top_title = (TextView) imageview.findViewById(R.id.tv_top_title);
            // Image priority: the stream's sample picture first, then the first entry of the
            // picture list, and an empty URL when neither exists.
            if (askPoliticsVo.getStreamInfo() != null) {
                GlideUtils.loaderHanldeRoundImage(context, askPoliticsVo.getStreamInfo().getSamplePicUrl(), ad_iv);
            } else if (askPoliticsVo.getPictureUrlList() != null && askPoliticsVo.getPictureUrlList().size() > 0) {
                GlideUtils.loaderHanldeRoundImage(context, askPoliticsVo.getPictureUrlList().get(0).getPicUrl(), ad_iv);
            } else {
                GlideUtils.loaderHanldeRoundImage(context, "", ad_iv);
            }
            tv_top_title.setText(askPoliticsVo.getTitle());
        }

        @Override
        public View createImageView(Context context) {
            // Inflates with the holder's context rather than the context argument, and with no
            // parent.
            View view = LayoutInflater.from(mContext).inflate(R.layout.base_item_top_multiple, null);
            return  view;
        }
    }

}
