package com.dorvanix.unicornradio.assets;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.dataclass.About;
import com.dorvanix.unicornradio.dataclass.Channel;
import com.dorvanix.unicornradio.dataclass.Desing;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

//============= the application: holds the image loader and stores the station's data at start
public class AppController extends Application {
    /**
     * LruCache counts entries here, so up to 20 bitmaps are kept whatever their size.
     */
    private static final int IMAGE_CACHE_ENTRIES = 20;
    private static AppController mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before anything calls the static getPreference, which reads through the
        // instance.
        mInstance = this;
        storeStationData();
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // The loader is built on first use and then reused, together with its request queue.
            mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(IMAGE_CACHE_ENTRIES);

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
        return mImageLoader;
    }

    //=== each data class reads its JSON text from a preferences file named after the class
    public static String getPreference(Class<?> dataClass, String key) {
        // This returns null when the key was never stored.
        return getInstance().getSharedPreferences(dataClass.getSimpleName(), Context.MODE_PRIVATE).getString(key, null);
    }

    private void savePreference(Class<?> dataClass, String key, Object json) {
        getSharedPreferences(dataClass.getSimpleName(), Context.MODE_PRIVATE).edit().putString(key, json.toString()).apply();
    }

    private void storeStationData() {
        // This runs at every start and overwrites the stored JSON with the raw station resource.
        try (InputStream inputStream = getResources().openRawResource(R.raw.station)) {
            // The "\\A" delimiter makes the whole stream one token. An empty resource throws
            // NoSuchElementException, which the catch logs.
            JSONObject station = new JSONObject(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next());
            // A missing key stops the saves that follow it: without "about", channels and artists
            // keep their earlier values.
            savePreference(Desing.class, Desing.KEY, station.getJSONObject("design"));
            savePreference(About.class, About.KEY, station.getJSONObject("about"));
            savePreference(Channel.class, Channel.KEY, station.getJSONArray("channels"));
            savePreference(Artist.class, "ArtistThumbKey", station.getJSONArray("artists"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
