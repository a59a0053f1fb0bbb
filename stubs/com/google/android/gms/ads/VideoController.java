// Stand-in for AdMob's VideoController (Google Mobile Ads SDK, which no registry here serves).
package com.google.android.gms.ads;

/**
 * The video controller of an ad view; no video ever plays, so no callback comes.
 */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Video playback has ended. */
        public void a() {
        }
    }
}
