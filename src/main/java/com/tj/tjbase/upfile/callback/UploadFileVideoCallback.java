/*
 * Single-method listener that receives UpFileVideoData. It declares no failure method.
 */
package com.tj.tjbase.upfile.callback;

import com.tj.tjbase.upfile.ben.UpFileVideoData;

public interface UploadFileVideoCallback {
    void onSucess(UpFileVideoData data);
}
