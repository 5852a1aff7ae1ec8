/*
 * Creates the request queue and the image loader lazily on first use and then hands out the same
 * ones; the loader sends its requests through that queue. Both getters are synchronized, so
 * threads racing on first use still share one instance.
 */
package com.telroria.app.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telroria.app.Telroria;
import com.telroria.app.widget.ImageCacheLoader;

/**
 * Holds the app's one request queue and its image loader.
 */
public final class VolleyManager {
    private static RequestQueue sRequestQueue;
    private static ImageCacheLoader sImageLoader;

    private VolleyManager() {
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(Telroria.getInstance());
        }
        return sRequestQueue;
    }

    public static synchronized ImageCacheLoader getImageLoader() {
        if (sImageLoader == null) {
            sImageLoader = new ImageCacheLoader(getRequestQueue());
        }
        return sImageLoader;
    }
}
