/*
 * Loads font files from the app assets and keeps each one in a static cache keyed by asset name,
 * so later calls reuse the loaded Typeface.
 */
package com.cyvirix.commonhelpers.fuentes;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFacesLibrary {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();
    private static final String AWESOME_PATH = "fontawesome-webfont.ttf";
    private static final String GILL_SANS ="Gill Sans MT.ttf";

    public static Typeface getFontAwesome(Context context) {
        return getTypeface(AWESOME_PATH,context);
    }

    public static Typeface getGillSans(Context context){
       return getTypeface(GILL_SANS,context);
    }

    private static Typeface getTypeface(String fontname,Context context){

        Typeface tempTypeFace = fontCache.get(fontname);

        if (tempTypeFace == null) {

            try {
                tempTypeFace = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {

                // On failure tempTypeFace is still null, so null is returned and nothing is
                // cached, and the next call tries the asset again.
                return tempTypeFace;
            }

            fontCache.put(fontname, tempTypeFace);
        }

        return tempTypeFace;
    }
}
