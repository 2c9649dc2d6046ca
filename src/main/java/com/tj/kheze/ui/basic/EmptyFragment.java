package com.tj.kheze.ui.basic;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.em_layout)
public class EmptyFragment extends BaseFragment {
}
