/*
 * Singleton front for TJHuodongProvider, which ARouter injects once when the instance is first
 * requested. Its one method forwards launchHuodongHomeActivity to the provider and prints any
 * exception rather than rethrowing it, including the NullPointerException raised when no provider
 * was injected.
 */
package com.tj.tjbase.route.tjhuodong.wrap;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tj.tjbase.route.tjhuodong.TJHuodongProvider;

public class TJHuodongProviderImplWrap {
    @Autowired
    TJHuodongProvider tjHuodongProvider;

    private TJHuodongProviderImplWrap() {
        ARouter.getInstance().inject(this);
    }

    public static TJHuodongProviderImplWrap getInstance() {
        return TJHuodongProviderImplWrapHolder.instance;
    }

    private static final class TJHuodongProviderImplWrapHolder {
        private static final TJHuodongProviderImplWrap instance = new TJHuodongProviderImplWrap();
    }

    public void launchHuodongHomeActivity(Context context) {
        try {
            tjHuodongProvider.launchHuodongHomeActivity(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
