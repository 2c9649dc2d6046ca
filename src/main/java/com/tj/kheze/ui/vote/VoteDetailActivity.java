/*
 * Loads one vote by id and renders it as a flat list of container rows: title, optional image,
 * optional description, and a vote block whose children are a section header, a hint line, one
 * entry per option and, when voting is possible, a vote button. Voting needs a login. It sends the
 * chosen option ids joined by commas, and after a success it may request a raffle chance and then
 * loads the detail again, so the block switches to results once the server reports the vote as
 * cast. Loading failures and unreadable data both end in an empty message in place of the list.
 */
package com.tj.kheze.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.ShakeChanceHandler;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerEntity;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerRVAdapter;
import com.tj.kheze.ui.vote.bean.VoteDetail;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.User;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情：标题、图片、说明和选项。进行中且今天没投过时可选（最多 maxChoice 项）并投票（需登录）；
 * 投过、已结束或未开始时显示各项的票数和占比。投票成功后刷新，绑定了抽奖的再领一次摇奖机会。
 * extra：voteId（必需）、raffleId（绑定的抽奖，可无）。
 */
public class VoteDetailActivity extends BaseActivityByDust {

    public static final String EXTRA_VOTE_ID = "voteId";
    public static final String EXTRA_RAFFLE_ID = "raffleId";

    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.rv_vote_detail)
    private RecyclerView recyclerView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loadingLayout;
    @ViewInject(R.id.tv_vote_empty)
    private TextView tvEmpty;

    /**
     * Read from the intent. It falls back to 0 when the extra is absent.
     */
    private int voteId;
    /**
     * 0 means no raffle is bound. Only a positive value triggers the raffle chance after voting.
     */
    private int raffleId;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, and
     * notifyDataSetChanged follows every change.
     */
    private final List<VoteDetailContainerEntity> rows = new ArrayList<>();
    private VoteDetailContainerRVAdapter adapter;

    /**
     * Convenience launcher. It starts the activity directly from the given context and adds no
     * new-task flag.
     */
    public static void start(Context context, int voteId, int raffleId) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra(EXTRA_VOTE_ID, voteId);
        intent.putExtra(EXTRA_RAFFLE_ID, raffleId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vote_detail;
    }

    @Override
    protected void initEventAndData() {
        voteId = getIntent().getIntExtra(EXTRA_VOTE_ID, 0);
        raffleId = getIntent().getIntExtra(EXTRA_RAFFLE_ID, 0);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("投票");
        // The adapter gets the same rows instance, so later clear and add calls on rows reach it
        // without building a new adapter.
        adapter = new VoteDetailContainerRVAdapter(rows);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, because showEmpty and show both notify it.
        loadDetail();
    }

    /**
     * Bound through the xUtils Event annotation to the back view, which is made visible in
     * initEventAndData.
     */
    @Event(R.id.base_iv_back)
    private void onClickBack(View view) {
        finish();
    }

    private void loadDetail() {
        // The loading view is hidden in onFinished, which runs after both success and error.
        loadingLayout.setVisibility(View.VISIBLE);
        Api.getVoteDetail(voteId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The result envelope is parsed first. Its message is kept for the empty view even
                // when parsing the data fails.
                Result res = JsonParser.getResult(result);
                VoteDetail vote = null;
                if (res.isSuccess()) {
                    // Any exception while filtering or mapping the data leaves vote null, so the
                    // failure shows as the empty message and does not crash.
                    try {
                        JSONObject data = JsonParser.filterData(result);
                        vote = data == null ? null : JsonParser.gson.fromJson(data.toString(), VoteDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (vote == null) {
                    // The server message is preferred. An empty message falls back to "投票不存在".
                    showEmpty(TextUtils.isEmpty(res.getMsg()) ? "投票不存在" : res.getMsg());
                } else {
                    show(vote);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showEmpty("加载失败，请稍后重试");
            }

            @Override
            public void onFinished() {
                // Runs on both paths, so the spinner never stays up after a reply or an error.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empties the list as well as showing the message, so a failed reload does not leave the old
     * vote on screen.
     */
    private void showEmpty(String message) {
        rows.clear();
        adapter.notifyDataSetChanged();
        tvEmpty.setText(message);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void show(VoteDetail vote) {
        tvEmpty.setVisibility(View.GONE);
        // The page title switches to the vote's title only when that title is non-empty. Otherwise
        // "投票" stays.
        if (!TextUtils.isEmpty(vote.getTitle())) {
            tvTitle.setText(vote.getTitle());
        }
        rows.clear();
        // Row order is fixed: title, then image and description only when non-empty, then the vote
        // block last.
        rows.add(new VoteDetailContainerEntity(VoteDetailContainerEntity.TYPE_TITLE, vote));
        if (!TextUtils.isEmpty(vote.getImgUrl())) {
            rows.add(new VoteDetailContainerEntity(VoteDetailContainerEntity.TYPE_IMAGE, vote));
        }
        if (!TextUtils.isEmpty(vote.getDescription())) {
            rows.add(new VoteDetailContainerEntity(VoteDetailContainerEntity.TYPE_CONTENT, vote));
        }
        VoteDetailContainerEntity voteRow = new VoteDetailContainerEntity(VoteDetailContainerEntity.TYPE_VOTE, vote);
        // The vote block carries its options as children instead of being separate rows in the
        // list.
        voteRow.setChildren(children(vote));
        rows.add(voteRow);
        adapter.notifyDataSetChanged();
    }

    private List<VoteDetailChildrenEntity> children(VoteDetail vote) {
        List<VoteDetailChildrenEntity> list = new ArrayList<>();
        // A missing options list is treated as empty, which leaves only the header and hint and
        // drops the vote button.
        List<VoteDetail.Option> options = vote.getOptions() == null ? new ArrayList<VoteDetail.Option>() : vote.getOptions();
        // Only status 1 counts as open. -1 is treated as not started, and any other value as
        // ended.
        boolean open = vote.getStatus() == 1;
        // Voting is offered only when the vote is open and the server reports no vote yet.
        // Otherwise results are shown.
        boolean canVote = open && !vote.isHasVoted();
        // Example: maxChoice 3 while voting gives "投票选项（最多选3项）", maxChoice 1 gives the
        // single-choice header, and a closed vote with 120 votes gives "投票结果（共120票）".
        String section = canVote ? (vote.getMaxChoice() > 1 ? "投票选项（最多选" + vote.getMaxChoice() + "项）" : "投票选项（单选）")
                : "投票结果（共" + vote.getTotalVotes() + "票）";
        list.add(VoteDetailChildrenEntity.text(VoteDetailChildrenEntity.TYPE_SECTION, section));
        String hint;
        // -1 is tested before the general not-open case. Because status -1 is also not open,
        // reversing the order would label a vote that has not started as ended.
        if (vote.getStatus() == -1) {
            hint = "投票尚未开始";
        } else if (!open) {
            hint = "投票已结束";
        } else if (vote.isHasVoted()) {
            hint = "您今天已投过票，明天再来吧";
        } else {
            hint = "截止时间：" + vote.getEndTime();
        }
        list.add(VoteDetailChildrenEntity.text(VoteDetailChildrenEntity.TYPE_TITLE, hint));
        for (VoteDetail.Option option : options) {
            // Voting entries receive maxChoice to limit the selection. Result entries receive the
            // total so each option's share can be computed.
            list.add(canVote ? VoteDetailChildrenEntity.voting(option, vote.getMaxChoice())
                    : VoteDetailChildrenEntity.voted(option, vote.getTotalVotes()));
        }
        // A button is added only when voting is possible and there is at least one option to pick.
        if (canVote && !options.isEmpty()) {
            list.add(VoteDetailChildrenEntity.button("投票", new VoteDetailChildrenEntity.OnVoteListener() {
                @Override
                public void onVote(List<Integer> optionIds) {
                    // The button hands back the selected option ids, and the request is sent from
                    // here.
                    vote(optionIds);
                }
            }));
        }
        return list;
    }

    private void vote(List<Integer> optionIds) {
        // A logged-out user is sent to the login screen and nothing is sent. The vote has to be
        // submitted again after logging in.
        if (!User.isAlreadyLogined()) {
            ToastUtils.showToast("请先登录");
            startActivity(new Intent(context, UserLoginActivity2.class));
            return;
        }
        // Example: selected ids 3 and 7 are sent as "3,7".
        Api.addVoteLog(voteId, TextUtils.join(",", optionIds), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Result res = JsonParser.getResult(result);
                if (res.isSuccess()) {
                    // The server message is preferred. An empty message falls back to the default
                    // success text.
                    ToastUtils.showToast(TextUtils.isEmpty(res.getMsg()) ? "投票成功" : res.getMsg());
                    // The raffle chance is requested only when a raffle is bound. The vote id and
                    // the vote type tell ShakeChanceHandler where the chance came from.
                    if (raffleId > 0) {
                        ShakeChanceHandler.getDrawRaffleChance(context, raffleId, voteId, ShakeChanceHandler.TYPE_VOTE, null);
                    }
                    // Reloading pulls the new state, so after the server marks the vote as cast
                    // the options turn into results.
                    loadDetail();
                } else {
                    ToastUtils.showToast(TextUtils.isEmpty(res.getMsg()) ? "投票失败" : res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // No reload happens on a failed request, so the current options and selection stay
                // on screen.
                ToastUtils.showToast("投票失败，请稍后重试");
            }
        });
    }
}
