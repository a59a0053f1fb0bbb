// Stand-in for the GestureImageView library's view (no registry serves it): it shows its bitmap,
// without the pinch and pan gestures.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for a full-screen preview.
 */
public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
