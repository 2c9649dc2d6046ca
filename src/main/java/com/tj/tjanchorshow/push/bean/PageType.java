package com.tj.tjanchorshow.push.bean;

/**
 * What the create-live screen is opened for (an int extra): ADD a new live, or DETIAL to edit and
 * start an existing one.
 */
public class PageType {
    public static final int ADD = 1;
    public static final int DETIAL = 2;
}
