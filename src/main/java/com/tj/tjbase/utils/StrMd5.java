/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, and reverses strings; both methods
 * pass null through.
 */
package com.tj.tjbase.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 与字符串工具
 */
public class StrMd5 {

    /**
     * 32 位小写十六进制 MD5（UTF-8）
     */
    public static String MD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first. The mask removes sign
                // extension: byte 0xAB is -85, -85 >> 4 is -6, -6 & 0xf is 10, giving 'a', then
                // 0xb gives 'b', so "ab".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 字符串倒序
     */
    public static String reverse(String s) {
        if (s == null) {
            return null;
        }
        // StringBuilder.reverse keeps surrogate pairs together, so characters outside the basic
        // plane stay intact.
        return new StringBuilder(s).reverse().toString();
    }
}
