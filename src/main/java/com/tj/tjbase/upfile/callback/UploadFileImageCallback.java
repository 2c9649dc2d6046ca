/*
 * Single-method listener that receives UpFileImageData. It declares no failure method.
 */
package com.tj.tjbase.upfile.callback;

import com.tj.tjbase.upfile.ben.UpFileImageData;

public interface UploadFileImageCallback {
    void onSucess(UpFileImageData data);
}
