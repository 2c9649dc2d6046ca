/*
 * Exposes the vote module to ARouter under RoutePath.TJ_VOTE. Its one action starts
 * VoteListActivity from any Context.
 */
package com.tj.kheze.ui.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tj.tjbase.route.RoutePath;
import com.tj.tjbase.route.tjvote.TJVoteProvider;

/**
 * 投票模块对外的服务（ARouter 按 RoutePath.TJ_VOTE 找到它）：打开投票列表。
 */
@Route(path = RoutePath.TJ_VOTE)
public class TJVoteProviderImpl implements TJVoteProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void launchVoteList(Context context) {
        Intent intent = new Intent(context, VoteListActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
