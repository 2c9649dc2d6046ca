// Stand-in for the Android-PickerView library (not served by the registry): the time chosen with the
// picker's confirm button; v is the view the picker was shown for (null when none).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
