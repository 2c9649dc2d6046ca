package com.tj.tjanchorshow.pull.bean;

/**
 * An ended live that can be watched again (review list of an anchor's page); the fields of any
 * live item.
 */
public class AnchorHomeReviewList extends AnchorHomeLiveList {
}
