// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.StandInData;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Draws the drawable resource (bitmap or shape) into a bitmap of its intrinsic size (24 dp if it has none). */
    public static BitmapDescriptor fromResource(int resId) {
        android.content.Context context = StandInData.context();
        Drawable d = context.getResources().getDrawable(resId, context.getTheme());
        int fallback = Math.round(24 * context.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
