/*
 * Single-method callback taking no arguments and returning nothing.
 */
package com.tj.tjplayer.video.vod

interface AdImgDataListener {
    fun onAdImgDataListener()
}
