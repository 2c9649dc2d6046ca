/*
 * Route-registered provider that lets other modules open this module's anchor-show screens by path
 * instead of by class. Each launch method builds an explicit Intent for one activity and starts it
 * on the given context. Only the detail screen receives data, a live ID passed as an int extra.
 */
package com.tj.tjanchorshow;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tj.tjanchorshow.pull.AnchorLiveActivity;
import com.tj.tjanchorshow.pull.AnchorShowDetailActivity;
import com.tj.tjanchorshow.pull.LiveShowHomeActivity;
import com.tj.tjanchorshow.push.MineAnchorHomeActivity;
import com.tj.tjbase.route.RoutePath;
import com.tj.tjbase.route.tjanchorshow.TJAnchorShowProvider;

/**
 * ARouter looks this implementation up under RoutePath.TJ_ANCHOR_SHOW, so callers depend only on
 * the TJAnchorShowProvider interface.
 */
@Route(path = RoutePath.TJ_ANCHOR_SHOW)
public class TJAnchorShowImpl implements TJAnchorShowProvider {

    /**
     * Needs no setup, so the router's init call has no effect.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void launchAnchorShowPushActivity(Context context) {
        Intent intent = new Intent(context, MineAnchorHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void launchAnchorPullHomeActivity(Context context) {
        Intent intent = new Intent(context, LiveShowHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void launchAnchorPullDetailActivity(Context context, int liveId) {
        Intent intent = new Intent(context, AnchorShowDetailActivity.class);
        // The liveId argument travels under the extra key "ANCHOR_ID", so the detail activity must
        // read it with that exact key as an int.
        intent.putExtra("ANCHOR_ID", liveId);
        context.startActivity(intent);
    }

    @Override
    public void launchAnchorLiveActivity(Context context) {
        Intent intent = new Intent(context, AnchorLiveActivity.class);
        context.startActivity(intent);
    }
}
