// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An image drawn on the map (marker icons). */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
