// Stand-in for the contrarywind wheel view library (not served by the registry): a scroll wheel of text
// items; the item in the middle band is the selected one, drawn in the centre colour between divider
// lines, the others in the outer colour. Dragging turns the wheel and it settles on an item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private String label = "";
    private int selected;
    private float scrollOffset;
    private float lastY;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        if (selected >= this.items.size()) {
            selected = Math.max(0, this.items.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item + label));
        }
        int width = resolveSize((int) (widest + textSize * 2), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Items are drawn flat and evenly spaced here, one every itemHeight. The library draws
        // them on a curved drum, so they are squeezed towards the top and bottom.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h + scrollOffset;
            boolean center = Math.abs(y - centerY) < h / 2;
            paint.setColor(center ? textColorCenter : textColorOut);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(items.get(index) + (center ? label : ""), cx, y + baseline, paint);
        }
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.STROKE);
        float top = centerY - h / 2;
        float bottom = centerY + h / 2;
        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(cx, centerY, h / 2, paint);
        } else {
            float half = dividerType == DividerType.WRAP && !items.isEmpty()
                    ? paint.measureText(items.get(selected) + label) / 2 + textSize / 2 : cx;
            canvas.drawLine(cx - half, top, cx + half, top, paint);
            canvas.drawLine(cx - half, bottom, cx + half, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                while (scrollOffset > h / 2 && selected > 0) {
                    selected--;
                    scrollOffset -= h;
                }
                while (scrollOffset < -h / 2 && selected < items.size() - 1) {
                    selected++;
                    scrollOffset += h;
                }
                invalidate();
                return true;
            // Each release snaps straight back onto the current item and reports it right away,
            // even after a tap with no movement. The library's wheel instead flings with inertia
            // and scrolls smoothly onto an item before it reports the selection.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
