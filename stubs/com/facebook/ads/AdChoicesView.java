// Stand-in for Facebook Audience Network's AdChoicesView (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here).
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
