/*
 * Only setContentHome is added. The inherited setContent and setData still load getImgUrl, so a
 * caller picks the image size by which method it calls.
 */
package com.tj.kheze.ui.huodong.viewholder;

import android.content.Context;
import android.view.View;

import com.tj.kheze.bean.Content;

/**
 * 活动（宽屏样式）：大图在上，下面标题、时间，图上角标为状态；与简单样式同样绑定，首页用大图。
 */
public class MyViewHolderNorm extends MyViewHolderMinimal {

    public MyViewHolderNorm(View itemView) {
        super(itemView);
    }

    public void setContentHome(Content content, Context context) {
        bind(content.getTitle(), content.getImgUrlBig(), content.getStartTime(), content.getEndTime());
    }
}
