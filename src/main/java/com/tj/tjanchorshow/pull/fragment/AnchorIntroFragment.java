/*
 * Shows one anchor's introduction: newInstance stores the text in the fragment arguments, and
 * initEventAndData puts it into the text view, so the text survives the fragment being recreated.
 */
package com.tj.tjanchorshow.pull.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.tj.tjanchorshow.R;
import com.tj.tjbase.base.JBaseFragment;

/**
 * 主播简介
 */
public class AnchorIntroFragment extends JBaseFragment {

    private static final String KEY_INTRODUCE = "introduce";

    public static AnchorIntroFragment newInstance(String introduce) {
        AnchorIntroFragment fragment = new AnchorIntroFragment();
        Bundle args = new Bundle();
        args.putString(KEY_INTRODUCE, introduce);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_fragment_intro;
    }

    @Override
    protected void initEventAndData() {
        TextView tvIntroduce = findViewById(R.id.tv_introduce);
        // With no arguments the view gets an empty string instead of failing on a null bundle.
        tvIntroduce.setText(getArguments() == null ? "" : getArguments().getString(KEY_INTRODUCE));
    }
}
