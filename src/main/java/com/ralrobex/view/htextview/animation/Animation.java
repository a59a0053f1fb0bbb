package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralrobex.view.htextview.HTextView;

/**
 * A text effect of HTextView: it animates from the old text to the new one and draws all of the
 * text, since HTextView.onDraw doesn't call super.
 */
public interface Animation {

    void init(HTextView view, AttributeSet attrs, int defStyle);

    void animateText(CharSequence text);

    void onDraw(Canvas canvas);
}
