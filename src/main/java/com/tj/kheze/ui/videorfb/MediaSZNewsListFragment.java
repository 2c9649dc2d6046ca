/*
 * Pages through the latest self-media content using the shared paging base. Each page is requested
 * from the self-media content endpoint and parsed by the JSON helper, and the base then merges it
 * into mList. The adapter gets two click handlers. Both handlers read the clicked item back from
 * the view's tag, which the row binding fills.
 */
package com.tj.kheze.ui.videorfb;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.videorfb.adapter.MediaItemSubAdapter;
import com.tj.kheze.view.ItemDivider;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 自媒体“最新”：各自媒体号最新发布的内容；点自媒体号看它的详情，点内容打开内容
 */
public class MediaSZNewsListFragment extends PageListFragment<Content> {

    public static MediaSZNewsListFragment newInstance(int columnId) {
        return new MediaSZNewsListFragment();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The base calls this once per created view, before any data arrives, so the divider is
        // added a single time.
        mRecyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        MediaItemSubAdapter adapter = new MediaItemSubAdapter(context, mList);
        adapter.setOnClickListenerDetail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read as a Content, and its id is the account id passed to the detail
                // screen.
                OpenHandler.openMediaDetail(context, ((Content) v.getTag()).getId());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openContent(context, (Content) v.getTag());
            }
        });
        return adapter;
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listSelfMediaContent(page, callback);
    }

    @Override
    protected List<Content> parsePage(String result) {
        // The base appends whatever list this returns, and it treats a list shorter than the page
        // size as the last page.
        return JsonParser.listSelfMediaFreChannel(result);
    }
}
