/*
 * Lets the broadcaster pick a streaming quality from four fixed presets. The caller passes the
 * title of the current preset, and the matching row starts checked. Tapping a row moves the check
 * there, returns that Resolution as the result and closes the screen. The back image closes it
 * with no result set.
 */
package com.tj.tjanchorshow.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.push.adapter.ResolutionAdapter;
import com.tj.tjanchorshow.push.bean.Resolution;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.customview.WrapToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择直播清晰度：当前清晰度由 "live_quality" 传入，选中后以 "quality" 返回 Resolution
 */
public class LiveQualityActivity extends JBaseActivity {

    private final List<Resolution> mList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_live_quality;
    }

    @Override
    protected void initEventAndData() {
        WrapToolbar wrapToolbar = findViewById(R.id.wrapToolbar);
        wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
            @Override
            public void LeftImageclick() {
                finish();
            }
        });
        // The preset is matched by title, so a missing or unknown value leaves every row
        // unchecked.
        String current = getIntent().getStringExtra("live_quality");
        // Arguments follow resolution(): id, title, two screen sizes, frame rate and density, e.g.
        // 1280 and 720 at 25 fps with density 800.
        mList.add(resolution(1, "超清", 2560, 1440, 30, 2500));
        mList.add(resolution(2, "高清", 1920, 1080, 30, 1200));
        mList.add(resolution(3, "标清", 1280, 720, 25, 800));
        mList.add(resolution(4, "流畅", 960, 540, 20, 500));
        for (Resolution r : mList) {
            r.setCheck(r.getTitle().equals(current));
        }
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        final ResolutionAdapter adapter = new ResolutionAdapter(mContext, mList);
        adapter.setmOnItemClickListener(new ResolutionAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                for (int i = 0; i < mList.size(); i++) {
                    // Only the tapped row stays checked, so the returned Resolution is the checked
                    // one.
                    mList.get(i).setCheck(i == position);
                }
                adapter.setSelectPosition(position);
                Intent data = new Intent();
                // The caller reads the chosen Resolution back under "quality" once this activity
                // finishes with RESULT_OK.
                data.putExtra("quality", mList.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        rvList.setAdapter(adapter);
    }

    /**
     * The first size goes to screenH and the second to screenW, so for the first preset 2560 is
     * stored as the height and 1440 as the width.
     */
    private Resolution resolution(int id, String title, int h, int w, int fps, int density) {
        Resolution r = new Resolution();
        r.setId(id);
        r.setTitle(title);
        r.setScreenH(h);
        r.setScreenW(w);
        r.setFps(fps);
        r.setDensity(density);
        return r;
    }
}
