package com.tj.kheze.utils;

import com.tj.kheze.tjwrap.util.LogApp;

/**
 * Short name for the app's logger LogApp (i, e, w, d, v), plus p for plain console output.
 */
public class L extends LogApp {

    public static void p(String msg) {
        System.out.println(msg);
    }
}
