// Stand-in for the Luban image compression library (not served by the registry): called on the main
// thread for each image: onStart, then onSuccess with the result file or onError.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
