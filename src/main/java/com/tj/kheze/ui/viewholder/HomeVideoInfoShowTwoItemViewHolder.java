/*
 * Adds watch counts to the two-cell video row. Title, image and click binding run first through
 * the parent's two-cell setData, and then each cell's count view is looked up by id and filled
 * from its own Content.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;

/**
 * 视频看点行：两格，每格封面、标题和观看次数。
 */
public class HomeVideoInfoShowTwoItemViewHolder extends HomeVideoSimpleItemViewHolder {

    /**
     * Count view ids, indexed the same way as the contents array below: index 0 belongs to the
     * first cell and index 1 to the second.
     */
    private static final int[] COUNT_IDS = {R.id.tv_play_count1, R.id.tv_play_count2};

    public HomeVideoInfoShowTwoItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Content content1, Content content2, Context context) {
        super.setData(content1, content2, context);
        Content[] contents = {content1, content2};
        // A cell is skipped when its count view is not in the layout or its content is null, so an
        // empty cell's count view keeps its old state.
        for (int i = 0; i < 2; i++) {
            TextView count = itemView.findViewById(COUNT_IDS[i]);
            if (count != null && contents[i] != null) {
                // The text is written even when the view is hidden, so switching visibility alone
                // never shows a stale count.
                count.setVisibility(contents[i].isShowViewLook() ? View.VISIBLE : View.GONE);
                count.setText(contents[i].getPlayCountLook() + "次观看");
            }
        }
    }
}
