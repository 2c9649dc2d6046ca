/*
 * Serves a fixed list of ready-made views as ViewPager pages. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key. isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.tj.kheze.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MultiplePagerAdapter extends PagerAdapter {

    private List<View> mList;

    public MultiplePagerAdapter(Context context, List<View> list) {
        super();
        this.mList = list;
    }


    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, which must not be null.
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
