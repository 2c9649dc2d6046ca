package com.tj.kheze.ui.share;

public class Constant {

    /**
     * Action that MyReciever reacts to and that sendSuccess broadcasts.
     */
    public static final String ACTION_SHARA_SUCCESS = "com.iheze.action.SHARA_SUCCESS";
    /**
     * Broadcast by WXEntryActivity when WeChat answers a share with anything but success.
     */
    public static final String ACTION_SHARA_FAILED = "com.iheze.action.SHARA_FAILED";
    public static final String ACTION_SHARA_SUCCESS_CLOSE = "com.iheze.action.SHARA_PAYCLOSE";
}
