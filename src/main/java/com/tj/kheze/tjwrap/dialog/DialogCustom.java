/*
 * Builds and shows a two-button AlertDialog and reports which button was pressed through a
 * callback interface.
 */
package com.tj.kheze.tjwrap.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Common confirm dialogs.
 */
public class DialogCustom {

    /**
     * Two-button dialog: the left button reports leftButtonClicked, the right one
     * rightButtonClicked; either closes the dialog. An empty title or content is left out.
     */
    public static AlertDialog showDoubleDialog(Context context, String title, String content, String leftText,
                                               String rightText, final CustomDialogDouble listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        // Left maps to the negative button and right to the positive one.
        builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first means the dialog closes even if the listener throws, and a null
                // listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.leftButtonClicked();
                }
            }
        });
        builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.rightButtonClicked();
                }
            }
        });
        // Shown at once and returned so the caller can dismiss it; closing it with the back key
        // calls neither listener method.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Callback for the two buttons; each method runs on the UI thread after the dialog is
     * dismissed.
     */
    public interface CustomDialogDouble {
        void leftButtonClicked();

        void rightButtonClicked();
    }
}
