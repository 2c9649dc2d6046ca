/*
 * Base of the mixed-feed row holders. The owner of the list sets the adapter and the list-video
 * helper pair on each holder through the setters, and binds data by calling setItemData. All three
 * fields stay null until set, so a subclass reading them must allow for null.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.tj.tjbase.rainbow.bean.RainbowBean;

/**
 * 综合栏目(Rainbow)列表项的基类。列表的适配器创建holder后交给它自己、以及列表内播放用的
 * GSYVideoHelper 和它的 builder(视频样式使用)，绑定时调用 setItemData。
 */
public abstract class BaseRainbowViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter that created this holder, kept so a row can reach its list.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Helper for playing video inside the list, shared by the rows that use it.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public BaseRainbowViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定一项数据
     */
    public abstract void setItemData(RainbowBean rainbowBean);

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public GSYVideoHelper getSmallVideoHelper() {
        return smallVideoHelper;
    }

    public GSYVideoHelper.GSYVideoHelperBuilder getGsySmallVideoHelperBuilder() {
        return gsySmallVideoHelperBuilder;
    }

    /**
     * Helper and builder are replaced in one call, so a row gets both from the same list setup.
     */
    public void setSmallVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }
}
