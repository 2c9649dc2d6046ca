/*
 * A singleton through which base code starts the anchor-show module without a compile-time
 * dependency on it. The instance is built on first getInstance, and its constructor asks ARouter
 * to inject the provider field. The launch method catches any exception from the call, including
 * one from a field left unset, and prints it instead of throwing.
 */
package com.tj.tjbase.route.tjanchorshow.wrap;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tj.tjbase.route.tjanchorshow.TJAnchorShowProvider;

public class TJAnchorShowProviderImplWrap {

    @Autowired
    TJAnchorShowProvider anchorShowProvider;

    private TJAnchorShowProviderImplWrap() {
        ARouter.getInstance().inject(this);
    }

    public static TJAnchorShowProviderImplWrap getInstance() {
        return TJAnchorShowProviderImplWrapHolder.instance;
    }

    /**
     * The holder class is initialised on first access, so the JVM builds the single instance
     * lazily and without explicit locking.
     */
    private static final class TJAnchorShowProviderImplWrapHolder {
        private static final TJAnchorShowProviderImplWrap instance = new TJAnchorShowProviderImplWrap();
    }

    public void launcAnchorShowPushHome(Context context) {
        try {
            anchorShowProvider.launchAnchorShowPushActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
