/*
 * Converts dp to pixels from a density that initDisplayMetrics captures, and caches the screen
 * size in static fields on the first query. Both size getters fill width and height together and
 * check only screenHeight for -1, so whichever runs first fills the cache for the other.
 */
package com.ralrobex.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static int flag = 0;
    public static int cachedValue = -1;
    /**
     * -1 marks the size cache as not yet filled.
     */
    public static int screenHeight = -1;
    public static int screenWidth = -1;
    private static float density = 0;
    private static float scaledDensity = 0;

    /**
     * Rounds to nearest by adding 0.5 before truncating: at density 2.0, 10.3dp gives 20.6 + 0.5 =
     * 21.1, so 21. Before initDisplayMetrics runs, density is 0 and every result is 0.
     */
    public static int dpToPx(float dp) {
        return (int) (density * dp + 0.5f);
    }

    public static void initDisplayMetrics(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }


    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenHeight == -1) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }
        return screenWidth;
    }
}
