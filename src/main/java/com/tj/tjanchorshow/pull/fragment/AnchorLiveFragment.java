/*
 * Lists one anchor's lives in up to three sections, each under a title row: on air, coming and
 * ended. newInstance copies the three lists into ArrayLists so they can go into the argument
 * bundle as Serializable values. initEventAndData reads them back, and addSection flattens each
 * non-empty one into a single mixed list. A binder adapter then picks each row's layout by the
 * item's class.
 */
package com.tj.tjanchorshow.pull.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjanchorshow.pull.bean.AnchorHomeNoticeList;
import com.tj.tjanchorshow.pull.bean.AnchorHomeReviewList;
import com.tj.tjanchorshow.pull.bean.LiveStatus;
import com.tj.tjanchorshow.pull.itembinder.AnchorLiveingItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorReviewItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorSectionBean;
import com.tj.tjanchorshow.pull.itembinder.AnchorSectionItemBinder;
import com.tj.tjbase.base.JBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播的直播：正在直播、直播预告、直播回顾三组
 */
public class AnchorLiveFragment extends JBaseFragment {

    private static final String KEY_LIVE = "liveList";
    private static final String KEY_NOTICE = "noticeList";
    private static final String KEY_REVIEW = "reviewList";

    public static AnchorLiveFragment newInstance(List<AnchorHomeLiveList> liveList, List<AnchorHomeNoticeList> noticeList,
                                                 List<AnchorHomeReviewList> reviewList) {
        AnchorLiveFragment fragment = new AnchorLiveFragment();
        Bundle args = new Bundle();
        // A null list stays null in the bundle, and addSection then skips that section.
        args.putSerializable(KEY_LIVE, liveList == null ? null : new ArrayList<>(liveList));
        args.putSerializable(KEY_NOTICE, noticeList == null ? null : new ArrayList<>(noticeList));
        args.putSerializable(KEY_REVIEW, reviewList == null ? null : new ArrayList<>(reviewList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_fragment_list;
    }

    @Override
    protected void initEventAndData() {
        BaseBinderAdapter adapter = new BaseBinderAdapter();
        // Live and notice items share one binder, while review items get their own. Each item's
        // class decides which binder draws it.
        adapter.addItemBinder(AnchorSectionBean.class, new AnchorSectionItemBinder())
                .addItemBinder(AnchorHomeLiveList.class, new AnchorLiveingItemBinder())
                .addItemBinder(AnchorHomeNoticeList.class, new AnchorLiveingItemBinder())
                .addItemBinder(AnchorHomeReviewList.class, new AnchorReviewItemBinder());
        List<Object> data = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // The order of these calls, on air then coming then ended, is the order on screen,
            // whatever the LiveStatus numbers are.
            addSection(data, "正在直播", LiveStatus.Live.value, args.getSerializable(KEY_LIVE));
            addSection(data, "直播预告", LiveStatus.Notice.value, args.getSerializable(KEY_NOTICE));
            addSection(data, "直播回顾", LiveStatus.Review.value, args.getSerializable(KEY_REVIEW));
        }
        adapter.setList(data);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    private void addSection(List<Object> data, String title, int liveStatus, Serializable list) {
        // The cast is unchecked. It holds because newInstance writes each of these keys with a
        // list of AnchorHomeLiveList or one of its subclasses.
        List<? extends AnchorHomeLiveList> lives = (List<? extends AnchorHomeLiveList>) list;
        // A missing or empty list adds no title row, so a section never shows without lives under
        // it.
        if (lives == null || lives.isEmpty()) {
            return;
        }
        data.add(new AnchorSectionBean(title, liveStatus));
        for (AnchorHomeLiveList live : lives) {
            // The status comes from the section, so a click can tell an ended live from the
            // others. This changes the items read from the arguments.
            live.setLiveStatus(liveStatus);
            data.add(live);
        }
    }
}
