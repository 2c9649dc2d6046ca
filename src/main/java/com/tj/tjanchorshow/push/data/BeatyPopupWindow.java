/*
 * Shows a seek bar popup under the given TextView as soon as it is built, and reports each level
 * change and the closing through PopupWindowCallBack. Because the popup is already showing when
 * the constructor returns, the caller attaches the callback afterwards with
 * setmPopupWindowCallBack. Until then, changes and the dismissal are dropped by the null checks.
 */
package com.tj.tjanchorshow.push.data;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 美颜级别弹窗：在按钮下方显示一个 0-100 的滑块，拖动时回调级别
 */
public class BeatyPopupWindow extends PopupWindow {

    public interface PopupWindowCallBack {
        void seekBarChangeCallBack(int progress);

        void dismissCallBack();
    }

    private PopupWindowCallBack mPopupWindowCallBack;

    public BeatyPopupWindow(Activity activity, TextView anchorView, int progress) {
        super(activity);
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        // The starting level is set before the listener is attached, so it is not reported back as
        // a change.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPopupWindowCallBack != null) {
                    mPopupWindowCallBack.seekBarChangeCallBack(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setContentView(seekBar);
        // Two thirds of the screen width; for example, a screen 1080 px wide gives a popup 720 px
        // wide.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Outside touch together with focus lets a tap outside close the popup, which runs the
        // dismiss listener below.
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindowCallBack != null) {
                    mPopupWindowCallBack.dismissCallBack();
                }
            }
        });
        showAsDropDown(anchorView);
    }

    public void setmPopupWindowCallBack(PopupWindowCallBack popupWindowCallBack) {
        mPopupWindowCallBack = popupWindowCallBack;
    }
}
