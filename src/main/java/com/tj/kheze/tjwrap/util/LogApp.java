package com.tj.kheze.tjwrap.util;

import android.util.Log;

/**
 * Wrappers over android.util.Log. Every method is gated by isLog.
 */
public class LogApp {
    /**
     * Nothing in this class changes this flag, so logging is always on.
     */
    private static boolean isLog = true;
    /**
     *  i日志
     * @param tag 可以TAG
     * @param msg 打印的日志
     */
    public static void i(String tag, String msg) { // 信息太长,分段打印
        if (isLog) {
            while (msg != null) {
                if (msg.length() > 2048) {
                    Log.i(tag, msg.substring(0, 2048));
                    msg = msg.substring(2048);
                    continue;
                }
                //剩余部分
                Log.i(tag, msg);
                msg = null;
            }
        }
    }
    /**
     * v日志,类似verbose
     * @param tag 可以TAG
     * @param msg 打印的日志
     */
    public static void v(String tag, String msg) { // 信息太长,分段打印
        if (isLog) {
            while (msg != null) {
                if (msg.length() > 2048) {
                    Log.v(tag, msg.substring(0, 2048));
                    msg = msg.substring(2048);
                    continue;
                }
                //剩余部分
                Log.v(tag, msg);
                msg = null;
            }
        }
    }
    /**
     * d日志,类似debug
     * @param tag 可以TAG
     * @param msg 打印的日志
     */
    public static void d(String tag, String msg) { // 信息太长,分段打印
        if (isLog) {
            while (msg != null) {
                if (msg.length() > 2048) {
                    Log.d(tag, msg.substring(0, 2048));
                    msg = msg.substring(2048);
                    continue;
                }
                //剩余部分
                Log.d(tag, msg);
                msg = null;
            }
        }
    }
    /**
     * e日志,类似error
     * @param tag 可以TAG
     * @param msg 打印的日志
     */
    public static void e(String tag, String msg) { // 信息太长,分段打印
        if (isLog) {
            while (msg != null) {
                if (msg.length() > 2048) {
                    Log.e(tag, msg.substring(0, 2048));
                    msg = msg.substring(2048);
                    continue;
                }
                //剩余部分
                Log.e(tag, msg);
                msg = null;
            }
        }
    }
    /**
     * w日志,类似warn
     * @param tag 可以TAG
     * @param msg 打印的日志
     */
    public static void w(String tag, String msg) { // 信息太长,分段打印
        if (isLog) {
            while (msg != null) {
                if (msg.length() > 2048) {
                    Log.w(tag, msg.substring(0, 2048));
                    msg = msg.substring(2048);
                    continue;
                }
                //剩余部分
                Log.w(tag, msg);
                msg = null;
            }
        }
    }


    /**
     * i日志
     * @param tag
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.i(tag, msg, tr);
    }
    /**
     * v日志，verbose类似
     * @param tag
     * @param msg
     * @param tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.v(tag, msg, tr);
    }

    /**
     * d日志，debug类似
     * @param tag
     * @param msg
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.d(tag, msg, tr);
    }

    /**
     *  e日志，error类似
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.e(tag, msg, tr);
    }

    /**
     * w日志，warn类似
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.w(tag, msg, tr);
    }
}
