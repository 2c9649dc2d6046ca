/*
 * Shows toasts through the application context held by TJBase, so any caller can use it without an
 * Activity. Two helpers show plain text, and one inflates a custom layout with a message and a
 * points count.
 */
package com.tj.tjbase.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tj.tjbase.R;
import com.tj.tjbase.TJBase;

public class ToastUtils {

    public static void showToast(String msg){
        Toast.makeText(TJBase.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg){
        Toast.makeText(TJBase.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }
    public static void showToastCustom(String msg,int add){

        // A zero count shows nothing, while negative counts are still displayed.
        if(add==0){
            return;
        }


        Toast toast = new Toast(TJBase.getInstance().getContext());
        View rootView = View.inflate(TJBase.getInstance().getContext(), R.layout.tjbase_custom_toast_show, null);
        TextView toastMessage = (TextView) rootView.findViewById(R.id.toast_message);
        TextView tv_points = (TextView) rootView.findViewById(R.id.tv_points);
        toastMessage.setText(msg);
        // The count is turned into a string first, because setText(int) would read it as a string
        // resource id.
        tv_points.setText(add+"");

        toast.setView(rootView);
        // This centres the toast vertically, stretches it across the full width and moves it 70
        // pixels down.
        toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL, 0, 70);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
