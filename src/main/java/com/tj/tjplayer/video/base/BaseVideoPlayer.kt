/*
 * Abstract StandardGSYVideoPlayer base whose subclasses must supply the layout id. setUp(model,
 * cache) passes only the model's path and title to the library's setUp, so thumb is not used
 * there.
 */
package com.tj.tjplayer.video.base

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

abstract class BaseVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    abstract override fun getLayoutId(): Int

    fun setUp(model: BaseVideoModel, cache: Boolean): Boolean {
        return setUp(model.path, cache, model.title)
    }
}
