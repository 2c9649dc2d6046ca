package com.tj.tjbase.upfile.callback;

import com.tj.tjbase.upfile.ben.UpFileCallBean;

/**
 * Delivers the id (and for pictures the address) the server recorded an uploaded file under, with
 * the file type code passed along.
 */
public interface SaveFileCallback {
    void call(int type, UpFileCallBean callBean);
}
