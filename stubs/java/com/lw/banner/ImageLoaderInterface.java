// Stand-in for a gallery banner library (not served by the registry): makes a page view and shows one
// item (the object given to Banner.setImages) in it.
package com.lw.banner;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, View view);

    View createImageView(Context context);
}
