package com.tj.tjanchorshow.pull.bean;

/**
 * Marks the divider row under the anchors on the live-show home page; it carries no data, its
 * class alone picks the row's binder.
 */
public class AnchorLineBean {
}
