/*
 * UI helpers that extend the base ViewUtils. They resolve the theme's primary colour, look up
 * icons by name, tint buttons, compound drawables and tab bars, and fill a source label from
 * content. themeColor builds on getThemeColor, which falls back to the app's colorPrimary resource
 * when the theme attribute is missing or not a resource, so tinting always has a colour resource
 * to read.
 */
package com.tj.kheze.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;

import org.json.JSONObject;

/**
 * 界面工具：主题色、主题图标、标签颜色、来源文字；宽高比等见 tjbase 的 ViewUtils。
 */
public class ViewUtils extends com.tj.tjbase.utils.ViewUtils {

    /**
     * 当前主题的主色(colorPrimary)，resourceId 为颜色资源
     */
    public static TypedValue getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false if the attribute is absent, and resourceId is 0 when it
        // resolves to a literal colour rather than a resource; both cases use the app colour
        // resource.
        if (!context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true) || typedValue.resourceId == 0) {
            typedValue.resourceId = R.color.colorPrimary;
        }
        return typedValue;
    }

    private static int themeColor(Context context) {
        return context.getResources().getColor(getThemeColor(context).resourceId);
    }

    /**
     * 按名称找图标(先 mipmap 后 drawable)，找不到时为 0
     */
    public static int getThemeImgResId(Context context, String name) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "mipmap", pkg);
        if (id == 0) {
            // getIdentifier returns 0 when nothing matches, so an unknown name still gives 0 after
            // both lookups.
            id = context.getResources().getIdentifier(name, "drawable", pkg);
        }
        return id;
    }

    /**
     * 把按钮背景设为主题色
     */
    public static void setColorToCurrentTheme(View view) {
        if (view == null) return;
        view.setBackgroundTintList(ColorStateList.valueOf(themeColor(view.getContext())));
    }

    /**
     * 给 TextView 的第 index 个复合图(0 左、1 上、2 右、3 下)着色；color 为 0 时用主题色
     */
    public static void setDrawableThemeColor(Context context, TextView textView, int index, int color) {
        if (textView == null || index < 0 || index > 3) return;
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawable = drawables[index];
        if (drawable == null) return;
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // users of the same drawable resource.
        drawable = drawable.mutate();
        drawable.setColorFilter(color == 0 ? themeColor(context) : color, PorterDuff.Mode.SRC_IN);
        drawables[index] = drawable;
        // mutate may return a different instance, so all four drawables are set again for the
        // TextView to use the tinted one.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 标签栏背景色、普通文字色、选中文字色(指示条同选中色)
     */
    public static void setTabRelColor(TabLayout tabLayout, int backgroundColor, int normalColor, int selectedColor) {
        if (tabLayout == null) return;
        tabLayout.setBackgroundColor(backgroundColor);
        tabLayout.setTabTextColors(normalColor, selectedColor);
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
    }

    /**
     * 显示内容来源：详情里的 source，没有时用副标题；都没有时隐藏
     */
    public static void ShowSource(Content content, TextView textView) {
        if (textView == null) return;
        String source = null;
        if (content != null) {
            if (!TextUtils.isEmpty(content.getRootJson())) {
                try {
                    // optString yields an empty string when there is no source key, and invalid
                    // JSON is caught, so both cases fall through to the subtitle.
                    source = new JSONObject(content.getRootJson()).optString("source");
                } catch (Exception e) {
                    source = null;
                }
            }
            if (TextUtils.isEmpty(source)) {
                source = content.getSubtitle();
            }
        }
        if (TextUtils.isEmpty(source)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(source);
        }
    }
}
