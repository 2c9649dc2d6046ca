/*
 * Reports an upload's outcome: a result code with an UpFileCallBean, or a failure message.
 */
package com.tj.tjbase.upfile.callback;

import com.tj.tjbase.upfile.ben.UpFileCallBean;

public interface PushFileCallback {

    void onSucess(int resCode,UpFileCallBean data);

    void onFail(String msg);
}
