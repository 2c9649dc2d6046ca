/*
 * Adds nothing to BaseVideoModel; it only gives this package's videos their own type.
 */
package com.tj.tjplayer.video.tv

import com.tj.tjplayer.video.base.BaseVideoModel

class TvVideoModel(title: String?, path: String?, thumb: String?) :
    BaseVideoModel(title, path, thumb)
