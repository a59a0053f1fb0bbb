package com.ralrobex.view.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeFactory {

    /**
     * Rounded rectangle filled with bgcolor. The corner radius and stroke width are in pixels.
     */
    public static Drawable createDrawable(int bgcolor, int stockcolor, int conner, int stockwidth) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgcolor);
        bg.setCornerRadius(conner);
        bg.setStroke(stockwidth, stockcolor);
        return bg;
    }
}
