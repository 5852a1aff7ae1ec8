/*
 * Fetches an image URL's bytes through the given queue, or answers from an in-memory LRU cache
 * keyed by URL. A hit calls onResponse at once on the caller's thread with isImmediate true. A
 * miss adds a request, and the delivered bytes are cached before onResponse is called with
 * isImmediate false. Failures reach the listener's onErrorResponse, since the listener is the
 * request's error listener.
 */
package com.telroria.app.widget;

import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Loads raw image bytes, so that callers can decode GIFs as well as bitmaps. Bytes are kept in
 * memory by URL, and a cached URL is answered at once.
 */
public class ImageCacheLoader {
    /**
     * The limit counts bytes, as sizeOf gives each entry its array length: 8 x 1024 x 1024 =
     * 8,388,608 bytes.
     */
    private static final int CACHE_BYTES = 8 * 1024 * 1024;

    private final RequestQueue mRequestQueue;
    private final LruCache<String, byte[]> mCache = new LruCache<String, byte[]>(CACHE_BYTES) {
        @Override
        protected int sizeOf(String url, byte[] content) {
            return content.length;
        }
    };

    public ImageCacheLoader(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public void get(final String url, final ImageListener listener) {
        byte[] cached = mCache.get(url);
        if (cached != null) {
            listener.onResponse(new ImageContainer(cached), true);
            return;
        }
        // Two gets for the same uncached URL both fetch, and the later put replaces the earlier
        // entry.
        mRequestQueue.add(new Request<byte[]>(Request.Method.GET, url, listener) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body on undecoded, with Volley's cache entry taken from the response
                // headers.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] content) {
                // The bytes are cached before the listener runs, so a get made inside the callback
                // is a hit.
                mCache.put(url, content);
                listener.onResponse(new ImageContainer(content), false);
            }
        });
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer imageContainer, boolean isImmediate);
    }

    public static class ImageContainer {
        private final byte[] mContent;

        ImageContainer(byte[] content) {
            mContent = content;
        }

        public byte[] getContent() {
            return mContent;
        }
    }
}
