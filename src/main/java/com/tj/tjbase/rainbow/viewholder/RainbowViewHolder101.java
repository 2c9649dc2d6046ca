/*
 * Binds a recommendation carousel built on ConvenientBanner, with a title line under it.
 * setItemData takes the recommend list from a RainbowRecommendBean and hands it to the banner with
 * cbViewHolderCreator. It sets up looping and auto-turning only when there is more than one page.
 * TopPageChangeListener keeps the title text in step with the selected page. Each page is a
 * TopItemHolder, which loads the first image of its bean and opens that bean when tapped.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.tj.tjbase.R;
import com.tj.tjbase.customview.JImageView;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowRecommendBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.ViewUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjbase.utils.imageloaderutils.ImageLoaderInterface;

import java.util.List;

public class RainbowViewHolder101 extends BaseRainbowViewHolder {
    /**
     * Log tag for the page-change messages below.
     */
    private static final String TAG = RainbowViewHolder101.class.getSimpleName();

    public TextView title;
    public ConvenientBanner convenientBanner;
    public View item_view;

    public RainbowViewHolder101(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_1_0_1_layout, root, false));
    }

    public RainbowViewHolder101(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.recommend_title);
        convenientBanner = itemView.findViewById(R.id.convenientBanner);
        item_view = itemView.findViewById(R.id.item_view);
    }

    /**
     * One creator per view holder; ConvenientBanner calls createHolder to get a fresh
     * TopItemHolder for each page view.
     */
    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };

    @Override
    public void setItemData(RainbowBean rainbowBean) {
        // The caller must pass a RainbowRecommendBean; any other bean type throws
        // ClassCastException here.
        RainbowRecommendBean rainbowRecommendBean = (RainbowRecommendBean) rainbowBean;
        if(rainbowRecommendBean.getRecommendList() != null && rainbowRecommendBean.getRecommendList().size() > 0){
            // Auto-turning from an earlier bind is stopped before the banner gets new pages.
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
            item_view.setVisibility(View.VISIBLE);
            // item_view is passed to ViewUtils.setViewRate with 16 and 9 on each bind that has
            // data.
            ViewUtils.setViewRate(item_view, 16,9);

            // With two or more pages the banner loops and turns every 3000 ms. A single page gets
            // no loop and no auto-turn.
            if (rainbowRecommendBean.getRecommendList().size() > 1) {
                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused_blue});
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(3000);
            } else {
                //隐藏page
                convenientBanner.setPageIndicator(new int[]{R.color.tjbase_transparent, R.color.tjbase_transparent});
                convenientBanner.setCanLoop(false);
            }

            // The same list object goes to the banner and to the page listener, so page positions
            // index that same list.
            convenientBanner.setPages(
                    cbViewHolderCreator, rainbowRecommendBean.getRecommendList());

            //设置指示器的方向
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // A new listener is built on every bind, and it carries this bind's list and the title
            // view.
            convenientBanner.setOnPageChangeListener(new TopPageChangeListener(title, rainbowRecommendBean.getRecommendList()));

            itemView.setVisibility(View.VISIBLE);
            // Before any page change fires, the title shows the first item.
            String s = rainbowRecommendBean.getRecommendList().get(0).getTitle();
            title.setText(s);
        }else {
            // With a null or empty list, only item_view is hidden; itemView itself keeps its
            // current visibility.
            item_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title of the selected page in the given TextView.
     */
    public class TopPageChangeListener implements ViewPager.OnPageChangeListener {
        private TextView title;
        private List<RainbowBean> rainbowBeans;

        public TopPageChangeListener(TextView title, List<RainbowBean> rainbowBeans) {
            this.title = title;
            this.rainbowBeans = rainbowBeans;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "onPageSelected: ");
            if (rainbowBeans != null) {
                RainbowBean topADBean = rainbowBeans.get(position);
                String s = topADBean.getTitle();
                title.setText(s);
                Log.e(TAG, "onPageSelected: " + s);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * One page view of the banner. createView must run before UpdateUI because UpdateUI writes to
     * the image field that createView sets.
     */
    class TopItemHolder implements Holder<RainbowBean>, ImageLoaderInterface {
        private JImageView image;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rainbow_1_0_1_img_layout, null);
            // The image field holds only the view from the most recent createView call on this
            // holder.
            image = view.findViewById(R.id.ad_iv);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the bean from the view's tag, so a tap opens whichever bean UpdateUI
                    // bound last. The outer row's itemView supplies the Context.
                    TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(), (RainbowBean) image.getTag(R.id.indexTag));

                }
            });
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, RainbowBean topADBean) {

            // Storing the bean in the tag lets the one click listener from createView follow
            // rebinds of this page.
            image.setTag(R.id.indexTag, topADBean);


            // When the bean has no images, an empty path is passed to the loader.
            String imgUrl = "";
            if (topADBean.getImgList() != null && topADBean.getImgList().size() > 0) {
                imgUrl = topADBean.getImgList().get(0);
            }

            GlideUtils.loadImage(image, imgUrl);

            topADBean.getTitle();
        }


    }
}
