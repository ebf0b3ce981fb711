/*
 * Loads typefaces from bundled TTF assets and keeps one instance per font type in a static map.
 * Repeated lookups, such as the two REGULAR requests in SettingsSpinnerView's init, reuse the face
 * loaded first. getFont is the cached entry point, and getTypeFace does the uncached load from the
 * asset path chosen by the enum value.
 */
package com.dorneno.weatherlove.view.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.dorneno.weatherlove.struct.SystemData;

import java.util.HashMap;

public class FontCustom {
    /**
     * One map is shared by every caller for the life of the class, and all access in getFont locks
     * on the map itself.
     */
    private static HashMap<SystemData.FontType,Typeface> cache = new HashMap<>();

    public static Typeface getFont(Context context,SystemData.FontType fontType){
        // The check and the put run under one lock, so two threads asking for the same type at the
        // same time load the asset only once.
        synchronized (cache) {
            if (!cache.containsKey(fontType)) {
                // Assets are read through the application context, not through the caller's
                // context.
                Typeface t = getTypeFace(context.getApplicationContext(), fontType);
                cache.put(fontType,t);
            }
            return cache.get(fontType);
        }
    }

    /**
     * This method has no cache: each call reads the font file again, and calling it directly skips
     * the map in getFont.
     */
    public static Typeface getTypeFace(Context context,SystemData.FontType fontType){
        Typeface typeface;
        AssetManager assetManager = context.getAssets();
        switch (fontType){
            case LIGHT:
                typeface = Typeface.createFromAsset(assetManager,"fonts/light.ttf");
                break;
            case BOLD:
                typeface = Typeface.createFromAsset(assetManager,"fonts/bold.ttf");
                break;
            case MEDIUM:
                typeface = Typeface.createFromAsset(assetManager,"fonts/medium.ttf");
                break;
            case THIN:
                typeface = Typeface.createFromAsset(assetManager,"fonts/thin.ttf");
                break;
            case CONDENSED:
                typeface = Typeface.createFromAsset(assetManager,"fonts/condensed.ttf");
                break;
            case CONDENSED_BOLD:
                typeface = Typeface.createFromAsset(assetManager,"fonts/condensedbold.ttf");
                break;
            case CLOCK_JELLY_BEAN:
                typeface = Typeface.createFromAsset(assetManager,"fonts/clock_jelly_thin.ttf");
                break;
            case CLOCK_ICS:
                typeface = Typeface.createFromAsset(assetManager,"fonts/clock_ics.ttf");
                break;
            case SLAB:
                typeface = Typeface.createFromAsset(assetManager,"fonts/slab.ttf");
                break;
            // REGULAR, and any value without its own case, ends up here with regular.ttf.
            default:
                typeface = Typeface.createFromAsset(assetManager,"fonts/regular.ttf");
        }

        return typeface;
    }
}
