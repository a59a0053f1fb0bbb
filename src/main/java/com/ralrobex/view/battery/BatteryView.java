/*
 * Sizes a bar view to a fraction of a maximum width. The constructor reads the maximum from XML
 * once, and each setRate call rewrites the width in the view's RelativeLayout parameters.
 */
package com.ralrobex.view.battery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lib.ui.view.widget.res.R;

public class BatteryView extends View {

    private float rate = 1;
    private int maxWidth = 0;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.def);
            // Reads android:maxWidth, defaulting to 100 pixels. If reading fails,
            // maxWidth stays 0 and the bar has zero width.
            maxWidth = ta.getLayoutDimension(R.styleable.def_android_maxWidth, 100);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRate(float rate) {
        // Changes of 0.01 or less keep the stored rate, yet the width below is still reapplied.
        if (Math.abs(this.rate - rate) > 0.01) {
            this.rate = rate;
        }
        // The view must already have RelativeLayout parameters, or this cast or the next line
        // throws.
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) getLayoutParams();
        // For example, maxWidth 100 and rate 0.456 give 45 pixels, since the int cast drops the
        // fraction.
        lparams.width = (int)(maxWidth * this.rate);
        setLayoutParams(lparams);
    }
}
