/*
 * Open video model holding read-only title, path and thumb, each nullable.
 */
package com.tj.tjplayer.video.base

open class BaseVideoModel(val title: String?, val path: String?, val thumb: String?)
