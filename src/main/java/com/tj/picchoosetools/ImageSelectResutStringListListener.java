/*
 * Converts the picture selector's chosen media into a list of file paths and passes it to
 * callBack.
 */
package com.tj.picchoosetools;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择结果只回传文件路径：压缩图、裁剪图优先，否则为原文件路径
 */
public abstract class ImageSelectResutStringListListener implements OnResultCallbackListener<LocalMedia> {

    public abstract void callBack(List<String> imgpath);

    @Override
    public void onResult(List<LocalMedia> result) {
        List<String> paths = new ArrayList<>();
        if (result != null) {
            for (LocalMedia media : result) {
                // Picks the compressed path, then the cropped path, then the real path, then the
                // plain path. A compressed item whose compress path is empty does not fall back
                // and is skipped below.
                String path = media.isCompressed() ? media.getCompressPath()
                        : media.isCut() ? media.getCutPath()
                        : TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        // Called even for a null result, with an empty list; cancelling never calls it.
        callBack(paths);
    }

    @Override
    public void onCancel() {
    }
}
