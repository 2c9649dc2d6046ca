/*
 * On-demand player on BaseVideoPlayer with a centre start button, a share button and an image ad
 * panel (rl_ad) that appears on pause and hides on play. The ad logic runs only after both
 * setOnClickAdImgListener and setAdImgDataListener have been called. After that, each pause or
 * play updates isAdImg and calls onAdImgDataListener so the caller can refresh the ad. Tapping the
 * ad image goes to VerticalAdImgListener, and the close button hides the panel. On entering
 * fullscreen, isAdImg and both listeners move to the new player so the panel state carries over.
 */
package com.tj.tjplayer.video.vod.noraml

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.tj.tjplayer.R
import com.tj.tjplayer.video.base.BaseVideoPlayer
import com.tj.tjplayer.video.vod.AdImgDataListener
import com.tj.tjplayer.video.vod.VerticalAdImgListener

class VodVideoPlayer : BaseVideoPlayer {

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var centerStart: ImageView? = null

    private var rlAd: RelativeLayout? = null

    /**
     * True while the ad panel should be shown: set on pause, cleared on play, and copied to the
     * fullscreen player in cloneParams.
     */
    private var isAdImg = false

    /**
     * lateinit: reading share or adClose before init throws UninitializedPropertyAccessException.
     */
    private lateinit var share: ImageView

    private lateinit var adClose: ImageView

    lateinit var adImageVIew: ImageView
        private set

    /**
     * Unlike the other players, caching comes from the model's cache flag.
     */
    fun setUp(mVodVideoModel: VodVideoModel): Boolean {
        return super.setUp(mVodVideoModel, mVodVideoModel.cache)
    }

    override fun init(context: Context) {
        super.init(context)
        centerStart = findViewById(R.id.center_start)
        share = findViewById(R.id.share)
        rlAd = findViewById(R.id.rl_ad)
        adImageVIew = findViewById(R.id.iv_ad)
        adClose = findViewById(R.id.view_ad_close)

        adImageVIew.setOnClickListener {
            verticalAdImgListener?.onClickAdImgListener()
        }

        // Only hides the panel; isAdImg stays as it was, and the next pause sets the panel's
        // visibility again.
        adClose.setOnClickListener {
            rlAd?.visibility = View.GONE
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.tjplayer_video_vod
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(mStartButton, View.INVISIBLE)
        centerStart?.visibility = View.VISIBLE
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        centerStart?.visibility = View.INVISIBLE
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        centerStart?.visibility = View.INVISIBLE
        // Without both listeners the panel is left untouched.
        if (verticalAdImgListener != null && adImgDataListener != null) {
            isAdImg = false
            rlAd?.visibility = View.GONE
            adImgDataListener?.onAdImgDataListener()
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        centerStart?.visibility = View.INVISIBLE
        if (verticalAdImgListener != null && adImgDataListener != null) {
            isAdImg = true
            // The panel takes the player's own visibility, so it shows only when the player itself
            // is visible.
            rlAd?.visibility = visibility
            adImgDataListener?.onAdImgDataListener()
        }
    }


    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        centerStart?.visibility = View.INVISIBLE
        setViewShowState(mStartButton, View.VISIBLE)
    }

    /**
     * Unlike TvVideoPlayer, completion shows the bottom start button and hides the centre one.
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        centerStart?.visibility = View.INVISIBLE
    }


    fun centerStartListener(listener: OnClickListener) {
        centerStart?.setOnClickListener(listener)
    }

    /**
     * Both casts throw ClassCastException unless from and to are VodVideoPlayer.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        val sourceVideo = from as VodVideoPlayer
        val sampleVideo = to as VodVideoPlayer
        sampleVideo.isAdImg = sourceVideo.isAdImg
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val sampleVideo: VodVideoPlayer = super.startWindowFullscreen(
            context,
            actionBar,
            statusBar
        ) as VodVideoPlayer
        // The listeners go over first so the new player's pause and play handlers can run the ad
        // logic.
        sampleVideo.verticalAdImgListener = this.verticalAdImgListener
        sampleVideo.adImgDataListener = this.adImgDataListener
        // Example: if the player was paused with the ad up, isAdImg is true on the copy, so its
        // panel shows and the data listener fires; otherwise its panel is hidden. This player's
        // own flag is set to match.
        if (sampleVideo.isAdImg) {
            isAdImg = true
            sampleVideo.rlAd?.visibility = View.VISIBLE
            adImgDataListener?.onAdImgDataListener()
        } else {
            isAdImg = false
            sampleVideo.rlAd?.visibility = View.GONE
        }
        return sampleVideo
    }

    fun getShareView(): ImageView {
        return share
    }

    /**
     * Receives ad image taps; its presence is one of the two conditions for the ad logic.
     */
    private var verticalAdImgListener: VerticalAdImgListener? = null

    fun setOnClickAdImgListener(verticalAdImgListener: VerticalAdImgListener) {
        this.verticalAdImgListener = verticalAdImgListener
    }

    private var adImgDataListener: AdImgDataListener? = null

    fun setAdImgDataListener(adImgDataListener: AdImgDataListener) {
        this.adImgDataListener = adImgDataListener
    }

}
