/*
 * Builds the row view holder for a video-feed item from its style code, inflating through the
 * parent's context. Only VIDEO_191 and AUDIO_1110 get their own holders; every other code,
 * including null and empty, gets the 190 holder.
 */
package com.tj.tjbase.rainbow.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tj.tjbase.rainbow.bean.RainbowItemType;
import com.tj.tjbase.rainbow.viewholder.BaseRainbowViewHolder;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder1110;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder190;
import com.tj.tjbase.rainbow.viewholder.RainbowViewHolder191;

/**
 * 视频ViewHolder工厂，根据样式type创建不同的ViewHolder
 */
public class RainbowVideoViewHolderFactory {
    public static BaseRainbowViewHolder getViewHolder(ViewGroup parent, String holderType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Null or empty codes are caught here because typeValueOf would throw on null.
        if (TextUtils.isEmpty(holderType)) {
            return new RainbowViewHolder190(inflater, parent);
        }

        switch (RainbowItemType.typeValueOf(holderType)) {
            case VIDEO_191:
                return new RainbowViewHolder191(inflater, parent);
            case AUDIO_1110:
                return new RainbowViewHolder1110(inflater, parent);
            // Unknown codes arrive as NEWS_150 and land here too; "1_5_2", for example, yields a
            // 190 holder.
            case VIDEO_190:
            default:
                return new RainbowViewHolder190(inflater, parent);
        }
    }
}
