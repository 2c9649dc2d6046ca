/*
 * Shows an anchor's profile: a header with name, department, avatar and background image, and a
 * pager with an intro tab and a live tab. initEventAndData reads the anchor id, binds the views,
 * applies the status bar styling to the toolbar and then requests the anchor info. On success,
 * handleAnchorInfoByIdData fills the header, stores the intro and the three live lists, and only
 * then builds the pager. Until a response with data arrives, the pager has no adapter and no tabs.
 * An error shows only a toast.
 */
package com.tj.tjanchorshow.pull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.adapter.AnchorShowVpAdapter;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjanchorshow.pull.bean.AnchorHomeNoticeList;
import com.tj.tjanchorshow.pull.bean.AnchorHomeReviewList;
import com.tj.tjanchorshow.pull.bean.AnchorInfoById;
import com.tj.tjanchorshow.pull.fragment.AnchorIntroFragment;
import com.tj.tjanchorshow.pull.fragment.AnchorLiveFragment;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.customview.CollapsingToolBarLayoutView;
import com.tj.tjbase.utils.gilde.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class AnchorShowDetailActivity extends JBaseActivity {

    private CollapsingToolBarLayoutView collapsingToolBarLayoutView;

    private ViewPager vpAnchorDetail;

    private TabLayout tlAnchor;

    private AnchorShowVpAdapter anchorShowVpAdapter;

    private List<CharSequence> mFragmentTitle;

    private List<Fragment> mFragmentSet;

    private Toolbar toolbar;
    //主播id
    private int anchorId;
    //back
    private ImageView ivClose;
    //外 头像地址
    private ImageView ivAnchorPhoto,ivAnchorBg;
    //外 主播名称
    private TextView tvAnchorName;
    //科室
    private TextView tvDes;
    //主播详情
    private AnchorInfoById anchorInfoByIdData;
    //主播简介
    private String introduce;
    //当前直播
    private List<AnchorHomeLiveList> liveList;
    //直播预告
    private List<AnchorHomeNoticeList> noticeList;
    //直播回放
    private List<AnchorHomeReviewList> reviewList;




    public static void newInstance(Context context,int id){
        Intent intent = new Intent(context,AnchorShowDetailActivity.class);
        intent.putExtra("ANCHOR_ID", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_detail;
    }

    @Override
    protected void initEventAndData() {
        anchorId = getIntent().getIntExtra("ANCHOR_ID", 0);
        initView();
        // Because hasStatusBar returns false, ImmersionBar offsets the toolbar below the status
        // bar and uses dark status icons over the header.
        ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true).init();
        loadData();
    }

    /**
     * Must run after introduce and the three lists are set, because the fragments receive those
     * values when they are created. The titles and fragments are added in the same order, so tab 0
     * is the intro and tab 1 is the live lists.
     */
    private void initVpAdapter() {
        anchorShowVpAdapter = new AnchorShowVpAdapter(getSupportFragmentManager());
        mFragmentTitle = new ArrayList<>();
        mFragmentTitle.add("简介");
        mFragmentTitle.add("直播");
        mFragmentSet = new ArrayList<>();
        AnchorIntroFragment anchorIntroFragment = AnchorIntroFragment.newInstance(introduce);
        mFragmentSet.add(anchorIntroFragment);
        AnchorLiveFragment anchorLiveFragment = AnchorLiveFragment.newInstance(liveList,noticeList,reviewList);
        mFragmentSet.add(anchorLiveFragment);
        anchorShowVpAdapter.setmFragmentSet(mFragmentSet);
        anchorShowVpAdapter.setmFragmentTitle(mFragmentTitle);
        vpAnchorDetail.setAdapter(anchorShowVpAdapter);
        // The tab labels come from the adapter's titles, so the titles must be set before this
        // call.
        tlAnchor.setupWithViewPager(vpAnchorDetail);
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    //ui
    private void initView() {
        collapsingToolBarLayoutView = findViewById(R.id.ctblv_anchor_detail);
        vpAnchorDetail = findViewById(R.id.vp_anchor_detail);
        tlAnchor = findViewById(R.id.tl_anchor);
        toolbar = findViewById(R.id.toolbar);
        ivAnchorBg = findViewById(R.id.iv_anchor_bg);
        tvAnchorName = findViewById(R.id.tv_anchor_name);
        tvDes = findViewById(R.id.tv_des);
        ivAnchorPhoto = findViewById(R.id.iv_anchor_photo);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取主播详情
     */
    private void loadData() {
        AnchorApi.getAnchorInfoById(anchorId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseParseBean<AnchorInfoById> anchorInfoByIdBaseParseBean = AnchorPaser.getAnchorInfoById(s);
                // A null parse result is ignored without any toast, which leaves the header empty
                // and the pager unset.
                if (anchorInfoByIdBaseParseBean != null){
                    anchorInfoByIdData = anchorInfoByIdBaseParseBean.getData();
                    handleAnchorInfoByIdData();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(AnchorShowDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理主播详情数据
     */
    private void handleAnchorInfoByIdData() {
        // When the data is null, nothing is shown and initVpAdapter is never called.
        if (anchorInfoByIdData != null){
            String anchorName = anchorInfoByIdData.getAnchorName();
            tvAnchorName.setText(anchorName);
            String department = anchorInfoByIdData.getDepartment();
            tvDes.setText(department);
            String headPictureUrl = anchorInfoByIdData.getHeadPictureUrl();
            GlideUtils.loadImage(ivAnchorPhoto,headPictureUrl);
            String bigPictureUrl = anchorInfoByIdData.getBigPictureUrl();
            GlideUtils.loadImage(ivAnchorBg,bigPictureUrl);
            introduce = anchorInfoByIdData.getIntroduce();
            AnchorShowDetailActivity.this.liveList = anchorInfoByIdData.getLiveList();
            AnchorShowDetailActivity.this.noticeList = anchorInfoByIdData.getNoticeList();
            AnchorShowDetailActivity.this.reviewList = anchorInfoByIdData.getReviewList();
            initVpAdapter();
        }
    }
}
