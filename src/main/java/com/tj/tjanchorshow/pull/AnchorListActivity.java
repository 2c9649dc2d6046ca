/*
 * Shows anchor categories as swipeable tabs. initEventAndData wires the toolbar's back button to
 * finish the screen, finds the pager and tab strip, then requests the category list. On a
 * successful parse with a non-null list, the list replaces anchorTabBeans, a new
 * AnchorTabVpAdapter is built over it and set on the ViewPager, and the TabLayout is bound to that
 * pager. A loading dialog covers the request and is closed in onFinished, which xUtils calls after
 * success, error or cancel.
 */
package com.tj.tjanchorshow.pull;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.adapter.AnchorTabVpAdapter;
import com.tj.tjanchorshow.pull.bean.AnchorCategoryList;
import com.tj.tjanchorshow.pull.bean.AnchorCategoryListListBean;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.customview.WrapToolbar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class AnchorListActivity extends JBaseActivity {

    private WrapToolbar wrapToolbar;
    private ViewPager viewPager;
    private TabLayout tlLabel;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<AnchorCategoryListListBean> anchorTabBeans = new ArrayList<>();
    private AnchorTabVpAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_anchor_list;
    }

    @Override
    protected void initEventAndData() {
        wrapToolbar = (WrapToolbar) findViewById(R.id.wrap_tool_bar);
        wrapToolbar.setMainTitle("菏泽主播");
        wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
            @Override
            public void LeftImageclick() {
                AnchorListActivity.this.finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tlLabel = (TabLayout) findViewById(R.id.tl_label);

        //设置ViewPager适配器
        getAnchorTabListData();
    }

    /**
     * 查询主播频道列表
     */
    private void getAnchorTabListData() {
        showDialog("正在加载");
        AnchorApi.getAnchorCategoryList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<AnchorCategoryList> anchorCategoryList = AnchorPaser.getAnchorCategoryList(result);
                // If the response is not successful, or its data or list is null, nothing is
                // changed and no tabs appear.
                if (anchorCategoryList.isSuc()) {
                    if (anchorCategoryList.getData() != null && anchorCategoryList.getData().getList() != null) {
                        // Clearing first means a repeated load replaces the categories instead of
                        // appending duplicates.
                        anchorTabBeans.clear();
                        anchorTabBeans.addAll(anchorCategoryList.getData().getList());
                        adapter = new AnchorTabVpAdapter(getSupportFragmentManager(), anchorTabBeans);
                        viewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Bound after setAdapter so the TabLayout builds one tab per adapter page
                        // from the data just loaded.
                        tlLabel.setupWithViewPager(viewPager);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on every outcome, so the dialog shown before the request is always
                // dismissed, even when onError does nothing.
                dismissDialog();
            }
        });
    }
}
