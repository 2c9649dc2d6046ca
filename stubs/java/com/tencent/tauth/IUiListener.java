// Stand-in for the QQ sign-in/share SDK (not served by the registry): plain stand-in, no QQ client or server.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
