/*
 * Base for DialogFragments configured by chained setters before show(). show hands the fragment to
 * the stored FragmentManager; onCreateView inflates layoutRes, onViewCreated passes a ViewHolder
 * to the subclass's convertView, and onStart applies gravity, size ratios, animation,
 * outside-touch cancelling and the optional keyboard. The settings are read in onStart, so changes
 * made after show apply the next time onStart runs. The showing flag, set in show and cleared in
 * onDismiss, keeps a second show from adding the fragment twice.
 */
package com.tj.tjbase.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 对话框基类：用链式的 set 方法配置布局、位置、宽高比例、动画，再 show() 显示。
 * 视图创建后交给 convertView 绑定。
 *
 * @param <T> 子类自身，set 方法返回它以便继续链式调用
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends DialogFragment {

    private static final String TAG = "JDialog";

    /**
     * Only set through setFragmentManager; while it is null, show returns without displaying
     * anything.
     */
    private FragmentManager fragmentManager;
    @LayoutRes
    private int layoutRes;
    private int gravity = Gravity.CENTER;
    /**
     * Fraction of the screen, for example 0.8; zero or a negative value leaves that dimension at
     * WRAP_CONTENT.
     */
    private float widthScale;
    private float heightScale;
    @StyleRes
    private int animStyle;
    /**
     * Used twice: setCancelableAll passes it to setCancelable for the back key, and onStart
     * applies it to outside touches.
     */
    private boolean cancelableAll = true;
    private int needKeyboardEditTextId;
    /**
     * Set before the show call, so a second show made before the transaction runs and isAdded
     * turns true is still ignored.
     */
    private boolean showing;

    /**
     * 视图创建后绑定控件
     */
    protected abstract void convertView(ViewHolder holder, BaseDialog<?> dialog);

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast that holds when the subclass names itself as T, as JDialog does with
        // BaseDialog<JDialog>.
        return (T) this;
    }

    protected void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public T setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return self();
    }

    /**
     * 对话框在窗口中的位置，如 Gravity.BOTTOM
     */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    /**
     * 宽度占屏幕宽度的比例，0 为按内容
     */
    public T setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    /**
     * 高度占屏幕高度的比例，0 为按内容
     */
    public T setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        return self();
    }

    /**
     * 窗口进出动画的样式
     */
    public T setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return self();
    }

    /**
     * 是否可以点返回键、点对话框外部关闭
     */
    public T setCancelableAll(boolean cancelableAll) {
        this.cancelableAll = cancelableAll;
        setCancelable(cancelableAll);
        return self();
    }

    /**
     * 显示时让这个输入框获得焦点并弹出软键盘
     */
    public T setNeedKeyboardEditTextId(int editTextId) {
        this.needKeyboardEditTextId = editTextId;
        return self();
    }

    /**
     * 显示对话框；已在显示时不重复显示
     */
    public T show() {
        // Any one of three conditions skips display: a show already pending, the fragment already
        // added, or no FragmentManager.
        if (showing || isAdded() || fragmentManager == null) {
            return self();
        }
        showing = true;
        show(fragmentManager, TAG);
        return self();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutRes must be set before showing; with the default 0 the inflate call throws because
        // no resource has that id.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        convertView(ViewHolder.create(view), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(cancelableAll);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Clears the window's own background so only the inflated layout's background is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Example: widthScale 0.8 on a 1080 pixel wide screen gives (int) 864.0 = 864 pixels;
        // heightScale 0 leaves height at WRAP_CONTENT.
        params.width = widthScale > 0 ? (int) (metrics.widthPixels * widthScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = heightScale > 0 ? (int) (metrics.heightPixels * heightScale) : WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        window.setAttributes(params);

        // Runs only when an id was given and the view exists; an id not found in the layout is
        // ignored without error.
        if (needKeyboardEditTextId != 0 && getView() != null) {
            final View editText = getView().findViewById(needKeyboardEditTextId);
            if (editText != null) {
                // ALWAYS_VISIBLE asks for the keyboard when the window shows, and ADJUST_RESIZE
                // shrinks the window so the input stays above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                editText.requestFocus();
                // Posting runs showSoftInput on a later pass of the main loop, after the focus
                // request and the window attributes above have been applied.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the same instance be shown again after it is dismissed.
        showing = false;
    }
}
