// Stand-in for Facebook Audience Network's AdChoicesView (no registry serves the SDK).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain, empty view.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
