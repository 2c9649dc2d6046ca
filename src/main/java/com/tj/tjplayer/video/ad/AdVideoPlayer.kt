/*
 * Ad playback view on the GSY ad player. It inflates its own layout, keeps the thumbnail layout
 * visible in every UI state, and gives callers the skip button and the download row. The volume
 * button and onPrepared both go through setVolumeSwitch, which reads the shared GSYVideoADManager
 * mute flag into currentVolume and marks the button selected when sound is on. The click handler
 * then writes the opposite of that cached flag back into the manager, so the icon and the manager
 * stay in step.
 */
package com.tj.tjplayer.video.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.shuyu.gsyvideoplayer.GSYVideoADManager
import com.shuyu.gsyvideoplayer.video.GSYADVideoPlayer
import com.tj.tjplayer.R

class AdVideoPlayer : GSYADVideoPlayer {
    private var llAdDown: LinearLayout? = null
    private var ivAdVolumeSwitch: ImageView? = null

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.tjplayer_video_ad
    }

    override fun init(context: Context) {
        super.init(context)
        ivAdVolumeSwitch = findViewById(R.id.iv_ad_volume_switch)
        llAdDown = findViewById(R.id.ll_ad_down)
        // Example: if the manager is muted, currentVolume is true, the click sets mute to false,
        // and setVolumeSwitch then stores false and selects the icon.
        ivAdVolumeSwitch?.setOnClickListener {
            with(GSYVideoADManager.instance()) {
                setNeedMute(!currentVolume)
                setVolumeSwitch()
            }
        }
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
    }


    /**
     * Only path and title are passed on, with caching off; the model's thumb, id and contentId are
     * not used here.
     */
    fun setUp(adVideoModel: AdVideoModel): Boolean {
        return setUp(adVideoModel.path, false, adVideoModel.title)
    }

    override fun onPrepared() {
        super.onPrepared()
        setVolumeSwitch()
    }

    /**
     * Each changeUiTo override below re-shows the thumbnail layout after the base call, whatever
     * the base did to it.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    private var currentVolume = false

    /**
     * Writes straight to the shared manager; the icon only updates at the next setVolumeSwitch,
     * such as in onPrepared or on a click.
     */
    fun setNeedVolumeMute(isNeed: Boolean) {
        GSYVideoADManager.instance().setNeedMute(isNeed)
    }

    private fun setVolumeSwitch() {
        currentVolume = GSYVideoADManager.instance().isNeedMute
        ivAdVolumeSwitch?.isSelected = !currentVolume
    }

    fun getJumpAdBtn(): View {
        return mJumpAd
    }

    /**
     * Null if ll_ad_down is missing from the layout.
     */
    fun getAdDown(): LinearLayout? {
        return llAdDown
    }
}
