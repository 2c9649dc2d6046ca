/*
 * Binds the hot-topics list, where each HomeHotEntity row is drawn with one of many layouts chosen
 * by its item type. The constructor registers a layout for each type number, the base adapter
 * inflates that layout, and convert switches on the same number to wrap the inflated view in a
 * per-type holder and give it the entity's data. Most types bind one Content, while some bind two
 * or three Contents, a list of Contents, or a Column. Listeners passed to the setters are kept in
 * fields and handed to the holders or views that use them during convert.
 */
package com.tj.kheze.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.home.entity.HomeHotEntity;
import com.tj.kheze.ui.huodong.viewholder.HuoDongViewHolder;
import com.tj.kheze.ui.huodong.viewholder.HuoDongWithCardViewHolder;
import com.tj.kheze.ui.huodong.viewholder.MyViewHolderMinimal;
import com.tj.kheze.ui.huodong.viewholder.MyViewHolderNorm;
import com.tj.kheze.ui.news.viewholder.HomeSelfMediaHolder;
import com.tj.kheze.ui.special.SpecialImageViewHolder;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;
import com.tj.kheze.ui.viewholder.AdColumnViewHolder;
import com.tj.kheze.ui.viewholder.AdHomeSimpleViewHolder;
import com.tj.kheze.ui.viewholder.AtlasHxViewHolder;
import com.tj.kheze.ui.viewholder.BigViewHolder;
import com.tj.kheze.ui.viewholder.GalleryViewHolder;
import com.tj.kheze.ui.viewholder.HomeAskPoliticsViewHolder;
import com.tj.kheze.ui.viewholder.HomeGalleryVerticalItemViewHolder;
import com.tj.kheze.ui.viewholder.HomeLiveWidescreenViewListHolder;
import com.tj.kheze.ui.viewholder.HomeSpecialMinimalViewHolder;
import com.tj.kheze.ui.viewholder.HomeVideoInfoShowTwoItemViewHolder;
import com.tj.kheze.ui.viewholder.HomeVideoNormalListViewHolder;
import com.tj.kheze.ui.viewholder.HomeVideoSimpleItemViewHolder;
import com.tj.kheze.ui.viewholder.HomeVideoThreeMovieItemViewHolder;
import com.tj.kheze.ui.viewholder.HomeVideoWideScreenItemViewHolder;
import com.tj.kheze.ui.viewholder.HomeVoteWidNormalItemViewHolde;
import com.tj.kheze.ui.viewholder.ImageGalleryRelativeLeftViewHolder;
import com.tj.kheze.ui.viewholder.ImageGalleryRelativeRightViewHolder;
import com.tj.kheze.ui.viewholder.NewsImageTextViewHolder;
import com.tj.kheze.ui.viewholder.NewsViewInfoAudioVideoTempleHolder;
import com.tj.kheze.ui.viewholder.SzLiveViewHolder;
import com.tj.kheze.ui.viewholder.SzSpecialViewHolder;
import com.tj.kheze.ui.viewholder.ThreeItemViewHolder;
import com.tj.kheze.ui.viewholder.TopMultipleViewHolder;
import com.tj.kheze.ui.viewholder.VoteListItemViewHolder;

import java.util.List;

/*热点要页面适配器*/
public class HomeHotAdapter extends BaseMultiItemQuickAdapter<HomeHotEntity, BaseViewHolder> {
    /**
     * Attached to the "more" text of section title rows (type -3), which carry their Column as the
     * view tag.
     */
    private View.OnClickListener onMoreItemClick;
    /**
     * Passed to each my-media list holder built for a type -2 row.
     */
    private MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick;

    public void setOnMySubmediaItemClick(MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick) {
        this.onMySubmediaItemClick = onMySubmediaItemClick;
    }

    /**
     * Holds the holder from the most recently bound type -2 row. It is null until such a row is
     * bound and is replaced each time one is bound again.
     */
    private HomeSelfMediaHolder homeSelfMediaHolder;

    public HomeSelfMediaHolder getHomeSelfMediaHolder() {
        return homeSelfMediaHolder;
    }

    /**
     * Handed to each ComVideoPlayViewHolder built for a type -279 row.
     */
    private View.OnClickListener videoOnClistener;

    public void setVideoOnClistener(View.OnClickListener videoOnClistener) {
        this.videoOnClistener = videoOnClistener;
    }

    public void setOnMoreItemClick(View.OnClickListener mOnMoreItemClick) {
        this.onMoreItemClick = mOnMoreItemClick;
    }

