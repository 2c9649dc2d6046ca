/*
 * BaseVideoModel subclass adding a read-only cache flag fixed at construction.
 */
package com.tj.tjplayer.video.vod.noraml

import com.tj.tjplayer.video.base.BaseVideoModel

class VodVideoModel(title: String?, path: String?, thumb: String?, val cache: Boolean) :
    BaseVideoModel(title, path, thumb)
