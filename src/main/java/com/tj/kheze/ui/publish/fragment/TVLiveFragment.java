/*
 * Shows the layout bound through the xUtils ContentView annotation; onViewCreated only passes
 * through to the base fragment and adds nothing.
 */
package com.tj.kheze.ui.publish.fragment;

import android.os.Bundle;
import android.view.View;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_tv_live)
public class TVLiveFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
