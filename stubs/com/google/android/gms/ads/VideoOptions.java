// Stand-in for AdMob's VideoOptions (Google Mobile Ads SDK,
// com.google.android.gms:play-services-ads; not run here).
package com.google.android.gms.ads;

/**
 * Video options of an ad; no video plays, so they are not kept.
 */
public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /** Sets whether videos start muted. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
