/*
 * Lays out up to nine image thumbnails and opens a full-screen image on tap. setUrlList fills the
 * url lists, rebuilds one ImageView per url and requests layout. onMeasure and onLayout then place
 * the children according to the child count, both using columns(). Each thumbnail's click calls
 * showBig with its index.
 */
package com.tj.kheze.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tj.kheze.R;
import com.tj.kheze.bean.PicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格：最多 9 张。1 张时宽为三分之二、4:3；4 张时两列；其余三列方格。
 * 点一张图在全屏对话框里看对应的大图（bigUrlList，缺少时用小图），点大图关闭。
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private final List<String> urlList = new ArrayList<>();
    private final List<String> bigUrlList = new ArrayList<>();
    /**
     * Spacing between cells, 4dp in pixels: 12px at density 3.
     */
    private final int gap;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param urlList    the pictures to show
     * @param bigUrlList the pictures opened on a tap, by the same index
     * @param picList    the pictures as beans; their picUrl is shown when urlList is empty
     */
    public void setUrlList(List<String> urlList, List<String> bigUrlList, List<PicBean> picList) {
        this.urlList.clear();
        this.bigUrlList.clear();
        if (urlList != null && !urlList.isEmpty()) {
            // Urls beyond nine are dropped; picList is read only when urlList is null or empty.
            this.urlList.addAll(urlList.subList(0, Math.min(MAX_COUNT, urlList.size())));
        } else if (picList != null) {
            for (int i = 0; i < picList.size() && i < MAX_COUNT; i++) {
                this.urlList.add(picList.get(i).getPicUrl());
            }
        }
        if (bigUrlList != null) {
            // Not trimmed to nine; only the entries whose index matches a shown thumbnail are ever
            // read.
            this.bigUrlList.addAll(bigUrlList);
        }
        // Each call discards the previous thumbnails, so calling it again replaces the grid rather
        // than adding to it.
        removeAllViews();
        for (int i = 0; i < this.urlList.size(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int index = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(this.urlList.get(i))
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.common_default_bg).error(R.mipmap.common_default_bg))
                    .into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBig(index);
                }
            });
            addView(iv);
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        // One child gives 1 column, four give 2 (a 2x2 block), and any other count gives 3.
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int inner = width - getPaddingLeft() - getPaddingRight();
        int cellW;
        int cellH;
        if (n == 1) {
            // With an inner width of 900px a single picture is 600x450.
            cellW = inner * 2 / 3;
            cellH = cellW * 3 / 4;
        } else {
            // Cells keep the size of a three-column grid, also with two columns.
            cellW = (inner - 2 * gap) / 3;
            cellH = cellW;
        }
        // Ceiling division: 5 pictures in 3 columns give (5 + 2) / 3 = 2 rows, and 4 pictures in 2
        // columns give 2.
        int rows = (n + columns() - 1) / columns();
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
        // With inner 900px and gap 12px the cells are (900 - 24) / 3 = 292px, so two rows need 2 x
        // 292 + 12 = 596px plus padding.
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cellH + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index 4 of five sits at column 1, row 1. With two columns the 2x2 block fills only
            // the left two thirds of the width.
            int left = getPaddingLeft() + (i % cols) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / cols) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void showBig(int index) {
        // Falls back to the thumbnail's own url when bigUrlList has no entry at this index.
        String url = index < bigUrlList.size() ? bigUrlList.get(index) : urlList.get(index);
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setBackground(new ColorDrawable(Color.BLACK));
        Glide.with(getContext()).load(url).into(iv);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(iv);
        dialog.show();
    }
}
