// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    /** Gives the SDK the application context (it falls back to the running application without it). */
    public static void initialize(Context context) {
        StandInData.setContext(context.getApplicationContext());
    }
}
