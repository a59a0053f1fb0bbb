/*
 * Sets an image view to a drawable resource tinted one solid color in every state.
 */
package com.ralrobex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;


public class IconTinter {

    public static void setTintedIcon(Context context, ImageView iconView,
                                     int iconId, int tintColor) {
        // Wrapping lets DrawableCompat apply the tint list in the same way on each platform
        // version.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(
                context, iconId));
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(tintColor));
        iconView.setImageDrawable(icon);
    }
}
