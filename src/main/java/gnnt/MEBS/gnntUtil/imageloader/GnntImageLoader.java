/*
 * Loads images into ImageView widgets by URL through one lazily created instance. init must run
 * before displayImage or getCacheBitmap, because it creates the memory cache, the worker pool and
 * the main-thread Handler those methods use. A cache hit is shown at once; a miss is downloaded on
 * a worker thread, cached and then posted to the UI thread. The URL stored as the view's tag
 * decides whether a late result still belongs to that view.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 图片加载：后台线程从网络加载，放入内存缓存，在界面线程显示
 */
public class GnntImageLoader {
    private static final String TAG = "GnntImageLoader";
    private static GnntImageLoader instance;
    private LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mExecutor;
    private Handler mHandler;

    public static synchronized GnntImageLoader getInstance() {
        if (instance == null) {
            instance = new GnntImageLoader();
        }
        return instance;
    }

    public void init(Context context) {
        // Budget is one eighth of the heap limit in bytes, e.g. a 256 MiB limit gives 32 MiB;
        // sizeOf counts bitmaps in bytes so both use the same unit.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // At most three downloads run at once; further requests wait in the pool's queue.
        mExecutor = Executors.newFixedThreadPool(3);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 先显示默认图片，加载成功后显示加载的图片
     */
    public void displayImage(final ImageView imageView, final String url, ImageLoaderOptions options) {
        // The tag is set first, so an older request still running for a reused view finds a
        // different tag and does not overwrite the view.
        imageView.setTag(url);
        if (options != null && options.getDefaultImageRes() != 0) {
            imageView.setImageResource(options.getDefaultImageRes());
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = getCacheBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(url);
                // Failures are not cached, so the next call retries, and the view keeps its
                // placeholder.
                if (loaded == null) {
                    return;
                }
                // Cached even if the view has since moved on, so a later request for this URL is
                // served from memory.
                mMemoryCache.put(url, loaded);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applies the bitmap only if the view still waits for this URL; equals
                        // also copes with a null tag.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * 内存缓存中的图片，没有时为null
     */
    public Bitmap getCacheBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return mMemoryCache.get(url);
    }

    /**
     * Returns null on a status other than 200, on any exception, or when the stream is not a
     * decodable image; the connection is disconnected on every path.
     */
    private Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 20 s per read; a timeout ends in the catch branch with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                GnntLog.e(TAG, "load " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            GnntLog.e(TAG, "load " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
