/*
 * Adds each message as a new white, shadowed TextView at the bottom of a vertical LinearLayout and
 * drops the oldest rows once there are more than MAX_COUNT.
 */
package com.tj.tjanchorshow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 直播间消息区：评论和点赞一条一行，新的在下，只留最近几条
 */
public class AnchorShowMsg extends LinearLayout {

    private static final int MAX_COUNT = 6;

    public AnchorShowMsg(Context context) {
        this(context, null);
    }

    public AnchorShowMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMsgData(AnchorCommentBean bean) {
        if (bean == null) {
            return;
        }
        // A null or empty name is shown as 游客.
        String name = TextUtils.isEmpty(bean.getCommentName()) ? "游客" : bean.getCommentName();
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        if (bean.getType() == 2) {
            tv.setText(name + " 点了赞");
        } else {
            tv.setText(name + "：" + bean.getCommentContent());
        }
        addView(tv);
        // Removes rows from the top until six remain; for example, a seventh message drops the
        // first one.
        while (getChildCount() > MAX_COUNT) {
            removeViewAt(0);
        }
    }
}
