/*
 * Exposes the picture library's default selector style as one constant.
 */
package com.tj.picchoosetools;

import com.luck.picture.lib.R;

public class ThemeConfig {
    public static final int STYLE_DEFAULT = R.style.picture_default_style;
}
