/*
 * Loads one asset photo for one ImageView. doInBackground decodes it within BitmapLimits and puts
 * it in the ImageCache. onPostExecute then sets it on the view only if the view still asks for
 * that path.
 */
package com.mivorio.dev706873.app810161;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset photo off the UI thread, within BitmapLimits, and keeps it in the ImageCache.
 * The view gets it only while its tag is still that path, so a recycled view keeps its new photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task doesn't keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Context context;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        // The application context outlives the screen, so the background decode holds no activity.
        this.context = view.getContext().getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Bitmap bitmap = decode(context.getAssets(), assetPath, BitmapLimits.maxWidth, BitmapLimits.maxHeight);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Cached even when the view is gone or recycled, so the next request for this path is a
        // hit.
        ImageCache.getInstance(context).put(assetPath, drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Decodes at the smallest power-of-two reduction that fits maxWidth by maxHeight, or returns
     * null when the asset can't be read.
     */
    static Bitmap decode(AssetManager assets, String assetPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The bounds pass fills outWidth and outHeight without allocating pixels, which is why
            // the asset is opened a second time for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // With 240 x 320 and a 100 x 100 limit: sample 1 gives 240 x 320, sample 2 gives 120 x
            // 160, and sample 4 gives 60 x 80, which fits. Both limits must be at least 1.
            while (ceilDiv(options.outWidth, options.inSampleSize) > maxWidth
                    || ceilDiv(options.outHeight, options.inSampleSize) > maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = assets.open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static int ceilDiv(int size, int divisor) {
        // Rounds up, so an odd size is never undercounted: 201 at sample 2 counts as 101.
        return (size + divisor - 1) / divisor;
    }
}
