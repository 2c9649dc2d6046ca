package com.tj.tjanchorshow.pull.bean;

/**
 * One anchor on the live-show home page; the same fields as an anchor in a category list.
 */
public class AnchorHomeAnchorList extends AnchorListListBean {
}
