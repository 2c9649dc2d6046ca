/*
 * Shows a bottom dialog with three text-size choices and saves the choice through ConfigKeep.
 * openTextSizeSetupDialog builds a JDialog whose view callback reads the saved zoom, marks the
 * matching check icon and wires three buttons. Each button stores its zoom, updates the checks,
 * dismisses the dialog and then notifies the listener with the zoom percentage. The check
 * ImageViews and textZoom are instance fields shared by that callback and its click handlers, and
 * they are overwritten each time the dialog view is built. initTextSizeText turns the saved zoom
 * into a one-character label.
 */
package com.tj.tjbase.function.handler;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.tj.tjbase.R;
import com.tj.tjbase.common.ConfigKeep;
import com.tj.tjbase.customview.dialog.BaseDialog;
import com.tj.tjbase.customview.dialog.JDialog;
import com.tj.tjbase.customview.dialog.ViewHandlerListener;
import com.tj.tjbase.customview.dialog.ViewHolder;

public class TextSizeSetupHandler {
    /**
     * Zoom values are percentages: 90, 100 and 110. The middle value, 100, is the default whenever
     * ConfigKeep returns no saved value.
     */
    public static final int TEXT_ZOOM_SMALL = 90;
    public static final int TEXT_ZOOM_MIDDLE = 100;
    public static final int TEXT_ZOOM_LARGE = 110;
    public static final int TEXT_ZOOM_DEFAULT = TEXT_ZOOM_MIDDLE;

    private Context context;
    private FragmentManager fragmentManager;


    /**
     * These are assigned only inside the dialog callback, so they are null until the dialog view
     * has been built.
     */
    ImageView checkedSmall, checkedMiddle, checkedLarge;
    private int textZoom;

    public interface onTextSizeSetupChangeListener {
        void onTextSizeSetupChange(int textZoom);
    }

    /**
     * May be null, so every button checks it before calling.
     */
    private onTextSizeSetupChangeListener onTextSizeSetupChangeListener;

    public TextSizeSetupHandler(Context context, FragmentManager fragmentManager, onTextSizeSetupChangeListener onTextSizeSetupChangeListener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.onTextSizeSetupChangeListener = onTextSizeSetupChangeListener;
    }

    public void setOnTextSizeSetupChangeListener(TextSizeSetupHandler.onTextSizeSetupChangeListener onTextSizeSetupChangeListener) {
        this.onTextSizeSetupChangeListener = onTextSizeSetupChangeListener;
    }

    public void openTextSizeSetupDialog() {
        // Without a fragment manager no dialog is shown and no error is raised.
        if (fragmentManager == null) {
            return;
        }

        // The dialog is built from tjbase_dialog_text_size_setup and anchored at the bottom with
        // Gravity.BOTTOM.
        JDialog.Companion.init(fragmentManager)
                .setLayoutRes(R.layout.tjbase_dialog_text_size_setup)
                .setGravity(Gravity.BOTTOM)
                .setCancelableAll(false)
                .setViewHandlerListener_2(new ViewHandlerListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog<?> dialog) {
                        checkedSmall = (ImageView) holder.getView(R.id.checked_small);
                        checkedMiddle = (ImageView) holder.getView(R.id.checked_middle);
                        checkedLarge = (ImageView) holder.getView(R.id.checked_large);
                        // The saved zoom is re-read each time the view is converted, so the checks
                        // show the last persisted choice. initCheckedState then writes that same
                        // value back.
                        textZoom = ConfigKeep.getTextZoom(TextSizeSetupHandler.TEXT_ZOOM_DEFAULT);
                        initCheckedState();

                        holder.getView(R.id.btn_small_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: tapping the small button sets textZoom to 90, saves 90,
                                // shows only checkedSmall, closes the dialog and reports 90 to the
                                // listener.
                                textZoom = TextSizeSetupHandler.TEXT_ZOOM_SMALL;
                                initCheckedState();
                                // Dismissal is requested before the listener runs, so the new zoom
                                // is already saved when the callback fires.
                                dialog.dismiss();
                                if (onTextSizeSetupChangeListener != null) {
                                    onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_SMALL);
                                }
                            }
                        });
                        holder.getView(R.id.btn_middle_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                textZoom = TextSizeSetupHandler.TEXT_ZOOM_MIDDLE;
                                initCheckedState();
                                dialog.dismiss();
                                if (onTextSizeSetupChangeListener != null) {
                                    onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_MIDDLE);
                                }
                            }
                        });
                        holder.getView(R.id.btn_large_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                textZoom = TextSizeSetupHandler.TEXT_ZOOM_LARGE;
                                initCheckedState();
                                dialog.dismiss();
                                if (onTextSizeSetupChangeListener != null) {
                                    onTextSizeSetupChangeListener.onTextSizeSetupChange(TEXT_ZOOM_LARGE);
                                }
                            }
                        });
                    }

                    // Saves textZoom before updating the icons, so every call, including the first
                    // one when the dialog opens, writes to ConfigKeep. Exactly one icon is VISIBLE
                    // for 90, 100 or 110, and all three are GONE for any other saved value.
                    public void initCheckedState() {
                        ConfigKeep.setTextZoom(textZoom);
                        if (checkedSmall != null) {
                            checkedSmall.setVisibility(textZoom == TextSizeSetupHandler.TEXT_ZOOM_SMALL ? View.VISIBLE : View.GONE);
                        }
                        if (checkedMiddle != null) {
                            checkedMiddle.setVisibility(textZoom == TextSizeSetupHandler.TEXT_ZOOM_MIDDLE ? View.VISIBLE : View.GONE);
                        }
                        if (checkedLarge != null) {
                            checkedLarge.setVisibility(textZoom == TextSizeSetupHandler.TEXT_ZOOM_LARGE ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * 110 maps to "大" and 90 to "小". Every other value, including 100 and unexpected ones, falls
     * to the default branch and gives "中".
     */
    public static String initTextSizeText() {
        int textZoom = ConfigKeep.getTextZoom(TextSizeSetupHandler.TEXT_ZOOM_DEFAULT);
        switch (textZoom) {
            case TEXT_ZOOM_LARGE:
                return "大";
            case TEXT_ZOOM_SMALL:
                return "小";
            default:
                return "中";
        }
    }
}
