/*
 * Reads the theme's primary and primaryDark colors once and keeps them in static fields until
 * clearCache resets both.
 */
package com.ralrobex.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.cleaner.booster.speed.junk.memory.R;

/**
 * 获取主题颜色：primary / primaryDark
 *
 */
public class ThemeColors {
    /**
     * 0 marks a color not yet read, so a color that resolves to 0 or a failed lookup is read again
     * on the next call.
     */
    private static int cachedPrimaryDark=0;
    private static int cachedPrimary=0;

    public static int getPrimaryColor(Context context){
        if(cachedPrimary==0){
            try{
                // The attribute is resolved against the given context's theme, and getColor falls
                // back to 0 when it is not set.
                TypedArray ta = context.obtainStyledAttributes(new int[] {R.attr.primary});
                cachedPrimary = ta.getColor(0,0);
                ta.recycle();
            }catch(Exception e){}
        }
        return cachedPrimary;
    }

    public static void clearCache(){
        cachedPrimaryDark = 0;
        cachedPrimary = 0;
    }

    public static int getPrimaryDarkColor(Context context){
        if(cachedPrimaryDark==0){
            try{
                TypedArray ta = context.obtainStyledAttributes(new int[] {R.attr.primaryDark});
                cachedPrimaryDark = ta.getColor(0,0);
                ta.recycle();
            }catch(Exception e){}
        }
        return cachedPrimaryDark;
    }
}
