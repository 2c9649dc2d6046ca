/*
 * Reuses MultipleColunmTabFragment and only supplies parent column id 0, which decides which
 * columns become tabs.
 */
package com.tj.kheze.modules;

import com.tj.kheze.ui.composite.MultipleColunmTabFragment;

/**
 * 区县页：节点下全部区县栏目(父栏目 0)的标签，每个标签是区县栏目的新闻列表。
 */
public class DistrictFragment extends MultipleColunmTabFragment {

    @Override
    protected int getParentColumnId() {
        return 0;
    }
}
