/*
 * Draws one dot per ViewPager page, the current one in the primary colour, and nothing for one
 * page or fewer. setViewPager records the pager and the current page and listens for page changes
 * to redraw. The page count is read from the adapter on each measure and draw. setContext, called
 * by the constructor, sets dot sizes in density pixels and the two paints.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页的点为主题色，一页时不显示。
 */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    private int current;
    private float radius;
    private float spacing;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public void setContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3, the radius is 9 px and the spacing between dot centres is 24 px.
        radius = 3 * density;
        spacing = 8 * density;
        normalPaint.setColor(Color.parseColor("#CCCCCC"));
        selectedPaint.setColor(context.getResources().getColor(com.tj.kheze.R.color.colorPrimary));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width allows twice the spacing per page, so 5 pages at a spacing of 24 px ask for 240
        // px; height is four radii.
        int width = (int) (count() * spacing * 2);
        int height = (int) (radius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count <= 1) return;
        float total = (count - 1) * spacing;
        // Centres the row: with 5 pages at a spacing of 24 the centres span 96 px, so in a 240 px
        // view the first dot is at x 72.
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, i == current ? selectedPaint : normalPaint);
        }
    }
}
