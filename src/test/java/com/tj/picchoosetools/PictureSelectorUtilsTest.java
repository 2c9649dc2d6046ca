/*
 * Tests that seletImage launches the picture picker set to a single item with the camera on, and
 * turns the chosen items into file paths. The results are fed straight into the picker's static
 * listener. For each item, the expected path is the compressed path, then the cut path, then the
 * real path, then the plain path; an item with none of them is dropped.
 */
package com.tj.picchoosetools;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picker opened as the live-cover screen opens it, and the chosen files handed back as paths. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorUtilsTest {

    private static LocalMedia media(String path, String real, String cut, String compressed) {
        // The cut and compressed flags are set from whether a path was given, as the picker would
        // set them.
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setRealPath(real);
        m.setCut(cut != null);
        m.setCutPath(cut);
        m.setCompressed(compressed != null);
        m.setCompressPath(compressed);
        return m;
    }

    @Test
    public void pickerOpensAndReturnsThePathsToUse() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> paths = new ArrayList<>();
        // The callback collects whatever paths the utility hands back.
        PictureSelectorUtils.getInstance().seletImage(act, 1, new ImageSelectResutStringListListener() {
            @Override
            public void callBack(List<String> imgpath) {
                paths.addAll(imgpath);
            }
        });
        // The picker is only requested, not run; its settings are read from the shared config
        // singleton.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        assertEquals(1, config.maxSelectNum);
        assertEquals(2, config.selectionMode);
        assertTrue(config.isCamera);

        // The listener the utility registered is called as the picker would call it on confirm.
        // The five items cover each level of path preference and the empty case.
        PictureSelectionConfig.listener.onResult(Arrays.asList(
                media("content://media/1", "/sdcard/1.jpg", "/cut/1.jpg", "/small/1.jpg"),
                media("content://media/2", "/sdcard/2.jpg", "/cut/2.jpg", null),
                media("content://media/3", "/sdcard/3.jpg", null, null),
                media("/sdcard/4.jpg", null, null, null),
                media(null, null, null, null)));
        // The order of the input is kept, and the all-null fifth item contributes nothing.
        assertEquals(Arrays.asList("/small/1.jpg", "/cut/2.jpg", "/sdcard/3.jpg", "/sdcard/4.jpg"), paths);
    }
}
