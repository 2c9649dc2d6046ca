// Stand-in for the Android-PickerView library (not served by the registry): a bottom dialog with a
// cancel and a confirm button over the wheels the options ask for (year ... second), starting at the
// current time; confirm hands the chosen time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private final PickerOptions mPickerOptions;
    private final WheelView[] wheels = new WheelView[6];
    private Dialog dialog;

    public TimePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
    }

    public void show() {
        if (dialog == null) {
            dialog = buildDialog(mPickerOptions.context);
        }
        // In this stub every show() resets the wheels to the current time. The library starts at
        // the date given to the builder's setDate when one is set, and at the current time
        // otherwise.
        Calendar now = Calendar.getInstance();
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        int[] firsts = {mPickerOptions.startYear, 1, 1, 0, 0, 0};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCurrentItem(values[i] - firsts[i]);
        }
        updateDays();
        dialog.show();
    }

    private Dialog buildDialog(Context context) {
        PickerOptions o = mPickerOptions;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(o.bgColorWheel);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(o.bgColorTitle);
        TextView cancel = button(context, o.textContentCancel, o.textColorCancel);
        View space = new View(context);
        TextView submit = button(context, o.textContentConfirm, o.textColorConfirm);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        int[][] ranges = {{o.startYear, o.endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setItems(numbers(ranges[i][0], ranges[i][1]));
            wheel.setLabel(o.labels[i]);
            wheel.setTextSize(o.textSizeContent);
            wheel.setTextColorOut(o.textColorOut);
            wheel.setTextColorCenter(o.textColorCenter);
            wheel.setDividerColor(o.dividerColor);
            wheel.setDividerType(o.dividerType);
            wheel.setVisibility(o.type[i] ? View.VISIBLE : View.GONE);
            if (i == 0 || i == 1) {
                wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        updateDays();
                    }
                });
            }
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow);

        // This stub always shows a Dialog pinned to the bottom of the window. Unless the library
        // is set up as a dialog, it instead adds its view to the activity's decor view.
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(o.bgColorWheel));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.timeSelectListener != null) {
                    mPickerOptions.timeSelectListener.onTimeSelect(getTime(), null);
                }
                d.dismiss();
            }
        });
        return d;
    }

    private TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /** Keeps the day wheel to the days of the chosen month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickerOptions.startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int day = wheels[2].getCurrentItem();
        wheels[2].setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(day);
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickerOptions.startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                wheels[2].getCurrentItem() + 1, wheels[3].getCurrentItem(), wheels[4].getCurrentItem(),
                wheels[5].getCurrentItem());
        return c.getTime();
    }
}
