/*
 * Binds a list video item that can play inline. setItemData sizes the video area to 16:9, loads
 * the cover, registers the player slot with the small video helper and wires the taps. A tap on
 * the video frame runs a chain of checks and then startListPlay. That method marks this adapter
 * position as playing, refreshes the adapter and starts playback from the item's play URL. A
 * mobile-network prompt (rel_net_mobile_layout) can sit between the tap and playback; it is driven
 * by isCanMobileNetPlay and by the allowDownload flag in ConfigKeep, which the prompt's buttons
 * and startListPlay also write.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tj.tjbase.R;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.customview.JImageView;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowVideoBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.NetworkType;
import com.tj.tjbase.utils.Utils;
import com.tj.tjbase.utils.ViewUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class RainbowViewHolder191 extends BaseRainbowTextViewHolder {
    private Context mContext;
    private TextView tvLength;
    private View rl_video;
    private LinearLayout llPlayer;
    private FrameLayout frameLayout;
    private ImageView ivPhoto;
    private View rlPlay;
    private View rel_net_mobile_layout;
    private View tv_cancel_net;
    private View tv_play_net;
    /**
     * Paired with the adapter position both when registering this player and when marking the
     * playing slot in the video helper.
     */
    public static final String TAG=RainbowViewHolder191.class.getSimpleName();
    public RainbowViewHolder191(LayoutInflater inflater, ViewGroup parent){
        this(inflater.inflate(R.layout.item_rainbow_1_9_1_1_layout,parent,false));
        // mContext is assigned only here, after the other constructor returns; setItemData builds
        // its cover view from it.
        mContext= parent.getContext();
    }

    public RainbowViewHolder191(View itemView) {
        super(itemView);
        tvLength=itemView.findViewById(R.id.tv_length);
        rl_video=itemView.findViewById(R.id.rl_video);
        ivPhoto=itemView.findViewById(R.id.iv_photo);
        rlPlay=itemView.findViewById(R.id.rl_play);

        tv_cancel_net=itemView.findViewById(R.id.tv_cancel_net);
        tv_play_net=itemView.findViewById(R.id.tv_play_net);
        rel_net_mobile_layout=itemView.findViewById(R.id.rel_net_mobile_layout);

        frameLayout=itemView.findViewById(R.id.fl_video_container);
        llPlayer=itemView.findViewById(R.id.ll_player);
    }



    @Override
    public void setItemData(final RainbowBean itemData) {
        super.setItemData(itemData);

        // Hidden on every bind because a recycled holder may still show the prompt from an earlier
        // item.
        rel_net_mobile_layout.setVisibility(View.GONE);

        //视频区域高度按 16:9 计算
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        int videoWidth = ViewUtils.getScreenWidth(rl_video.getContext()) - ViewUtils.dp2px(rl_video.getContext(), 20);
        // Example: a 1080px screen at 3x density gives 1080-60 = 1020, and 1020*9/16 = 9180/16 =
        // 573 with integer division.
        layoutParams.height=videoWidth*9/16;
        rl_video.setLayoutParams(layoutParams);


        String imgUrl="";

        //防止图片找不到
        if (itemData.getImgList()!=null&&itemData.getImgList().size()>0){
            imgUrl=itemData.getImgList().get(0);
        }

        // A new cover view is made on each bind and handed to the helper, separate from ivPhoto,
        // which loads the same URL.
        final JImageView imageView =new JImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loaderRoundImage(imgUrl,imageView,2);


        GlideUtils.loaderRoundImage(imgUrl,ivPhoto, 2);

        RainbowVideoBean videoData= (RainbowVideoBean) itemData;
        tvLength.setText(videoData.getDuration());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(),itemData);
            }
        });


        // Registration is skipped when no helper is attached; the frame tap then returns early as
        // well.
        if(getSmallVideoHelper()!=null){
            getSmallVideoHelper().addVideoPlayer(getAdapterPosition(), imageView, TAG, frameLayout, rlPlay);
        }
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检测url不为空才能播放
                if(TextUtils.isEmpty(((RainbowVideoBean) itemData).getPlayUrl())){

                    return;
                }
                if (getSmallVideoHelper()==null){
                    return;
                }
                if(getGsySmallVideoHelperBuilder()==null){
                    return;
                }
                if(!isCanMobileNetPlay()){
                    return;
                }
                startListPlay(((RainbowVideoBean) itemData));
            }
        });

        tv_cancel_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_net_mobile_layout.setVisibility(View.GONE);
                // Cancel hides the prompt and stores allowDownload as true, so on mobile data the
                // next frame tap shows the prompt again.
                ConfigKeep.setAllowDownload(true);
            }
        });

        tv_play_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming plays without rechecking the network; startListPlay then stores
                // allowDownload as false, so later taps skip the prompt.
                startListPlay(((RainbowVideoBean) itemData));

            }
        });



    }

    /**
     * Expects a non-null helper and builder. The position and tag are recorded before
     * notifyDataSetChanged, and the URL is set on the builder before startPlay.
     */
    private void startListPlay(RainbowVideoBean itemData) {
        ConfigKeep.setAllowDownload(false);
        rel_net_mobile_layout.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);

        getSmallVideoHelper().setPlayPositionAndTag(getAdapterPosition(), TAG);
        getAdapter().notifyDataSetChanged();

        getGsySmallVideoHelperBuilder().setUrl(itemData.getPlayUrl());
        getSmallVideoHelper().startPlay();
    }

    /**
     * Returns true and hides the prompt when the stored flag is false or the network is not
     * MOBILE; it returns false and shows the prompt only when the flag is true on a MOBILE
     * network.
     */
    public boolean isCanMobileNetPlay() {
        //使用手机流量是否播放
        boolean allowDownload = ConfigKeep.isAllowDownload(false);
        NetworkType networkType = Utils.getNetworkType(itemView.getContext());

        if(!allowDownload){
            rel_net_mobile_layout.setVisibility(View.GONE);
            return true;
        }else{
            //用户没有确定是否调用手机流量
            if(networkType== NetworkType.MOBILE){
                rel_net_mobile_layout.setVisibility(View.VISIBLE);
                return false;
            }else{
                rel_net_mobile_layout.setVisibility(View.GONE);
                return true;
            }
        }
    }

    /**
     * 以窗口全屏方式播放
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(itemView.getContext(), true, true);
    }


}
