/*
 * Routing contract whose implementation opens the vote list from a given Context.
 */
package com.tj.tjbase.route.tjvote;

import android.content.Context;

import com.tj.tjbase.route.IBaseProvider;

public interface TJVoteProvider extends IBaseProvider {
    /**
     * 打开投票列表
     * @param context
     */
    void launchVoteList(Context context);
}
