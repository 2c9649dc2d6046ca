/*
 * Shows a live player above a sliding tab strip of channels, with an optional grid of featured
 * columns below, all driven by the fragment's type. onViewCreated sets up the player, the views
 * and the grid adapter, then requests the channel list. A non-empty list builds one tab per
 * channel and loads the selected channel's title and cover into the player. After that request
 * finishes, the featured-column grid is requested. Playback starts only when the play image is
 * tapped, which calls getLiveDetail for the current channel_id. The shared fields tvlivelist,
 * tabSelectPosition, channel_id and channel tie these steps together.
 */
package com.tj.kheze.ui.videorfb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.api.MMSApi;
import com.tj.kheze.bean.Channel;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.bean.Stream;
import com.tj.kheze.db.HistoryDao;
import com.tj.kheze.ui.avplayer.model.VideoModel;
import com.tj.kheze.ui.avplayer.videoplayer.LivePlayer;
import com.tj.kheze.ui.avplayer.videoplayer.OnClickPlayerListener;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.basic.EmptyFragment;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.videorfb.adapter.EssenceChannelGridViewAdapter;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.ImageLoaderInterface;
import org.json.JSONObject;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.view.MyGridView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named here supplies every view injected by id into the annotated fields below.
 */
@ContentView(R.layout.fragment_composite_video)
public class VideoPlayerTabVTFragment extends BaseFragment implements OnClickPlayerListener {
    @ViewInject(R.id.live_player)
    private LivePlayer mLivePlayer;
    @ViewInject(R.id.gridView)
    private MyGridView gridView;
    @ViewInject(R.id.rel_live)
    private RelativeLayout rel_live;
    @ViewInject(R.id.ivright)
    private ImageView ivright;
    @ViewInject(R.id.ivleft)
    private ImageView ivleft;
    @ViewInject(R.id.fragment_video_tb)
    private SlidingTabLayout tabLayoutvideo;
    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;
    @ViewInject(R.id.iv_player_video)
    private ImageView ivPlayerVideo;
    @ViewInject(R.id.second_title)
    private TextView second_title;
    @ViewInject(R.id.layout_jp)
    private LinearLayout layout_jp;
    private LayoutInflater mInflater;
    /**
     * Holds the channel detail from the latest successful getLiveDetail call and is read by the
     * share and collect handlers; it stays null until the first detail response parses.
     */
    private Channel channel;
    public static final String ACTION_PLAYER = "com.tj.kheze.ui.video.fragment.playerBroadcas";
    public SparseArray<BaseFragment> fragmentList = new SparseArray();
    private String bigImageUrl;
    private String channel_img;
    /**
     * Id of the channel for the selected tab, copied from tvlivelist in initVideoVisiable; while
     * it is 0 no list has loaded yet, and taps on the play image are ignored.
     */
    private int channel_id;
    /**
     * Channel list from the listChannelZJG response; tab positions and tabSelectPosition index
     * into it.
     */
    private List<Channel> tvlivelist;
    private String bigChannelImg;
    private List<Column> essList;
    /**
     * Defaults to 1 and is replaced through setType; it is sent with every list request and picks
     * the audio-background mode in getLiveDetail.
     */
    private int type = 1;
    private HistoryDao historyDao;
    public List<Column> columns;
    private EssenceChannelGridViewAdapter gridAdapter;
    int mLastPos = 0;
    /**
     * Index of the current tab in tvlivelist, starting at the first channel.
     */
    private int tabSelectPosition=0;
    private TabLayout.OnTabSelectedListener onTabSeleListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };
    private OrientationUtils orientationUtils;
    /**
     * Stores the type on the new fragment before it is attached, so the requests made in
     * onViewCreated already use it.
     */
    public static VideoPlayerTabVTFragment newInstance(int type) {
        VideoPlayerTabVTFragment newFragment = new VideoPlayerTabVTFragment();
        newFragment.setType(type);
        return newFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before getColumn, because the network callbacks started there use
        // historyDao and gridAdapter, which init creates.
        initVideoPlayer();
        init();
        getColumn();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the view goes away so playback does not continue on a
        // detached view.
        if (mLivePlayer != null) {
            mLivePlayer.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroyView();
    }

    private void initVideoPlayer() {


        //增加封面
        mLivePlayer.setOnClickPlayerListener(this);
        // Keeps the cover area visible so the thumbnail set by setVideoThumb shows before playback
        // starts.
        mLivePlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(getActivity(), mLivePlayer);
        // Automatic rotation is off, so the screen turns only through the fullscreen button below.
        orientationUtils.setEnable(false);

        //设置全屏按键功能
        if (mLivePlayer.getFullscreenButton() != null) {
            mLivePlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A getIsLand value other than 1 means the screen is not already landscape;
                    // rotating only in that case keeps a second tap from turning it back.
                    if (orientationUtils.getIsLand() != 1) {
                        orientationUtils.resolveByClick();
                    }
                    mLivePlayer.startWindowFullscreen(getActivity(), true, true);
                }
            });
        }

        mLivePlayer.setShowFullAnimation(false);
        //是否可以滑动调整
        mLivePlayer.setIsTouchWiget(true);
        mLivePlayer.setAutoFullWithSize(true);
    }

    private void initEvent() {
        ivPlayerVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is requested only once a channel id has been taken from the list and a
                // type is set.
                if (channel_id != 0 && type != 0)
                    getLiveDetail(channel_id, type);

            }
        });
    }

    @Event(R.id.ll_history)
    private void onClickReload(View view) {
    }

    private void onCollectClick() {
        // Toggles the collection: an existing record for channel_id is deleted, otherwise the
        // current channel's name and image are saved.
        if (historyDao.getOneUserCollection(channel_id) != null) {
            historyDao.deleteCollection(channel_id);
            setCollectBackg(false);
            showToast("取消收藏");
        } else {
            historyDao.saveLive(false, channel_id,
                    channel.getChannel_name(), channel.getChanne_img());
            setCollectBackg(true);
            showToast("收藏成功");
        }
    }

    private void onShareClick() {
        Content shareable = new Content();
        // With no channel loaded the share dialog receives an empty Content.
        if (channel != null) {
            shareable.setTitle(channel.getChannel_name());
            shareable.setImgUrl(channel.getChanne_img());
            shareable.setShareUrl(channel.getChannel_share());
        }
        OpenHandler.openShareDialog(context, shareable, 0);
    }

    @Override
    public void onClickSharePlayerListener() {
        // The getters read channel each time they are called, so the dialog reflects the latest
        // loaded channel and returns null when none has loaded; ids and content type are always 0.
        OpenHandler.openShareDialog(getActivity(), new Shareable() {
            @Override
            public String getShareTitle() {
                return channel != null ? channel.getChannel_name() : null;
            }

            @Override
            public String getShareImg() {
                return channel != null ? channel.getChanne_img() : null;
            }

            @Override
            public String getShareUrl() {
                return channel != null ? channel.getChannel_share() : null;
            }

            @Override
            public String getShareSubTitle() {
                return channel != null ? channel.getChannel_name() : null;
            }

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public int getCId() {
                return 0;
            }

            @Override
            public int getContentType() {
                return 0;
            }
        }, 0);
    }

    private void init() {
        GrayUitls.setGray(ivright);
        GrayUitls.setGray(ivleft);
        // Sizes the player container to a 16:9 ratio.
        ViewUtils.setViewRate(rel_live, 16, 9);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        historyDao = new HistoryDao();
        showBackLayout();
        handle();
        // The featured section stays hidden until getEssenceChannel fills the grid successfully.
        layout_jp.setVisibility(View.GONE);
        gridAdapter = new EssenceChannelGridViewAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener());
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Each grid item is a Column from the adapter; its id and name, together with the
            // fragment's type, are passed to TvAudioEssActivity.
            Column column = (Column) adapterView.getItemAtPosition(i);
            Intent intent = new Intent(getActivity(), TvAudioEssActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", column.getId());
            intent.putExtra("title", column.getName());
            getActivity().startActivity(intent);
        }
    }

    private void handle() {

    }

    private void getColumn() {
        // Starts from tabSelectPosition, which is the first tab on first creation.
        getTVLiveList(tabSelectPosition);
    }

    private void initViewTabVideo() {
        GrayUitls.setTabTextColors(tabLayoutvideo, context);
        TabPagerAdapterVideo tabPagerAdapter = new TabPagerAdapterVideo(getChildFragmentManager());
        viewpager.setAdapter(tabPagerAdapter);
        tabLayoutvideo.setViewPager(viewpager);
        // Selecting a tab records its index and resets the player to that channel's title and
        // cover; the stream itself waits for a tap on the play image.
        tabLayoutvideo.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayoutvideo.setCurrentTab(position);
                tabSelectPosition=position;
                initVideoVisiable();

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void getTVLiveList(final int position) {
        try {
            MMSApi.listChannelZJG(type, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null or empty list leaves the tabs unbuilt and the player without a title
                    // or cover.
                    tvlivelist = JsonParser.listChannel(result);
                    if (tvlivelist != null && tvlivelist.size() > 0) {
                        // The player is pointed at the channel at tabSelectPosition before the
                        // tabs are built, because building the tabs does not trigger a selection
                        // callback.
                        initVideoVisiable();
                        initViewTabVideo();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    getEssenceChannel();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs after the request completes, so the featured grid is
                    // requested after both success and failure.
                    getEssenceChannel();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setType(int type) {
        this.type = type;

    }

    private void getEssenceChannel() {
        Api.getEssenceChannel(type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The section title comes from the name key of the filtered response; any
                    // parse exception skips the rest, so the grid stays hidden because its
                    // visibility is set last.
                    JSONObject jsonObject = JsonParser.filterData(result);
                    String name = jsonObject.getString("name");
                    second_title.setText(name);
                    essList = JsonParser.getEssenceChannel(result);
                    gridAdapter.clearList();
                    gridAdapter.setLists(essList);
                    gridAdapter.notifyDataSetChanged();
                    layout_jp.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getLiveDetail(int id, final int type) {

        // Refreshes the collected state for channel_id before the detail request is sent.
        initContentCollectState();
        try {
            MMSApi.getChannelInfo(id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    channel = JsonParser.getChannelInfo(result);
                    if (channel != null) {
                        channel.getPlay_name();
                        // The channel is tagged with the fragment's type and, when set, the
                        // fragment's channel_img, replacing the image from the response.
                        channel.setChanneType(VideoPlayerTabVTFragment.this.type);
                        if (!TextUtils.isEmpty(channel_img))
                            channel.setChanne_img(channel_img);
                        String name = channel.getChannel_name();
                        List<Stream> bitStreams = channel.getBitStreams();
                        // Only the first bit stream is used; its play URL feeds the player.
                        String playUrl = bitStreams.get(0).getPlayUrl();
                        // Type 1 hides the audio background and type 2 shows it; any other type
                        // loads the channel but plays nothing.
                        if (VideoPlayerTabVTFragment.this.type == 1) {
                            if (!TextUtils.isEmpty(playUrl)) {
                                VideoModel videoModel1 = new VideoModel(name, playUrl);
                                mLivePlayer.setAudioBgGone();
                                mLivePlayer.setUp(videoModel1);
                                mLivePlayer.startPlayLogic();
                                // Hiding the play image uncovers the player once playback has been
                                // started.
                                ivPlayerVideo.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast("无播放地址!");
                            }
                        } else if (VideoPlayerTabVTFragment.this.type == 2) {
                            if (!TextUtils.isEmpty(playUrl)) {
                                VideoModel videoModel1 = new VideoModel(name, playUrl);
                                mLivePlayer.setAudioBgVisiable();
                                mLivePlayer.setUp(videoModel1);
                                mLivePlayer.startPlayLogic();
                                ivPlayerVideo.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast("无播放地址!");
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the play image is shown again so the user can tap to retry.
                    ivPlayerVideo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void showMainBottomLayout() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showBottomLayout();
        }
    }

    private void hideMainBottomLayout() {
    }

    private void showBackLayout() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
        }
    }

    private void setCollectBackg(boolean b) {
    }

    private void initContentCollectState() {
        try {
            // A stored collection record for channel_id means collected; any exception from the
            // lookup leaves the state unchanged.
            setCollectBackg(historyDao.getOneUserCollection(channel_id) != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            // Reports no pages while columns is null, so the pager stays empty instead of failing.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return columns.get(position).getName();
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page when
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TAG", "setUserVisibleHint");
        if (isVisibleToUser) {
            // Each time the fragment becomes visible the player is reset to the selected channel's
            // cover, stopping any earlier playback.
            initVideoVisiable();

        }
    }

    private void setVideoThumb(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            // A fresh ImageView is built on each call and filled by Glide, replacing the player's
            // previous thumbnail; empty paths leave the old one in place.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loaderImage(context, imgPath, imageView);
            if (mLivePlayer!=null)
            mLivePlayer.setThumbImageView(imageView);
        }
    }

    private void initVideoVisiable() {
        if (mLivePlayer != null) {
            // Releasing first stops the previous channel's stream before the player is pointed at
            // another channel.
            mLivePlayer.release();
            mLivePlayer.setAudioBgGone();
        }
        if (ivPlayerVideo != null)
            ivPlayerVideo.setVisibility(View.VISIBLE);

        if (tvlivelist!=null&&tvlivelist.size()>0){
            // tabSelectPosition is always a tab index from an adapter sized to tvlivelist, so it
            // stays within the list.
            channel_id = tvlivelist.get(tabSelectPosition).getChannel_id();
            bigImageUrl = tvlivelist.get(tabSelectPosition).getBigImageUrl();
            String title=tvlivelist.get(tabSelectPosition).getChannel_name();
            mLivePlayer.getTitleTextView().setText(title);
            setVideoThumb(bigImageUrl);
        }

    }

    class TabPagerAdapterVideo extends FragmentStatePagerAdapter
            implements ImageLoaderInterface {

        public TabPagerAdapterVideo(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            // This adapter is only created by initViewTabVideo, which runs only after tvlivelist
            // has been parsed as non-empty.
            return tvlivelist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tvlivelist.get(position).getChannel_name();
        }

    }

    public class TabViewHolder {
        @ViewInject(R.id.main_tab_icon)
        public ImageView tabIcon;

        @ViewInject(R.id.main_tab_title)
        public TextView tabTitle;
    }
}
