package com.tj.tjbase.upfile.callback;

/**
 * Delivers the Qiniu upload token the server issued for a file of the given type code.
 */
public interface QiNiuTokenCallback {
    void onSucess(int type, String token);
}
