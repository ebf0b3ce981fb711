/*
 * Keeps one Volley request queue and image loader for the whole process, made lazily on the first
 * getInstance call. The loader keeps decoded bitmaps in a small in-memory cache keyed by URL.
 */
package com.dorneno.weatherlove.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the whole process, bound to the application
 * context.
 */
public class MySingleton {

	private static MySingleton instance;

	private ImageLoader imageLoader;

	private MySingleton(Context context) {
		// Built on the application context, so the queue does not hold an activity.
		RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// An LruCache made with 20 and no sizeOf override counts entries, so it holds at most
			// 20 bitmaps and evicts the least recently used one.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance. Later calls ignore the
	 * context they pass.
	 */
	public static synchronized MySingleton getInstance(Context context) {
		if (instance == null) {
			instance = new MySingleton(context);
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
