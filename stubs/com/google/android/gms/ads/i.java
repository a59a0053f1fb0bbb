// Stand-in for AdMob's native express ad view, obfuscated as com.google.android.gms.ads.i (Google
// Mobile Ads SDK, which no registry here serves). Ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty ad view: a load answers onAdFailedToLoad on the main thread and never onAdLoaded.
 */
public class i extends FrameLayout {
    private static final int NO_FILL = 3;

    private final VideoController videoController = new VideoController();
    private AdListener listener;

    public i(Context context) {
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
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }
}
