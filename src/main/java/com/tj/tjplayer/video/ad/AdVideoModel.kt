/*
 * Carries an ad video's title, path and thumb from BaseVideoModel, plus two integer ids that
 * default to 0.
 */
package com.tj.tjplayer.video.ad

import com.tj.tjplayer.video.base.BaseVideoModel

/**
 * 描述：广告页
 */
class AdVideoModel(title: String, path: String, thumb: String) :
    BaseVideoModel(title, path, thumb) {
    var id: Int = 0
    var contentId: Int = 0
}
