package com.tj.kheze.ui.liveroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视听里的“直播”页签：直播间列表（下拉刷新、上拉分页），点一项进入直播间。
 */
@ContentView(R.layout.fragment_live_tab)
public class LiveFragmentTab extends BaseFragment {

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layoutNoData;

    private final Page page = new Page();
    private final List<Content> rooms = new ArrayList<>();
    private RoomAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RoomAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page.setFirstPage();
                loadRooms();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page.nextPage();
                loadRooms();
            }
        });
        page.setFirstPage();
        loadRooms();
    }

    private void loadRooms() {
        Api.listLiveRoom(page, new RefreshCallbackHellper(refreshLayout, recyclerView, layoutNoData, rooms, page) {
            @Override
            public void onRefreshSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                List<Content> list = JsonParser.getColumnHomePageData(result);
                if (page.isFirstPage()) {
                    rooms.clear();
                    refreshLayout.setNoMoreData(false);
                }
                if (list.isEmpty() && !page.isFirstPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                rooms.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                loadRooms();
            }
        });
    }

    /**
     * 1 预告，2 直播中，3 已结束，4 回顾
     */
    static String statusText(Content content) {
        switch (content.getStatus()) {
            case 1:
                return "预告";
            case 2:
                return "直播中";
            case 3:
                return "已结束";
            case 4:
                return "回顾";
            default:
                return "";
        }
    }

    private class RoomAdapter extends RecyclerView.Adapter<RoomHolder> {

        @NonNull
        @Override
        public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
            final Content room = rooms.get(position);
            holder.title.setText(room.getTitle());
            holder.status.setText(statusText(room));
            holder.status.setVisibility(statusText(room).isEmpty() ? View.GONE : View.VISIBLE);
            holder.count.setText(room.getPartCount() + "人参与");
            GlideUtils.loadImage(holder.image, room.getImgUrlBig());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(v.getContext(), room);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView status;
        final TextView count;

        RoomHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_live_image);
            title = itemView.findViewById(R.id.tv_live_title);
            status = itemView.findViewById(R.id.tv_status);
            count = itemView.findViewById(R.id.tv_live_num);
        }
    }
}
