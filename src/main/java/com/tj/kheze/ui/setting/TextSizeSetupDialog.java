/*
 * Shows a dialog for choosing a text zoom level and marks the currently saved level with a check
 * icon. On construction it inflates its layout, binds views and click handlers through xUtils
 * injection, and reads the saved zoom from ConfigKeep to set the check marks. Each option click
 * saves its zoom, refreshes the marks, dismisses the dialog and then notifies the optional
 * listener with the chosen value. By the time the listener runs, the value is already stored.
 */
package com.tj.kheze.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tj.kheze.R;
import com.tj.tjbase.common.ConfigKeep;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  
 * @ClassName: TextSizeSetupDialog
 * @Description: 字体大小调整弹窗
 */

public class TextSizeSetupDialog extends Dialog {

    /**
     * Zoom values stored through ConfigKeep. DEFAULT and MIDDLE are both 100, so when nothing is
     * saved the middle option is checked, and clicking middle stores the same value as the
     * default.
     */
    public static final int TEXT_ZOOM_SMALL =90;
    public static final int TEXT_ZOOM_DEFAULT =100;
    public static final int TEXT_ZOOM_MIDDLE =100;
    public static final int TEXT_ZOOM_LARGE =110;
    public static final int TEXT_ZOOM_SUPER_LARGE =200;

    /**
     * One check icon per option; when the saved zoom matches one of the four cases, that case's
     * icon is the only one made visible.
     */
    @ViewInject(R.id.checked_small)
    private ImageView checkedSmall;
    @ViewInject(R.id.checked_middle)
    private ImageView checkedMiddle;
    @ViewInject(R.id.checked_large)
    private ImageView checkedLarge;
    @ViewInject(R.id.checked_super_large)
    private ImageView checked_super_large;

    private Activity activity;

    public TextSizeSetupDialog(Context context) {
        // Passes theme 0; the two-argument constructor applies R.style.MyDialogStyle whatever
        // theme it is given.
        this(context,0);
    }

    public TextSizeSetupDialog(Context context, int themeResId) {
        super(context, R.style.MyDialogStyle);


        init();
    }

    protected TextSizeSetupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容区域
        LayoutInflater inflater=getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_text_size_setup,null);
        this.setContentView(contentView);
        //View绑定
        x.view().inject(this,contentView);
        // Runs after injection, so the check icon fields are set before they are used.
        initCheckedState();
    }

    private void initCheckedState() {
        // Falls back to 100 when nothing is saved. A saved value outside the four cases, such as
        // 120, matches no case and leaves the icons as inflated, because the switch has no
        // default.
        int textZoom = ConfigKeep.getTextZoom(TEXT_ZOOM_DEFAULT);
        switch (textZoom){
            case TEXT_ZOOM_SMALL:
                checkedSmall.setVisibility(View.VISIBLE);
                checkedMiddle.setVisibility(View.GONE);
                checkedLarge.setVisibility(View.GONE);
                checked_super_large.setVisibility(View.GONE);
                break;
            // Matches both the default and the middle value, since both equal 100.
            case TEXT_ZOOM_MIDDLE:
                checkedSmall.setVisibility(View.GONE);
                checkedMiddle.setVisibility(View.VISIBLE);
                checkedLarge.setVisibility(View.GONE);
                checked_super_large.setVisibility(View.GONE);
                break;
            case TEXT_ZOOM_LARGE:
                checkedSmall.setVisibility(View.GONE);
                checkedMiddle.setVisibility(View.GONE);
                checkedLarge.setVisibility(View.VISIBLE);
                checked_super_large.setVisibility(View.GONE);
                break;
            case TEXT_ZOOM_SUPER_LARGE:
                checkedSmall.setVisibility(View.GONE);
                checkedMiddle.setVisibility(View.GONE);
                checkedLarge.setVisibility(View.GONE);
                checked_super_large.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Optional listener. It is null until set, and each option handler checks for null before
     * calling it.
     */
    private onTextSizeSetupChangeListener onTextSizeSetupChangeListener;
    public interface onTextSizeSetupChangeListener{
        void onTextSizeSetupChange(int textZoom);
    }

    @Event(R.id.rl_small_text)
    private void onClickSmallText(View view){
        //小号字体
        ConfigKeep.setTextZoom(TEXT_ZOOM_SMALL);
        // Refreshes the icons from the value just saved, so the mark is already correct if the
        // dialog is shown again.
        initCheckedState();
        dismiss();
        // The listener is called after dismiss, with the same constant that was saved.
        if(onTextSizeSetupChangeListener!=null){
            onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_SMALL);
        }
    }
    @Event(R.id.rl_middle_text)
    private void onClickMiddleText(View view){
        //中号字体
        ConfigKeep.setTextZoom(TEXT_ZOOM_MIDDLE);
        initCheckedState();
        dismiss();
        if(onTextSizeSetupChangeListener!=null){
            onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_MIDDLE);
        }
    }
    @Event(R.id.rl_large_text)
    private void onClickLargeText(View view){
        //大号字体
        ConfigKeep.setTextZoom(TEXT_ZOOM_LARGE);
        initCheckedState();
        dismiss();
        if(onTextSizeSetupChangeListener!=null){
            onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_LARGE);
        }
    }
    @Event(R.id.rl_super_text)
    private void onClickSuperLargeText(View view){
        //超大号字体
        ConfigKeep.setTextZoom(TEXT_ZOOM_SUPER_LARGE);
        initCheckedState();
        dismiss();
        if(onTextSizeSetupChangeListener!=null){
            onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_SUPER_LARGE);
        }
    }

    /**
     * Closing saves nothing and does not notify the listener.
     */
    @Event(R.id.iv_setup_close)
    private void onClickClose(View view){
        dismiss();
    }
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTextSizeSetupChangeListener(TextSizeSetupDialog.onTextSizeSetupChangeListener textSizeSetupChangeListener){
        this.onTextSizeSetupChangeListener=textSizeSetupChangeListener;
    }
}
