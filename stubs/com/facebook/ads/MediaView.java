// Stand-in for Facebook Audience Network's MediaView (no registry serves the SDK).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view in the ad layouts; it shows nothing.
 */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
