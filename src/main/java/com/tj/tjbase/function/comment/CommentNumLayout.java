/*
 * A comment-count badge built from an icon and a number. The two-argument constructor inflates the
 * layout, forwards icon clicks to an optional CommentNumListener, and applies the XML count and
 * icon. setCommentNum later updates the number. Both paths hide the number when it is zero or
 * negative, using INVISIBLE so the badge keeps its layout space.
 */
package com.tj.tjbase.function.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tj.tjbase.R;

public class CommentNumLayout extends ConstraintLayout {
    private TextView tvCommentNum;
    private ImageView ivCommentNumBg;
    private CommentNumListener mCommentNumListener;
    private int mCommentNum;

    public CommentNumLayout(Context context) {
        // Inflates nothing, so tvCommentNum stays null; setCommentNum then only records the
        // number, and no click handler exists.
        super(context);
    }

    public CommentNumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.tjbase_layout_comment_num, this, true);
        tvCommentNum = view.findViewById(R.id.tv_comment_number);
        ivCommentNumBg = view.findViewById(R.id.iv_comment_num_bg);

        ivCommentNumBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the icon does nothing.
                if (mCommentNumListener != null) {
                    mCommentNumListener.onClickCommentNumListener();
                }
            }
        });

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentNumLayout);
        if (typedArray == null) {
            return;
        }

        //评论数设置
        int comment_num = typedArray.getInteger(R.styleable.CommentNumLayout_comment_num, 0);
        //背景设置
        int comment_num_bg = typedArray.getResourceId(R.styleable.CommentNumLayout_comment_num_bg, R.mipmap.tjbase_icon_comment);
        // Both values are read before recycling, so the array is released before the views are
        // touched.
        typedArray.recycle();

        // Example: comment_num 0, or a missing attribute, hides the text view but still writes "0"
        // into it; 5 shows "5".
        if (comment_num <= 0) {
            tvCommentNum.setVisibility(INVISIBLE);
        } else {
            tvCommentNum.setVisibility(VISIBLE);
        }

        tvCommentNum.setText(comment_num + "");
        ivCommentNumBg.setBackgroundResource(comment_num_bg);


    }

    public void setCommentNum(int number) {
        mCommentNum = number;
        // Guards against the one-argument constructor, where the text view was never looked up.
        if (tvCommentNum != null) {
            if (mCommentNum <= 0) {
                tvCommentNum.setVisibility(INVISIBLE);
            } else {
                tvCommentNum.setVisibility(VISIBLE);
            }
            tvCommentNum.setText(mCommentNum + "");
        }
    }


    /**
     * 设置监听
     *
     * @param l
     */
    public void setCommentNumListener(CommentNumListener l) {
        // Replaces any earlier listener; passing null stops click callbacks.
        mCommentNumListener = l;
    }
}
