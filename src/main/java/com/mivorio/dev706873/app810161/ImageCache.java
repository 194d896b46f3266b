/*
 * Keeps one process-wide LruCache of decoded photos, made lazily by a synchronized getInstance;
 * the context argument is not used. ImageLoadTask fills it from the background through put.
 * Readers get a hit at once, or else start a load.
 */
package com.mivorio.dev706873.app810161;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, by asset path, within an eighth of the heap (sizes in KB).
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Entries are weighed in KB to match the limit: a 240 x 320 ARGB_8888 bitmap
                    // is 307200 bytes, so it counts as 300.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or else starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask loadTask) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // loadTask may be null only when the path is cached. A miss runs the task on the
            // shared pool, so several photos can decode at once.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