    /**
     * Each addItemType call links a view type to the layout the base adapter inflates for rows of
     * that type, and convert switches on the same numbers. A new row style needs both a layout
     * entry here and a matching case there.
     */
    public HomeHotAdapter(List<HomeHotEntity> data) {
        super(data);

        // Types -1, -2 and -3 are bound from a whole content list or a Column rather than a single
        // Content.
        this.addItemType(-1, R.layout.base_top_multiple_recommend_layout);//轮播图
        this.addItemType(-2, R.layout.media_home_mysub_include_list);//我的媒体号列表
        this.addItemType(-3, R.layout.home_section_simple_title);

        this.addItemType(-160, R.layout.common_atlas_hx_item);
        this.addItemType(-170, R.layout.base_special_item);//专题

        // Types 19 and 20 use different layouts but are bound by the same ThreeItemViewHolder.
        this.addItemType(19, R.layout.base_three_item_style5);
        this.addItemType(20, R.layout.base_three_item_style6);

        this.addItemType(15, R.layout.huodong_item_simple_layout);//活动
        this.addItemType(14, R.layout.base_home_huodong_item_widescreen);//活动
        this.addItemType(28, R.layout.item_userhuodong);//活动


        this.addItemType(-14, R.layout.common_active_item);//活动

        this.addItemType(12, R.layout.base_home_vote_wid_normal_list_item);//投票
        this.addItemType(30, R.layout.vote_list_item);//投票

        this.addItemType(9, R.layout.base_home_live_item_widescreen);//直播
        this.addItemType(29, R.layout.szcommon_live_item);//直播

        this.addItemType(7, R.layout.base_home_gallery_relative_right);
        this.addItemType(6, R.layout.base_home_gallery_relative_left);

        this.addItemType(24, R.layout.base_home_gallery_simple_item);//组图
        this.addItemType(8, R.layout.base_home_gallery_item_simple_vertical);//组图

        this.addItemType(11, R.layout.base_home_special_minimal_item);//专题
        this.addItemType(10, R.layout.base_home_special_normal_list_item);//专题
        this.addItemType(-277, R.layout.szcommon_special_item);//专题

        this.addItemType(23, R.layout.base_home_void_item_widescreen);//视频
        this.addItemType(5, R.layout.base_home_video_normal_list_item);//视频(普通样式样式)

        this.addItemType(21, R.layout.base_home_void_movie_item_simple);//视频
        this.addItemType(4, R.layout.base_home_void_item_simple);

        this.addItemType(22, R.layout.base_home_void_item_inshow_info_look);
        this.addItemType(-279, R.layout.common_bigvideo_sz_item);

        this.addItemType(132, R.layout.base_ad_column_layout);//广告栏目
        this.addItemType(13, R.layout.base_home_ad_column_layout);//广告栏目

        // Types 1 and 3 also share one binding class with different layouts, so their look differs
        // only through the layout.
        this.addItemType(1, R.layout.news_image_text_item);//图文
        this.addItemType(3, R.layout.news_image_right_text_item);//左图右文
        this.addItemType(300, R.layout.item_ask_politics_list_layout);//问政列表

        this.addItemType(600, R.layout.list_item_new_toptitle);
        this.addItemType(601, R.layout.base_item_image_video_audio);//图文音视频


    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotEntity item) {
        // The type is taken from the holder, so it always matches the layout registered for it in
        // the constructor.
        int type = helper.getItemViewType();
        switch (type) {
            case -279:
                ComVideoPlayViewHolder comVideoHolder = new ComVideoPlayViewHolder(helper.itemView, mContext, videoOnClistener);
                // Unlike the other cases, this holder also gets the adapter itself and the row's
                // current adapter position.
                comVideoHolder.setRecyclerBaseAdapter(this);
                comVideoHolder.onBind(item.getmContent(), helper.getAdapterPosition());
                break;
            case -277:
                //专题
                SzSpecialViewHolder szSpecialViewHolder = new SzSpecialViewHolder(helper.itemView);
                szSpecialViewHolder.setData(item.getmContent(), mContext);
                break;
            case -170: //专题
                new BigViewHolder(helper.itemView).setData(item.getmContent());
                break;
            case -160:
                new AtlasHxViewHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 15:
                new MyViewHolderMinimal(helper.itemView).setContent(item.getmContent(), mContext);
                break;
            case 14:
                new MyViewHolderNorm(helper.itemView).setContentHome(item.getmContent(), mContext);
                break;
            case 28:
                new HuoDongViewHolder(helper.itemView, false).setData(item.getmContent());
                break;
            case -14:
                new HuoDongWithCardViewHolder(helper.itemView).setData(mContext, item.getmContent());
                break;
            case 9:
                new HomeLiveWidescreenViewListHolder(helper.itemView).setData(mContext, item.getmContent());
                break;
            case 12:
                new HomeVoteWidNormalItemViewHolde(helper.itemView).setContentHome(item.getmContent(), mContext);
                break;
            case 30:
                new VoteListItemViewHolder(helper.itemView).setContent(mContext, item.getmContent());
                break;
            case 5:
                new HomeVideoNormalListViewHolder(helper.itemView).setContent(item.getmContent(), mContext);
                break;
            case 29:
                new SzLiveViewHolder(helper.itemView).setData(mContext, item.getmContent());
                break;
            case 601:
                new NewsViewInfoAudioVideoTempleHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 7:
                new ImageGalleryRelativeRightViewHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 6:
                new ImageGalleryRelativeLeftViewHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 24:
                new GalleryViewHolder(helper.itemView).setContent(item.getmContent(), mContext);
                break;
            case 132:
                // Ad rows take the entity's whole content list instead of one Content.
                new AdColumnViewHolder(helper.itemView).setup(item.getContentsList());
                break;
            case 13:
                new AdHomeSimpleViewHolder(helper.itemView).setup(item.getContentsList());
                break;
            case 300:
                new HomeAskPoliticsViewHolder(helper.itemView).onBindViewHolder(mContext, item.getmContent());
                break;
            case 21:
                // Multi-item example: type 21 passes the main content plus content1 and content2.
                // Types 22, 4 and 8 pass only content1 and content2, and types 19 and 20 pass all
                // three.
                new HomeVideoThreeMovieItemViewHolder(helper.itemView).setData(item.getmContent(), item.getContent1(), item.getContent2(), mContext);
                break;
            case 10://专题
                new SpecialImageViewHolder(helper.itemView).setDataHome(item.getmContent(), mContext);
                break;
            case 11://专题
                new HomeSpecialMinimalViewHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 22:
                new HomeVideoInfoShowTwoItemViewHolder(helper.itemView).setData(item.getContent1(), item.getContent2(), mContext);
                break;
            case 23:
                new HomeVideoWideScreenItemViewHolder(helper.itemView).setData(item.getmContent(), mContext);
                break;
            case 4:
                new HomeVideoSimpleItemViewHolder(helper.itemView).setData(item.getContent1(), item.getContent2(), mContext);
                break;
            case 8: //组图
                new HomeGalleryVerticalItemViewHolder(helper.itemView).setData(item.getContent1(), item.getContent2(), mContext);
                break;
            case 1://图文
                Content content = item.getmContent();
                new NewsImageTextViewHolder(helper.itemView).setContent(content, mContext);
                break;
            case 3://左图右文
                new NewsImageTextViewHolder(helper.itemView).setContent(item.getmContent(), mContext);
                break;
            case -3:
                // Section title row: the text shows the column name, and the "more" link shows
                // only when the entity's display-more flag is set, otherwise it is GONE.
                TextView textSection = helper.getView(R.id.home_section_column_name);
                TextView mTextMore = helper.getView(R.id.text_more);
                Column column = item.getColumn();
                textSection.setText(column.getName());
                if (item.isDisplayMore()) {
                    mTextMore.setVisibility(View.VISIBLE);
                } else {
                    mTextMore.setVisibility(View.GONE);
                }
                if (onMoreItemClick != null) {
                    // The column goes in the view tag so the single shared listener can tell which
                    // section's "more" link was pressed. With no listener set, neither the tag nor
                    // a listener is applied.
                    mTextMore.setTag(column);
                    mTextMore.setOnClickListener(onMoreItemClick);
                }
                break;
            case -2://我的媒体号列表
                // Stored so getHomeSelfMediaHolder can reach it after binding. The listener given
                // is the one in the field at bind time, so a later setOnMySubmediaItemClick call
                // reaches only holders created after it.
                homeSelfMediaHolder = new HomeSelfMediaHolder(mContext, helper.itemView);
                homeSelfMediaHolder.setOnMySubmediaItemClick(onMySubmediaItemClick);
                List<Content> list = item.getContentsList();
                homeSelfMediaHolder.setup(list);
                break;
            case -1:
                List<Content> listTop = item.getContentsList();
                // The carousel row builds its holder from the entity's content list, in the same
                // way as type 1 in HomeAdapter.
                TopMultipleViewHolder topMultipleViewHolder = new TopMultipleViewHolder(mContext, helper.itemView);
                topMultipleViewHolder.setup(listTop);
                break;
            // Both types fall through to this one case.
            case 19:
            case 20:
                ThreeItemViewHolder threeItemViewHolder = new ThreeItemViewHolder(helper.itemView);
                threeItemViewHolder.setData(item.getContent1(), item.getContent2(), item.getmContent(), mContext);
                break;
        }
    }
}
