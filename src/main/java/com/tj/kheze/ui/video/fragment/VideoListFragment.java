/*
 * Paged list of the videos in one column, each playing inline. The column id travels in the
 * fragment arguments and is read again for every page request. Pages are parsed by JsonParser and
 * rendered by an inline adapter of ComVideoPlayViewHolder rows. Once the view exists, a
 * ScrollCalculatorHelper covering 180 dp above and below the screen middle is wired to the list's
 * scroll events. Pausing the fragment pauses the shared player, and destroying the view releases
 * it when a list video was playing.
 */
package com.tj.kheze.ui.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.TopHandler;
import com.tj.kheze.ui.video.ScrollCalculatorHelper;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;
import com.tj.kheze.ui.videorfb.PageListFragment;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 视频栏目：每项在列表里直接播放（停在屏幕中部的自动播放，滑出时停止）；
 * 点标题打开视频详情，可分享、点赞
 */
public class VideoListFragment extends PageListFragment<Content> {

    /**
     * The column id goes into the arguments bundle so it survives the fragment being recreated.
     */
    public static VideoListFragment newInstance(int columnId) {
        return withColumn(new VideoListFragment(), columnId);
    }

    /**
     * Generic so subclasses can reuse it and get their own type back; withColumn(new
     * SubFragment(), id) returns a SubFragment.
     */
    protected static <T extends VideoListFragment> T withColumn(T fragment, int columnId) {
        Bundle args = new Bundle();
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the list to use a LinearLayoutManager, which supplies the first and
        // last visible positions.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int middle = CommonUtil.getScreenHeight(context) / 2;
        // Example: on a 1920 px screen at density 3, 180 dp is 540 px. That gives a play band from
        // 420 to 1500.
        int range = CommonUtil.dip2px(context, 180);
        final ScrollCalculatorHelper helper = new ScrollCalculatorHelper(R.id.video_item_player, middle - range, middle + range);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                helper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Called on every scroll step, so a playing row is released as soon as it leaves
                // the screen rather than only after scrolling ends.
                helper.onScroll(getActivity(), layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition());
            }
        });
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        // Needs the arguments bundle set by newInstance or withColumn.
        Api.getColumnHomePageData(getArguments().getInt("columnId"), page, callback);
    }

    @Override
    protected List<Content> parsePage(String result) {
        return JsonParser.getColumnHomePageData(result);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player so a video does not keep playing while the fragment is not in
        // front.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases only when the current playback carries the row tag, leaving players started
        // elsewhere untouched.
        if (ComVideoPlayViewHolder.TAG.equals(GSYVideoManager.instance().getPlayTag())) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * One listener serves every row. It tells share from like by view id and gets the item from
     * the tag that onBind put on the view.
     */
    private final View.OnClickListener actionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Content content = (Content) v.getTag();
            if (v.getId() == R.id.video_share) {
                OpenHandler.openShareDialog(context, content, 0);
            } else if (v.getId() == R.id.video_zan) {
                TopHandler.handleTop(content, new CallbackInterface() {
                    @Override
                    public void onComplete(boolean success) {
                        if (success) {
                            // The count is raised locally only after the request reports success;
                            // the whole list is then rebound to show it.
                            content.setTopCount(content.getTopCount() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerView.Adapter<ComVideoPlayViewHolder>() {
            @NonNull
            @Override
            public ComVideoPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_bigvideo_sz_item, parent, false);
                ComVideoPlayViewHolder holder = new ComVideoPlayViewHolder(view, context, actionClick);
                // The holder gets the adapter so it can trigger a rebind when a video finishes.
                holder.setRecyclerBaseAdapter(this);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ComVideoPlayViewHolder holder, int position) {
                final Content content = mList.get(position);
                holder.onBind(content, position);
                // The title listener is set on every bind, so a recycled row opens the content it
                // now shows, not the one it held before.
                holder.itemView.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHandler.openContent(context, content);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
    }
}
