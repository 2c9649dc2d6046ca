/*
 * Paged list of one column's audio items. PageListFragment drives the paging, and this subclass
 * supplies the request, the parser and the row adapter. The column id travels in the fragment
 * arguments so it survives recreation. requestPage reads it back for each page, and parsePage
 * turns the response into Content items. The adapter is built over the base class's mList, and
 * clicks index into that same list.
 */
package com.tj.kheze.ui.audio;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.videorfb.PageListFragment;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 音频栏目：栏目的音频（标题、简介、时间），点击打开播放
 */
public class AudioListFragment extends PageListFragment<Content> {

    /**
     * requestPage reads the "columnId" argument, so instances must come from this factory and not
     * from the bare constructor.
     */
    public static AudioListFragment newInstance(int columnId) {
        AudioListFragment fragment = new AudioListFragment();
        Bundle args = new Bundle();
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        BaseQuickAdapter<Content, BaseViewHolder> adapter = new BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_user_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Content item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_des, item.getDescription());
                helper.setText(R.id.tv_time, item.getPublishTime());
                // Every row shows the same play label in the status slot instead of a per-item
                // status.
                helper.setText(R.id.tv_status, mContext.getString(R.string.av_audio_play));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // The Content at the clicked position goes to OpenHandler as is; this class does
                // not choose the screen that opens.
                OpenHandler.openContent(context, mList.get(position));
            }
        });
        return adapter;
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.getColumnHomePageData(getArguments().getInt("columnId"), page, callback);
    }

    @Override
    protected List<Content> parsePage(String result) {
        return JsonParser.getColumnHomePageData(result);
    }
}
