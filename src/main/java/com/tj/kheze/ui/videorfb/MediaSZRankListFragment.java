/*
 * Lists self-media accounts from the ranking endpoint through the shared paging base and parses
 * each page into ranking entries. A subscribe click toggles the subscription. When the result
 * differs from the stored state, the click also adjusts the entry's subscriber count in place, so
 * the row updates without a refetch. Every resume after the first reloads from page one so that
 * changes made on other screens show up.
 */
package com.tj.kheze.ui.videorfb;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.media.MediaDetailActivity;
import com.tj.kheze.ui.videorfb.adapter.MediaItemRankAdapter;
import com.tj.kheze.ui.videorfb.bean.SzhRankBean;
import com.tj.kheze.ui.videorfb.bean.SzhRankBean.DataBean.ListBean;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体号榜单：按订阅人数排列，点一个看详情，点订阅按钮订阅或取消；从别处回来时重新加载
 */
public class MediaSZRankListFragment extends PageListFragment<ListBean> {

    /**
     * Stays false until the first resume, whose load the base already starts in onViewCreated.
     */
    private boolean shown;

    public static MediaSZRankListFragment newInstance() {
        return new MediaSZRankListFragment();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        final MediaItemRankAdapter adapter = new MediaItemRankAdapter(context, mList);
        adapter.setOnClickListenerDetail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openMediaDetail(context, ((ListBean) v.getTag()).getId());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ListBean bean = (ListBean) v.getTag();
                MediaDetailActivity.toggleSubscribe(context, bean.getId(), bean.isSubscribe(), new CallbackInterface() {
                    @Override
                    public void onComplete(boolean subscribed) {
                        // The count moves only when the state really changed. For example, with
                        // 120 subscribers and no subscription, a true result gives 121, while a
                        // result equal to the old state leaves 120.
                        if (subscribed != bean.isSubscribe()) {
                            bean.setSubscribeCount(bean.getSubscribeCount() + (subscribed ? 1 : -1));
                        }
                        bean.setSubscribe(subscribed);
                        // Refreshes the whole list. Rank numbers come from positions, so they stay
                        // put.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the first resume avoids a second request on top of the one started in
        // onViewCreated.
        if (shown) reload();
        shown = true;
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listSelfMediaRank(page, callback);
    }

    @Override
    protected List<ListBean> parsePage(String result) {
        SzhRankBean bean = JsonParser.gson.fromJson(result, SzhRankBean.class);
        // A missing data block or list yields an empty list, which the base reads as a short page
        // and marks as having no more data.
        return bean.getData() == null || bean.getData().getList() == null
                ? new ArrayList<ListBean>() : bean.getData().getList();
    }
}
