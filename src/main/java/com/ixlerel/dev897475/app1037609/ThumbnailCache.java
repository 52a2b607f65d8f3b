/*
 * Keeps decoded asset photos for the whole process in one LruCache whose size is counted in bytes.
 * getThumbnail answers a hit at once; for a miss it queues a decode on a single background thread,
 * puts the result in the cache and posts it to the ThumbnailTarget on the main looper. One call
 * thus gives a drawable now or a later callback, not both. An asset that fails to open or decode
 * caches nothing and calls no target.
 */
package com.ixlerel.dev897475.app1037609;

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

/** The process's cache of decoded gallery photos, decoding them off the main thread. */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final Context context;
    /**
     * Bound to the main looper, so onThumbnailLoaded runs on the UI thread even though decoding
     * does not.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ThumbnailCache(Context context) {
        // The application context, so the process-wide instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers on different threads still share one instance; the
     * context of the first call is the one kept.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached photo at once, else null: the asset is then decoded in the background,
     * cached and handed to the target on the main thread.
     */
    public BitmapDrawable getThumbnail(final String assetPath, final ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    return;
                }
                // Runs on the decoder thread; LruCache synchronizes its own methods.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onThumbnailLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            // The inner finally closes the stream whether decodeStream returns a bitmap or null.
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which getThumbnail takes as nothing to
            // deliver.
            return null;
        }
    }
}
