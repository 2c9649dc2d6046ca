/*
 * Contract for a per-activity floating widget: create it from an AppCompatActivity, then show,
 * hide, dismiss or query it per Activity.
 */
package com.tj.tjbase.customview.audiofloat;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public interface FloatAudioInterface3 {

    void createFloat(AppCompatActivity act);

    void dismissFloat(Activity act);

    void showFloat(Activity act);

    void hideFloat(Activity act);

    boolean isShow(Activity act);
}
