/*
 * An input filter that drops emoji from each edit: filter walks the inserted text by code point,
 * and isEmoji decides which code points are removed.
 */
package com.tj.kheze.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉输入中的表情符号（表情与象形符号区、常见符号区的表情、变体选择符和连接符），其余文字原样保留。
 */
public class EmojiFilterUtils implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        // Walking by code point tests a surrogate pair as one character. The builder is created
        // only at the first emoji, seeded with the text before it, and later non-emoji are
        // appended. Example: "a", U+1F600, "b" gives "ab".
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(cp);
            }
            i += len;
        }
        // null keeps the source unchanged.
        return kept;
    }

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // emoji and pictographs
                || (cp >= 0x2600 && cp <= 0x27BF)  // misc symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars used as emoji
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // variation selectors
                || cp == 0x200D                    // zero-width joiner
                || cp == 0x20E3;                   // combining keycap
    }
}
