/*
 * Three-cell video poster row. All its binding comes from the inherited three-argument setData.
 */
package com.tj.kheze.ui.viewholder;

import android.view.View;

/**
 * 视频三图行(竖版海报)：三格，每格海报和标题，绑定同三格行。
 */
public class HomeVideoThreeMovieItemViewHolder extends ThreeItemViewHolder {

    public HomeVideoThreeMovieItemViewHolder(View itemView) {
        super(itemView);
    }
}
