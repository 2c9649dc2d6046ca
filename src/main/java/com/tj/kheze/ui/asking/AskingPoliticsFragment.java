/*
 * Shows a refreshable list of questions, returning voList from getViewListData so that the base
 * class shares the same list. When head data arrives, a channel marker entry is put at the front,
 * and when the top list is non-empty a banner entry is put in front of that. Each entry's content
 * picks its row type: banner if it has recommendations, channel if it is flagged, otherwise a
 * normal question row. The add-question button opens the publish screen for a logged-in user and
 * the login screen otherwise.
 */
package com.tj.kheze.ui.asking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.paging.RefreshLazyRecyclerBaseFragment;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsListBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 有问必答
 */
public class AskingPoliticsFragment extends RefreshLazyRecyclerBaseFragment {

    /**
     * Row view types returned by getItemViewType and handled in onCreateViewHolder.
     */
    private final int ITEM_TYPE_BANNER  = 1;
    private final int ITEM_TYPE_LIST = 2;
    private final int ITEM_TYPE_CHANNEL = 3;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_asking_politics;
    }

    @Override
    public boolean isNeedHeadData() {
        return true;
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        // Returning null adds no request parameters from this fragment.
        return null;
    }

    @Override
    public String getRequestServerUrl() {
        return "http://app.example:18081/amc/client/listAskPoliticsByPublish";
    }

    private List<AskPoliticsVo> voList = new ArrayList<>();

    private View viewAddQuestion;

    @Override
    protected void initView() {
        viewAddQuestion = fragmentView.findViewById(R.id.view_add_question);
        viewAddQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(User.isAlreadyLogined()){
                    Intent intent = new Intent(context, PublishAskPoliticsActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, UserLoginActivity2.class);
                    context.startActivity(intent);
                }
            }
        });
        // The base initView runs after the add-question listener is set.
        super.initView();
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check comes first, so an entry with both recommendations and the channel flag
        // is shown as a banner.
        if(voList.get(position).getRecommendList() != null && voList.get(position).getRecommendList().size() > 0){
            return ITEM_TYPE_BANNER;
        }else {
            if(voList.get(position).isChannel()){
                return ITEM_TYPE_CHANNEL;
            }
            return ITEM_TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {
        return voList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Channel rows use a plain holder and are not bound; their layout has no per-item data.
        if(holder instanceof AskPoliticsViewHolder){
            ((AskPoliticsViewHolder)holder).onBindViewHolder(context, voList.get(position));
        }else if(holder instanceof AskPoliticsBannerViewHolder){
            ((AskPoliticsBannerViewHolder)holder).onBindViewHolder(voList.get(position).getRecommendList());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE_BANNER){
            View view = mInflater.inflate(R.layout.item_ask_politics_top_banner_layout, parent, false);
            return new AskPoliticsBannerViewHolder(context, view);
        }else if(viewType == ITEM_TYPE_CHANNEL){
            View view = mInflater.inflate(R.layout.item_ask_politics_channel_layout, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated view.
            return new RecyclerView.ViewHolder(view){};
        }else {
            View view = mInflater.inflate(R.layout.item_ask_politics_list_layout, parent, false);
            return new AskPoliticsViewHolder(view);
        }
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public void updateHeadData(CommonResultListBody result) {
        super.updateHeadData(result);
        // The channel marker is added before the null check, so it appears even when the head
        // result is empty. The banner is then put at index 0 ahead of it. For example, with a top
        // list of 3, position 0 is the banner, position 1 is the channel, and the questions start
        // at position 2.
        AskPoliticsVo vo = new AskPoliticsVo();
        vo.setChannel(true);
        voList.add(0, vo);
        if(result == null || result.getData() == null){
            return;
        }
        // The cast requires this endpoint's head result to be an AskPoliticsListBody.
        AskPoliticsListBody bean = (AskPoliticsListBody)result;
        if(bean.getData().getTopList() != null && bean.getData().getTopList().size() > 0){
            AskPoliticsVo vo2 = new AskPoliticsVo();
            vo2.setRecommendList(bean.getData().getTopList());
            voList.add(0, vo2);
        }
    }
}
