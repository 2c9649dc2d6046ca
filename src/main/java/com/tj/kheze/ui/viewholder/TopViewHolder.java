/*
 * Binds a list of Content items to a ConvenientBanner of ratio-sized images, with the current
 * item's title shown beside it. setup sizes the block, chooses looping and indicator settings by
 * item count, supplies pages through cbViewHolderCreator, and installs TopPageChangeListener to
 * retitle on page change. Each page is a TopItemHolder whose image keeps its bound Content in a
 * view tag, so one click listener per image opens whatever item it currently shows. A null or
 * empty list hides the whole row.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.listener.SimplePageChangeListener;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.recommend_icon)
    public TextView icon;
    @ViewInject(R.id.recommend_title)
    public TextView title;

    @ViewInject(R.id.item_View)
    public View item_View;

    @ViewInject(R.id.top_view)
    public View topView;
    @ViewInject(R.id.bottom_view)
    public View bottomView;

    @ViewInject(R.id.convenientBanner)
    public ConvenientBanner convenientBanner;

    private int currentPosition = -1;

    private Context context;

    public TopViewHolder(View itemView, Context context) {
        super(itemView);
        x.view().inject(this, itemView);
        this.context = context;

    }

    /**
     * Starts at 4:3, but setViewRate with a zero part resets to 16:9, not back to 4:3. Both setup
     * and each page image read these values, so set them before setup.
     */
    int rateW = 4;
    int rateH = 3;

    public void setViewRate(int rateW, int rateH) {
        if (rateW == 0 || rateH == 0) {
            this.rateW = 16;
            this.rateH = 9;
        } else {
            this.rateW = rateW;
            this.rateH = rateH;
        }
    }


    public void setup(List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            item_View.setVisibility(View.VISIBLE);
            // The ratio sizes item_View here, and each page image uses the same weights in
            // TopItemHolder.
            ViewUtils.setViewRate(item_View, rateW, rateH);
            // With more than one item the banner loops and shows red and white dots; with exactly
            // one it does not loop and the dots are transparent and hidden.
            if (contents.size() > 1) {
                convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_white, R.drawable.ic_page_red});
                convenientBanner.setCanLoop(true);
                convenientBanner.setPointViewVisible(true);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
                convenientBanner.setCanLoop(false);
                convenientBanner.setPointViewVisible(false);
                bottomView.setVisibility(View.VISIBLE);
            }
            convenientBanner.setPages(cbViewHolderCreator, contents);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setOnPageChangeListener(new TopPageChangeListener(icon, title, contents));
            itemView.setVisibility(View.VISIBLE);
            // The banner starts on item 0, so its title is written directly. setIconTypeWhite runs
            // before the icon is hidden, so the icon always ends up gone after setup.
            Content content = contents.get(0);
            String content_title = content.getTitle();
            title.setText(content_title);
            content.setIconTypeWhite(icon);
            icon.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.GONE);
            item_View.setVisibility(View.GONE);
        }
    }


    public class TopPageChangeListener extends SimplePageChangeListener {
        private TextView icon;
        private TextView title;
        private List<Content> contents;

        public TopPageChangeListener(TextView icon, TextView title, List<Content> contents) {
            this.icon = icon;
            this.title = title;
            this.contents = contents;
        }

        @Override
        public void onPageSelected(int position) {
            // position is used directly as the list index. Here the icon is hidden before
            // setIconTypeWhite runs, so any visibility that call sets is kept, unlike in setup.
            if (contents != null) {
                Content content = contents.get(position);
                String content_title = content.getTitle();
                title.setText(content_title);
                icon.setVisibility(View.GONE);
                content.setIconTypeWhite(icon);
            }
        }
    }

    /**
     * Makes a new TopItemHolder each time the banner asks for a page holder.
     */
    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };

    public void setCoustemPageIndicator(int[] indicatorImages, List<Content> contents) {

    }

    private ArrayList<ImageView> mPointViews = new ArrayList<>();


    class TopItemHolder implements com.bigkoo.convenientbanner.holder.Holder<Content>, ImageLoaderInterface {
        private RatioImageView image;

        @Override
        public View createView(final Context context) {
            image = new RatioImageView(context);
            // Weights are copied from the outer holder when the view is created, so a later
            // setViewRate does not resize pages that already exist.
            image.setHorizontalWeight(rateW);
            image.setVerticalWeight(rateH);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener reads the Content from the tag set in UpdateUI, so it stays correct
            // when the view is rebound to another item.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Content contentTag = (Content) v.getTag(R.id.indexTag);
                    OpenHandler.openContent(context, contentTag);
                }
            });
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, Content data) {
            // The tag is written before the image load starts, so a tap during loading already
            // opens this item.
            image.setTag(R.id.indexTag, data);
            GlideUtils.loaderImage(context, data.getImgUrlBig(), image);
        }
    }
}
