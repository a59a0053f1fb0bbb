// Stand-in for Facebook Audience Network's NativeAd (names as in
// com.facebook.android:audience-network-sdk 4.14.1; the SDK is not run here). Ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad that never fills: a load answers with onError on the main thread.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is always "no fill". */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    /** Unregisters the views of a previous ad. */
    public void unregisterView() {
    }

    /** The ad icon; none without a fill. */
    public String getAdIcon() {
        return null;
    }

    /** The ad title; none without a fill. */
    public String getAdTitle() {
        return null;
    }

    /** The ad body; none without a fill. */
    public String getAdBody() {
        return null;
    }

    /** The call-to-action text; none without a fill. */
    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(String image, ImageView imageView) {
    }
}
