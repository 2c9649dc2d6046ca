/*
 * Opens PictureSelector camera and gallery sessions for images, video and audio, and hands the
 * picked or captured media to the caller's listener. Each entry method creates a
 * PictureSelectionModel for an Activity or Fragment and sets options for its mode. It then passes
 * the model to commModel or commModelPicSelect, which add the shared settings and start the
 * session with forResult. The theme comes from the static themeId, so every instance and every
 * launch shares it. The class is reached as a lazily created singleton through getInstance.
 */
package com.tj.picchoosetools;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 * 功能描述:图片选择器工具类
 */
public class PictureSelectorUtils {

    private final static String TAG = PictureSelectorUtils.class.getSimpleName();

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static PictureSelectorUtils instance;

    /**
     * Read by commModel and commModelPicSelect at each launch, so a change affects only sessions
     * started after it.
     */
    public static int themeId = ThemeConfig.STYLE_DEFAULT;

    /**
     * Double-checked lock: the first null test skips locking once the instance exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    public static PictureSelectorUtils getInstance() {
        if (instance == null) {
            synchronized (PictureSelectorUtils.class) {
                if (instance == null) {
                    instance = new PictureSelectorUtils();
                }

            }
        }
        return instance;
    }

    /**
     * Starts a camera capture for images only, with no crop step; the shot reaches the listener
     * through commModel's forResult.
     */
    public void makePhoto(Activity activity, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage());
        commModel(model, resultCallbackListener);
    }

    public void makeVideo(Activity activity, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo());
        commModel(model, resultCallbackListener);
    }

    /**
     * Camera capture followed by a free-style crop with a circular dimmed overlay, with the crop
     * frame and grid hidden.
     */
    public void makePhotoWithCut(Activity activity, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .freeStyleCropEnabled(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true);
        commModel(model, resultCallbackListener);
    }

    /**
     * Picks exactly one gallery image, crops it and returns it at once. It goes through
     * commModelPicSelect because commModel would reset selectionMode to 2 and isCamera to true,
     * undoing the single-select, no-camera setup.
     */
    public void seletImagePhotoWithCut(Activity activity, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .freeStyleCropEnabled(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .isCamera(false);

        commModelPicSelect(model, resultCallbackListener);
    }

    /**
     * Fragment overload. maxSize caps how many images can be picked, and commModel sets the
     * minimum to 0, so confirming with nothing picked is allowed.
     */
    public void seletImage(Fragment fragment, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    public void seletImage(Activity activity, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    /**
     * Same as the Activity seletImage, plus compression at quality 80 before the result is
     * delivered.
     */
    public void seletImageWithCompress(Activity activity, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isCompress(true)
                .compressQuality(80)
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    /**
     * Video gallery with the same compress flag and quality 80 as the image variant.
     */
    public void seletVideoWithCompress(Activity activity, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .isCompress(true)
                .compressQuality(80)
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    public void seletVideo(Activity activity, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    public void seletVideo(Fragment fragment, int maxSize, OnResultCallbackListener resultCallbackListener) {
        PictureSelectionModel model = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(maxSize);
        commModel(model, resultCallbackListener);
    }

    /**
     * Audio gallery capped at maxSize; its listener is passed straight on to commModel as the
     * result callback.
     */
    public void seletAudio(Activity activity, int maxSize, ImageSelectResutStringListListener imageSelectResutStringListListener) {
        PictureSelectionModel picModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAudio())
                .maxSelectNum(maxSize);
        commModel(picModel, imageSelectResutStringListListener);
    }

    /**
     * Applied last in every chain except seletImagePhotoWithCut, so its values win. For example, a
     * model set to selectionMode(1) leaves here in multi-select mode 2 with the camera entry
     * shown. forResult must be the final call because it launches the picker.
     */
    public void commModel(PictureSelectionModel model, OnResultCallbackListener resultCallbackListener) {
        model.theme(themeId)//主题样式
                .minSelectNum(0)// 最小选择图片数量
                .imageSpanCount(4)// 图片一行显示几个
                .selectionMode(2)// 多选
                .isCamera(true)//是否开启拍照
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .forResult(resultCallbackListener);
    }

    /**
     * Same shared settings as commModel but leaves selectionMode and isCamera as the caller set
     * them. It returns the model after the session has already been launched.
     */
    public PictureSelectionModel commModelPicSelect(PictureSelectionModel model, OnResultCallbackListener resultCallbackListener) {
        model.theme(themeId)//主题样式
                .minSelectNum(0)// 最小选择图片数量
                .imageSpanCount(4)// 图片一行显示几个
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .forResult(resultCallbackListener);
        return model;
    }
}
