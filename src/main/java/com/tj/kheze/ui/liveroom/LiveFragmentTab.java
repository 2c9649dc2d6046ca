package com.tj.kheze.ui.liveroom;

import com.tj.kheze.modules.LiveFragment;

/**
 * 视听里的“直播”页签：与直播栏目同一个直播间列表（LiveFragment）。
 */
public class LiveFragmentTab extends LiveFragment {
}
