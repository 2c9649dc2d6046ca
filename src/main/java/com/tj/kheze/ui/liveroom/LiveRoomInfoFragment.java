/*
 * Shows a live room's introduction: newInstance stores the text and style in the arguments, and
 * onViewCreated reads them back to fill one TextView.
 */
package com.tj.kheze.ui.liveroom;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 直播间简介页签：直播间的介绍（可含简单的 HTML）。
 */
@ContentView(R.layout.fragment_live_room_info)
public class LiveRoomInfoFragment extends BaseFragment {

    private static final String ARG_INTRODUCTION = "introduction";
    private static final String ARG_STYLE = "styleType";

    @ViewInject(R.id.tv_live_room_intro)
    private TextView tvIntro;

    public static LiveRoomInfoFragment newInstance(String introduction, int styleType) {
        LiveRoomInfoFragment fragment = new LiveRoomInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INTRODUCTION, introduction);
        args.putInt(ARG_STYLE, styleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String introduction = args == null ? null : args.getString(ARG_INTRODUCTION);
        // Missing arguments fall back to style 1; style 2 gives a black background and white text.
        int styleType = args == null ? 1 : args.getInt(ARG_STYLE, 1);
        if (styleType == 2) {
            view.setBackgroundColor(getResources().getColor(R.color.live_black));
            tvIntro.setTextColor(Color.WHITE);
        }
        // Null or empty text shows a placeholder; otherwise the text is parsed as HTML in compact
        // mode, so tags render as formatting rather than as literal text.
        if (TextUtils.isEmpty(introduction)) {
            tvIntro.setText("暂无简介");
        } else {
            tvIntro.setText(Html.fromHtml(introduction, Html.FROM_HTML_MODE_COMPACT));
        }
    }
}
