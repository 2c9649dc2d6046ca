// Stand-in for the EasyFloat library (not served by the registry): gets the floating layout once it is
// inflated, to look up and wire its views.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
