package com.ralrobex.view.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeFactory {

    /**
     * Rounded rectangle filled with bgColor. The corner radius and stroke width are in pixels.
     */
    public static Drawable createDrawable(int bgColor, int strokeColor, int cornerRadius, int strokeWidth) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(strokeWidth, strokeColor);
        return bg;
    }
}
