/*
 * Binds a recommendation carousel built on the project's Banner, with a title and a row of
 * progress lines below it, one line per item. setItemData hands the recommend list to setData.
 * setData builds the line row, sets a page listener, and configures and starts the banner. On each
 * page change the listener maps the banner index to a list index, shows that item's title and
 * moves the selected line. initLineView and updateLineView share selectPosition, so initLineView
 * must run before any updateLineView call.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowRecommendBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.ViewUtils;
import com.tj.tjbase.utils.banner.Banner;
import com.tj.tjbase.utils.banner.ImageLoaderInterface;
import com.tj.tjbase.utils.banner.PageScaleYTransformer;
import com.tj.tjbase.utils.gilde.GlideUtils;

import java.util.List;

public class RainbowViewHolder102 extends BaseRainbowViewHolder {

    private static final String TAG = RainbowViewHolder102.class.getSimpleName();

    public TextView tv_top_title;
    public LinearLayout banner_line;
    public Banner banner;
    public View item_view;
    /**
     * Index of the line child now marked selected; initLineView resets it to 0 and updateLineView
     * moves it.
     */
    private int selectPosition = 0;

    public RainbowViewHolder102(View itemView) {
        super(itemView);
        tv_top_title = itemView.findViewById(R.id.tv_top_title);
        banner_line = itemView.findViewById(R.id.banner_line);
        banner = itemView.findViewById(R.id.banner);
        item_view = itemView.findViewById(R.id.item_view);

    }

    public RainbowViewHolder102(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_1_0_2_layout, root, false));
    }


    /**
     * Does nothing but hide item_view when the list is null or empty.
     */
    private void setData(final List<RainbowBean> rainbowBeanList) {
        if (rainbowBeanList != null && rainbowBeanList.size() > 0) {

            item_view.setVisibility(View.VISIBLE);

            ViewUtils.setViewRate(item_view, 16, 9);

            // The line row is rebuilt before the listener is set, so updateLineView finds one
            // child per item.
            initLineView(rainbowBeanList.size());
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    Log.e(TAG, "set onPageSelected -->" + i);
                    // getRealPosition turns the banner's page index into an index in
                    // rainbowBeanList, which is used for both the title and the line row.
                    int position = banner.getRealPosition(i);
                    if (rainbowBeanList != null) {
                        RainbowBean rainbowBean = rainbowBeanList.get(position);
                        tv_top_title.setText(rainbowBean.getTitle());
                    }
                    updateLineView(position);

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    Log.e(TAG, "onPageScrollStateChanged -->" + i);
                }
            });

            // The builder chain ends with init(), after the images, loader, transformer, 3000 ms
            // delay, margins, side-page widths and auto-play are set. The list elements themselves
            // are passed to the loader as the path argument.
            banner.setImages(rainbowBeanList)
                    .setImageLoader(new GlideImageLoader())
                    .setPageTransformer(true, new PageScaleYTransformer())
                    .setDelayTime(3000)
                    .setPageMargin(30)
                    .setRightPageWidth(60)
                    .setLeftPageWidth(60)
                    .isAutoPlay(true)
                    .init();
            // The title starts with the first item before any page change fires.
            tv_top_title.setText(rainbowBeanList.get(0).getTitle());
        } else {
            item_view.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early when banner_line is null or size is 0 or less. A single item hides the row but
     * still adds its one line.
     */
    public void initLineView(int size) {
        if (banner_line == null || size <= 0) {
            return;
        }
        if (size <= 1) {
            banner_line.setVisibility(View.GONE);
        } else {
            banner_line.setVisibility(View.VISIBLE);
        }
        // Old lines are removed on each rebind so the child count equals size. For example,
        // binding 3 items after 5 leaves 3 children, with child 0 selected.
        banner_line.removeAllViews();
        selectPosition = 0;
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(banner.getContext()).inflate(R.layout.item_rainbow_holder_1_0_2_line_layout, banner_line, false);
            View viewById = view.findViewById(R.id.progress_bar_line);
            viewById.setSelected(i == 0);
            banner_line.addView(view);
        }
    }

    /**
     * Does nothing when position is already selected. Otherwise it clears the old child's selected
     * state and sets the new one. Both indexes must be below the child count made by initLineView.
     */
    public void updateLineView(int position) {

        if (position == selectPosition) {
            return;
        }
        View view = banner_line.getChildAt(selectPosition);
        View viewById = view.findViewById(R.id.progress_bar_line);
        viewById.setSelected(false);

        view = banner_line.getChildAt(position);
        viewById = view.findViewById(R.id.progress_bar_line);
        viewById.setSelected(true);

        selectPosition = position;
    }

    /**
     * Binds each banner page. The Object path is the list element itself, so it must be a
     * RainbowBean.
     */
    private class GlideImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context mContext, Object path, View view) {
            RainbowBean rainbowBean = (RainbowBean) path;
            RelativeLayout rl_click_item = view.findViewById(R.id.rl_click_item);
            ImageView imageView = view.findViewById(R.id.ad_iv);

            String imgUrl = "";
            if (rainbowBean.getImgList() != null && rainbowBean.getImgList().size() > 0) {
                imgUrl = rainbowBean.getImgList().get(0);
            }

            // The first image is loaded, or an empty path when the bean has none.
            GlideUtils.loaderRoundImage(imgUrl, imageView, 5);

            // The listener is set again on each displayImage call, so a tap opens the bean bound
            // last to this page view.
            rl_click_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TJAppProviderImplWrap.getInstance().handleOpenContent(mContext, rainbowBean);
                }
            });
        }

        @Override
        public View createImageView(Context mContext) {
            // Inflated with no parent; the Banner adds the returned view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rainbow_1_0_2_img_layout, null);
            return view;
        }
    }

    /**
     * The caller must pass a RainbowRecommendBean, or the cast throws.
     */
    @Override
    public void setItemData(RainbowBean rainbowBean) {

        RainbowRecommendBean rainbowRecommendBean = (RainbowRecommendBean) rainbowBean;
        setData(rainbowRecommendBean.getRecommendList());
    }
}
