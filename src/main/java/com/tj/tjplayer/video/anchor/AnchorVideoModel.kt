/*
 * BaseVideoModel subclass adding a mutable isFull flag that starts false.
 */
package com.tj.tjplayer.video.anchor

import com.tj.tjplayer.video.base.BaseVideoModel

class AnchorVideoModel(title: String?, path: String?, thumb: String?) :
    BaseVideoModel(title, path, thumb) {
    var isFull = false
}
