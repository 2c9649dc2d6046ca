/*
 * An EditText that drops the extra font padding and, unless the canChangeFront attribute is false,
 * switches its typeface to the shared font from TJBase.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tj.tjbase.R;
import com.tj.tjbase.TJBase;

public class JEditText extends AppCompatEditText {
    private boolean supportChangeFront;

    public JEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public JEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public JEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Instances created in code have no attributes and so always take the shared font; the
        // attribute also defaults to true.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEditText);
            supportChangeFront = a.getBoolean(R.styleable.JEditText_canChangeFront, true);
            a.recycle();
        } else {
            supportChangeFront = true;
        }
        setsupportChangeFront(supportChangeFront);
        setIncludeFontPadding(false);
    }


    /**
     * Passing false leaves the current typeface untouched rather than resetting it to a default.
     */
    private void setsupportChangeFront(boolean supportFront) {
        if (supportFront) {
            setTypeface(TJBase.getInstance().getFontType());
        }
    }
}
