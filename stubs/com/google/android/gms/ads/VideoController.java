// Stand-in for AdMob's VideoController (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here).
package com.google.android.gms.ads;

/**
 * The video controller of an ad view; no video ever plays, so no callback comes.
 */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Video playback has ended. */
        public void onVideoEnd() {
        }
    }
}
