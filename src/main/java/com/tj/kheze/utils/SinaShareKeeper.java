package com.tj.kheze.utils;

import android.content.Context;

/**
 * 微博授权的保存和读取，即 {@link com.tj.kheze.bean.SinaShareKeeper}
 */
public class SinaShareKeeper extends com.tj.kheze.bean.SinaShareKeeper {

    public SinaShareKeeper(Context context) {
        super(context);
    }
}
