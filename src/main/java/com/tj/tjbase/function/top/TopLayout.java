/*
 * Compound like button that inflates tjbase_layout_top into itself, shows a selectable image and a
 * label, and on click hands the bound Top to TopHandler.handleTop. When the server accepts the
 * like, the click callback raises the Top's count by one, keeps it in totalCount and redraws
 * through initTopStatus. initTopStatus selects the image when TopHandler.exist reports the Top as
 * stored, and shows the count or, at zero, the label text. Clicks do nothing until setTopData has
 * bound a Top.
 */
package com.tj.tjbase.function.top;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tj.tjbase.R;
import com.tj.tjbase.bean.Top;

/**
 * Description: 点赞组件
 */
public class TopLayout extends ConstraintLayout {

    private ImageView ivTop;//点赞按钮
    private TextView tvTopText;//点赞文字
    private Top top;//点赞实体bean
    private String topText;
    /**
     * Stays 0 until a like succeeds in this view; setTopData does not fill it.
     */
    private int totalCount;// 点赞成功后的点赞总数

    public TopLayout(Context context) {
        this(context, null);
    }

    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.tjbase_layout_top, this, true);
        initView(view);
        // The one-argument constructor passes null attrs, so topText stays null and the layout's
        // own background is kept; initTopStatus falls back to "赞" in that case.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayout);
        String text = typedArray.getString(R.styleable.TopLayout_top_text);
        if (TextUtils.isEmpty(text)) {
            topText = "赞";
        } else {
            topText = text;
        }
        setTopText(topText);

        // Falls back to tjbase_selector_top when no top_bg is given; setTopBg toggles the selected
        // state this drawable is drawn with.
        int res = typedArray.getResourceId(R.styleable.TopLayout_top_bg,
                R.drawable.tjbase_selector_top);
        ivTop.setBackgroundResource(res);
        typedArray.recycle();
    }

    private void initView(View view) {
        ivTop = view.findViewById(R.id.iv_top);
        tvTopText = view.findViewById(R.id.iv_top_text);
        ivTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top != null) {
                    try {
                        TopHandler.handleTop(top, new TopCallbackInterface() {
                            @Override
                            public void onComplete(boolean isTop) {
                                if (isTop) {
                                    // Counts locally instead of asking the server again: a Top
                                    // with count 5 becomes 6, and initTopStatus then shows "6"
                                    // with the image selected.
                                    totalCount = top.getTopCount() + 1;
                                    top.setTopCount(totalCount);
                                    initTopStatus();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void initTopStatus() {
        try {
            if (top != null) {
                //是否已经点赞
                setTopBg(TopHandler.exist(top));
                int count = top.getTopCount();
                // Zero likes show the label text rather than "0".
                if (count == 0) {
                    setTopText(topText == null ? "赞" : topText);
                } else {
                    setTopText(String.valueOf(count));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setTopBg(boolean isTop) {
        if (ivTop != null) {
            ivTop.setSelected(isTop);
        }
    }

    public int getTotalCount(){
        return totalCount;
    }

    /**
     * A null Top is ignored and the previously bound Top stays in place.
     */
    public void setTopData(Top top) {
        if (top == null) return;
        this.top = top;
        initTopStatus();
    }

    public void setTopText(String topText) {
        if (tvTopText != null) {
            tvTopText.setText(topText);
        }
    }
}
