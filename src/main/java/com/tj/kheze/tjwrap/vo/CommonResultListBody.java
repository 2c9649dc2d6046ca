package com.tj.kheze.tjwrap.vo;

/**
 * Envelope of a paged list interface; the paging wrappers read the page through
 * getCommonResultList().
 */
public abstract class CommonResultListBody extends CommonResultBody {

    public abstract CommonResultList getCommonResultList();
}
