/*
 * Singleton front for TJVoteProvider, which ARouter injection fills in its one-time constructor.
 * launchVoteList forwards to the provider but catches only NullPointerException, for example when
 * nothing was injected. Any other exception the provider throws reaches the caller.
 */
package com.tj.tjbase.route.tjvote.wrap;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tj.tjbase.route.tjvote.TJVoteProvider;

public class TJVoteProviderImplWrap {
    @Autowired
    TJVoteProvider tjVoteProvider;

    private TJVoteProviderImplWrap(){
        ARouter.getInstance().inject(this);
    }
    public static TJVoteProviderImplWrap getInstance(){
        return TJVoteProviderImplWrapHolder.instance;
    }

    private static final class TJVoteProviderImplWrapHolder{
        private static final TJVoteProviderImplWrap instance = new TJVoteProviderImplWrap();
    }

    public void launchVoteList(Context context) {
        try {
            tjVoteProvider.launchVoteList(context);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
