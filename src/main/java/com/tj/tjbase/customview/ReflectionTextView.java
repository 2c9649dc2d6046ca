/*
 * A TextView that draws a faded, upside-down copy of its own rendering below the text. Measurement
 * enlarges the height to make room for the copy. Drawing grabs the view's drawing cache, flips a
 * slice of it, paints it semi-transparent and then fades it with a gradient mask. A text change
 * rebuilds the cache and redraws.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * des:实现了返回倒影的文字
 */
public class ReflectionTextView extends AppCompatTextView {

    private Paint mPaint;
    private Matrix mMatrix;

    public ReflectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        mMatrix.preScale(1, -1); // 矩阵 实现了控件的上下反转
        // A software layer gives the view its own bitmap, so the DST_IN mask in onDraw fades only
        // this view's pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * 控件手动测量
     *
     * @param widthMeasureSpec  global param1 of onMeasure
     * @param heightMeasureSpec global param2 of onMeasure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: a natural height of 60 px becomes (int) 100.2 = 100.
        int height = (int) (getMeasuredHeight() * 1.67);
        setMeasuredDimension(width, height);
    }

    /**
     * @param canvas global param of onDraw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mNewMeasureHeight = getMeasuredHeight();
        int mNewMeasureWidth = getMeasuredWidth();

        // 获取单位控价的缓存bitmap完整形态
        setDrawingCacheEnabled(true);
        Bitmap originalImage = getDrawingCache();
        // 初始化缓存位图
        int y = mNewMeasureHeight / 5;

        /*这里存在两个的问题
         * 1.x+width不能大于originalImage的宽度，否则会报错
         * 2.其次是有可能originalImage的宽度小于measureWidth(控件的宽度)
         * 出现以上问题,所以使bitmap宽度为 measureWidth  与  originalImage.getWidth()  中的最小值*/
        int min = Math.min(mNewMeasureWidth, originalImage.getWidth());
        // With height 100 the slice starts at y = 20 and is 50 rows tall; its end, 0.7 of the
        // height, stays inside the cached bitmap.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, y,
                min, mNewMeasureHeight / 2, mMatrix, false);

        Paint paint = new Paint();
        // Alpha 100 out of 255 draws the reflection at roughly 40% opacity.
        paint.setAlpha(100);
        // 绘制倒影位图
        canvas.drawBitmap(reflectionImage, 0, mNewMeasureHeight / 3f, paint);
        // 为了方便叠加上颜色的绘制矩形
        if (mPaint == null) {
            mPaint = new Paint();
            // 绘制叠加大颜色蒙层
            LinearGradient shader = new LinearGradient(0, mNewMeasureHeight / 2,
                    0, mNewMeasureHeight, 0x7fffffff, 0x0fffffff, Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            // DST_IN keeps what is already drawn, scaled by the gradient's alpha, so the lower
            // half fades from about half opacity to nearly transparent.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawRect(0, mNewMeasureHeight / 2f, mNewMeasureWidth, mNewMeasureHeight, mPaint);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        buildDrawingCache();
        postInvalidate();
        destroyDrawingCache();
    }
}
