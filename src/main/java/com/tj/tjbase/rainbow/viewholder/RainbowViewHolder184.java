/*
 * Binds a rainbow ad item that shows either a looping ConvenientBanner or a single rounded image,
 * in a row whose height is a quarter of the screen width less 20dp. setItemData takes its source
 * from the RainbowAdBean's ad list first, and only when that list is null or empty does it use the
 * item's own image list. In both cases more than one entry selects the banner and exactly one
 * selects ivPhoto. Banner pages come from two inner holders: TopItemHolder for ad beans and
 * TopStringItemHolder for plain URLs. Every click ends in TJAppProviderImplWrap.handleOpenContent.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.tj.tjbase.R;
import com.tj.tjbase.customview.JImageView;
import com.tj.tjbase.rainbow.bean.RainbowAdBean;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.ViewUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.tjbase.utils.imageloaderutils.ImageLoaderInterface;

public class RainbowViewHolder184 extends BaseRainbowViewHolder {

    /**
     * Shared creator for ad-bean pages; each createHolder call returns a fresh TopItemHolder, so
     * banner pages never share an ImageView.
     */
    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>(){
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };

    private ImageView ivPhoto;
    private ConvenientBanner convenientBanner;

    public RainbowViewHolder184(LayoutInflater inflater, ViewGroup parent){
        this(inflater.inflate(R.layout.item_rainbow_1_8_4_layout,parent,false));
    }

    /**
     * The container whose height setItemData resizes on every bind, found by id inside itemView.
     */
    private View item_view;

    public RainbowViewHolder184(View itemView) {
        super(itemView);
        item_view=itemView.findViewById(R.id.item_view);
        ivPhoto=itemView.findViewById(R.id.iv_photo);

        convenientBanner = itemView.findViewById(R.id.convenientBanner);
    }

    @Override
    public void setItemData(RainbowBean itemData) {

        int screenWidth= ViewUtils.getScreenWidth(item_view.getContext());
        int space= ViewUtils.dp2px(item_view.getContext(),20.0F);
        // Example: a 1080px-wide screen at 3x density gives space 60px and w (1080-60)/4 = 255px;
        // the division is integer, so any remainder is dropped.
        int w=((screenWidth-space)/4);

        ViewGroup.LayoutParams layoutParams = item_view.getLayoutParams();
        layoutParams.height=w;
        item_view.setLayoutParams(layoutParams);

        // The cast runs before any branch, so every item bound here must be a RainbowAdBean or a
        // ClassCastException is thrown.
        RainbowAdBean adData = (RainbowAdBean) itemData;
        if (adData.getAdList()!=null&&adData.getAdList().size()>0) {



            //判断是否为两张以上的广告

            if(adData.getAdList().size()>1){

                //开始自动翻页

                if (!convenientBanner.isTurning()) {
                    convenientBanner.stopTurning();
                }

                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused_blue});
                convenientBanner.setCanLoop(true);

                // Pages advance every 3000 ms once the banner is set to loop.
                convenientBanner.startTurning(3000);

                convenientBanner.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.GONE);
                // No banner item listener is set for ad pages; each TopItemHolder wires clicks on
                // its own image through the view tag instead.
                convenientBanner.setPages(cbViewHolderCreator, adData.getAdList());
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            }else{
                convenientBanner.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.VISIBLE);

                // Final so the click listener below captures this exact ad; the next bind of a
                // recycled holder replaces the listener.
                final RainbowBean onlyAd =adData.getAdList().get(0);
                String imgUrl="";
                //防止图片找不到
                if (onlyAd.getImgList()!=null&&onlyAd.getImgList().size()>0){
                    imgUrl=onlyAd.getImgList().get(0);
                }
                GlideUtils.loaderRoundImage(imgUrl,ivPhoto,2);


                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(),onlyAd);
                    }
                });


            }

        }else if (itemData.getImgList()!=null&&itemData.getImgList().size()>0){
            //同样判断是否为两张以上的广告

            if(itemData.getImgList().size()>1){
                //填充点击事件

                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused_blue});
                convenientBanner.setCanLoop(true);


                // A new creator on each bind builds TopStringItemHolder pages from the item's
                // image URL strings.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new TopStringItemHolder();
                    }
                }, itemData.getImgList());
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                convenientBanner.setVisibility(View.VISIBLE);

                // Only URLs are available in this branch, so a click on any page opens the whole
                // item rather than a per-page target.
                convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(),itemData);
                    }
                });
                ivPhoto.setVisibility(View.GONE);


            }else{
                convenientBanner.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.VISIBLE);

                // In this branch the list is already known to hold exactly one entry, so the guard
                // below always passes and that URL is used.
                String imgUrl="";
                //防止图片找不到
                if (itemData.getImgList()!=null&&itemData.getImgList().size()>0){
                    imgUrl=itemData.getImgList().get(0);
                }
                GlideUtils.loaderRoundImage(imgUrl,ivPhoto,2);

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(),itemData);
                    }
                });


            }

        }
    }


    /**
     * Page holder for URL strings. It loads the image and stores the URL as the indexTag, which
     * nothing reads back; clicks come from the banner listener set in setItemData.
     */
    class TopStringItemHolder implements com.bigkoo.convenientbanner.holder.Holder<String>, ImageLoaderInterface {
        private JImageView image;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rainbow_1_12_0_img_layout, null);
            image = view.findViewById(R.id.ad_iv);

            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            image.setTag(R.id.indexTag,data);
            GlideUtils.loaderRoundImage(data,image,2);
        }
    }

    /**
     * Page holder for ad beans. The click listener is attached once in createView and reads the
     * bean from indexTag, which UpdateUI rewrites on each bind, so a reused page opens whichever
     * ad it currently shows.
     */
    class TopItemHolder implements com.bigkoo.convenientbanner.holder.Holder<RainbowBean>, ImageLoaderInterface {
        private JImageView image;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rainbow_1_12_0_img_layout, null);
            image = view.findViewById(R.id.ad_iv);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // itemView here belongs to the outer view holder, which this inner class can
                    // reach.
                    TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(), (RainbowBean) image.getTag(R.id.indexTag));

                }
            });
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, RainbowBean data) {
            image.setTag(R.id.indexTag,data);
            String imgUrl="";

            //防止图片找不到
            if (data.getImgList()!=null&&data.getImgList().size()>0){
                imgUrl=data.getImgList().get(0);
            }

            GlideUtils.loaderRoundImage(imgUrl,image,2);

        }
    }
}
