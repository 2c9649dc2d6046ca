/*
 * Anchor player that swaps in its own layout, adds a setUp for AnchorVideoModel with caching off,
 * and turns off the base double-tap action.
 */
package com.tj.tjplayer.video.anchor

import android.content.Context
import android.util.AttributeSet
import com.tj.tjplayer.R
import com.tj.tjplayer.video.base.BaseVideoPlayer

class AnchorVideoPlayer : BaseVideoPlayer {


    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.tjplayer_video_anchor
    }

    fun setUp(anchorVideoModel: AnchorVideoModel): Boolean {
        return setUp(anchorVideoModel, false)
    }

    /**
     * Left empty so a double tap does nothing.
     */
    override fun touchDoubleUp() {

    }


}
