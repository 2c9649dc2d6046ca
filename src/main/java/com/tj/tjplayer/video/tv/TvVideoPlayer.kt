/*
 * Live TV player on BaseVideoPlayer that draws its own play and pause icons and manages an extra
 * centre start button alongside the bottom start button. Each changeUiTo override runs the base UI
 * change first, then adjusts visibility. The centre button shows only in the normal and complete
 * states, while buffering shows the bottom one. Horizontal drags in fullscreen never change
 * position, and fullscreen returns the new view cast to TvVideoPlayer.
 */
package com.tj.tjplayer.video.tv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.tj.tjplayer.R
import com.tj.tjplayer.video.base.BaseVideoPlayer

class TvVideoPlayer : BaseVideoPlayer {


    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Holds the last mStartButton seen as an ImageView in updateStartImage.
     */
    private var startView: ImageView? = null

    /**
     * Null if center_start is missing from the layout, so every use is null-safe.
     */
    private var centerStart: ImageView? = null

    override fun init(context: Context) {
        super.init(context)
        centerStart = findViewById(R.id.center_start)
    }

    override fun getLayoutId(): Int {
        return R.layout.tjplayer_video_tv
    }

    fun setUp(mLiveVideoModel: TvVideoModel): Boolean {
        return setUp(mLiveVideoModel, false)
    }

    /**
     * Only the playing state shows the pause icon; error and every other state show the play icon.
     * Nothing changes if the start button is not an ImageView.
     */
    override fun updateStartImage() {
        if (mStartButton is ImageView) {
            startView = mStartButton as ImageView
            when (mCurrentState) {
                CURRENT_STATE_PLAYING -> {
                    startView?.setImageResource(R.mipmap.tjplayer_live_pause)
                }
                CURRENT_STATE_ERROR -> {
                    startView?.setImageResource(R.mipmap.tjplayer_live_play)
                }
                else -> {
                    startView?.setImageResource(R.mipmap.tjplayer_live_play)
                }
            }
        }
    }

    /**
     * The base may set mChangePosition during the move; clearing it afterwards stops a horizontal
     * swipe from seeking.
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        mChangePosition = false
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // The cast throws if the fullscreen copy is not a TvVideoPlayer.
        return super.startWindowFullscreen(context, actionBar, statusBar) as TvVideoPlayer
    }

    override fun resolveNormalVideoShow(
        oldF: View?,
        vp: ViewGroup?,
        gsyVideoPlayer: GSYVideoPlayer?
    ) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // The start controls swap: the bottom button hides and the centre one appears.
        setViewShowState(mStartButton, View.INVISIBLE)
        centerStart?.visibility = View.VISIBLE
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        // Both preparing and the playing states below hide the centre button so it cannot be
        // tapped during playback.
        centerStart?.visibility = View.INVISIBLE
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        centerStart?.visibility = View.INVISIBLE
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        centerStart?.visibility = View.INVISIBLE
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        centerStart?.visibility = View.INVISIBLE
        setViewShowState(mStartButton, View.VISIBLE)
    }

    /**
     * After completion the bottom bar and its start button hide, leaving only the centre button to
     * restart.
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        centerStart?.visibility = View.VISIBLE
    }

    override fun changeUiToError() {
        super.changeUiToError()
        // On error the thumbnail layout is shown again over the failed video.
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }


    /**
     * Does nothing when centerStart is null.
     */
    fun centerStartListener(listener: OnClickListener) {
        centerStart?.setOnClickListener(listener)
    }


    override fun touchDoubleUp() {

    }


}
