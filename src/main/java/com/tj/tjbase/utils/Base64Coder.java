/*
 * Encodes text as UTF-8 bytes and then as Base64 on one line; null input gives null instead of an
 * exception.
 */
package com.tj.tjbase.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码工具
 */
public class Base64Coder {

    /**
     * 把字符串按 UTF-8 编码后转成 Base64（不换行）
     */
    public static String encodeString(String s) {
        if (s == null) {
            return null;
        }
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
