package com.tj.kheze.ui.share;

public class Constant {

    /**
     * Action that MyReciever reacts to and that sendSuccess broadcasts.
     */
    public static final String ACTION_SHARA_SUCCESS = "com.iheze.action.SHARA_SUCCESS";
    public static final String ACTION_SHARA_SUCCESS_CLOSE = "com.iheze.action.SHARA_PAYCLOSE";
}
