/*
 * Keeps decoded asset bitmaps in an LRU cache sized to an eighth of the heap limit and counted in
 * bitmap bytes. loadDrawable answers a hit at once; on a miss it returns null and decodes on a
 * single background thread, halving the scale until the bitmap fits TextureLimits. Then, on the
 * main thread, it caches the drawable and passes it to the callback, or passes null after a read
 * error.
 */
package com.mivorio.dev5592.app352257;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache of decoded asset images. A miss is decoded off the UI thread, within
 * TextureLimits, then cached and handed to its callback on the UI thread.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * maxMemory()/8 is in bytes and sizeOf also returns bytes, so the limit and each entry's size
     * share one unit; for example, a 256 MB heap gives a 32 MB budget.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is built whenever the application context differs, so the returned cache
        // always resolves resources and assets through the current application.
        if (instance == null || instance.context != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = null;
                        if (bitmap != null) {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cache.put(path, drawable);
                        }
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // For example, a 5000x3000 image against a 2048 limit gives 5000/2=2500, still too
            // wide, then 5000/4=1250 and 3000/4=750, so inSampleSize ends at 4.
            while (options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
