package com.tj.tjanchorshow.pull.bean;

/**
 * A coming live (notice list of an anchor's page); the fields of any live item.
 */
public class AnchorHomeNoticeList extends AnchorHomeLiveList {
}
