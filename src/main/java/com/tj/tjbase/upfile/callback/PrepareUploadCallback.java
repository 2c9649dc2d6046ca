package com.tj.tjbase.upfile.callback;

import com.tj.tjbase.upfile.ben.PrepareUploadData;

/**
 * Delivers the source id the upload server gave a video, with the file type code passed along.
 */
public interface PrepareUploadCallback {
    void call(int type, PrepareUploadData data);
}
