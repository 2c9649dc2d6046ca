// Stand-in for the PhotoPicker library (not served by the registry): the intent that opens the photo
// picker; the chosen paths come back in the result's "SELECTED_PHOTOS" string list.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** Most photos that can be chosen. */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** Whether the first cell takes a new photo with the camera. */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setColumn(int column) {
        putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, column);
    }
}
