// Stand-in for AdMob's NativeExpressAdView (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here). Ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty ad view: a load answers onAdFailedToLoad on the main thread and never onAdLoaded.
 */
public class NativeExpressAdView extends FrameLayout {
    private static final int NO_FILL = 3;

    private final VideoController videoController = new VideoController();
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is always "no fill". */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }
}
