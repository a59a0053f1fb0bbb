/*
 * Chooses an ad network for one container. When none of the listed Facebook or Instagram apps is
 * installed, it shows an AdMob banner at once. Otherwise it requests a Facebook native ad and
 * falls back to a second AdMob unit if that request fails. The Facebook listener reads the
 * context, container and inflater fields set by loadScreenAd. A click on the Facebook ad and an
 * opened AdMob ad both reach the same listener.
 */
package com.ralrobex.view.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.util.AppUtils;
import com.ralrobex.util.Logger;
import com.cleaner.booster.speed.junk.memory.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FbScreenAdLoader {
    private Context context;
    private ViewGroup container;
    private NativeAd nativeAd;
    private LayoutInflater inflater;

    static boolean isSocialAppInstalled(Context context) {
        // Returns true if any of the four package names is installed, and stops checking at the
        // first match.
        return AppUtils.isAppInstalled(context, "com.facebook.lite") || AppUtils.isAppInstalled(context, "com.facebook.katana") || AppUtils.isAppInstalled(context, "com.facebook.orca") || AppUtils.isAppInstalled(context, "com.instagram.android");
    }

    public void loadScreenAd(Context context, ViewGroup container, AdmobBanner.AdOpenListener listener) {
        this.context = context;
        this.container = container;

        // Without any of those apps, the method returns right after starting the AdMob banner, so
        // no Facebook request is made.
        if (!isSocialAppInstalled(context)){
            new AdmobBanner(this.context, this.container, "ADMOB_SCREEN_AD_UNIT_ID", listener);
            Logger.log("AD_LOAD admob screen ad");
            return;
        }
        Logger.log("AD_LOAD fb screen ad");
        // fb screen ad
        inflater = LayoutInflater.from(context);
        nativeAd = new NativeAd(context, "FB_SCREEN_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Fall back to an AdMob ad
                Logger.log(ad + ", err=" + error.getErrorMessage());
                Logger.log("AD_LOAD fb screen ad error");
                // Falls back to AdMob with a separate unit id in the same container. The listener
                // is passed on, so onAdOpened can still arrive.
                new AdmobBanner(FbScreenAdLoader.this.context, FbScreenAdLoader.this.container, "ADMOB_SCREEN_FALLBACK_AD_UNIT_ID", listener);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                try {
                    inflateAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void inflateAd() {
                container.setVisibility(View.VISIBLE);
                final View adView = inflater.inflate(R.layout.ad_fb_screenlock, null, false);

                container.removeAllViews();
                container.addView(adView);

                // Create native UI using the ad metadata.
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                nativeAdMedia.setNativeAd(nativeAd);

                // Set the Text.
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                nativeAdBody.setText(nativeAd.getAdBody());

                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Add adChoices icon.
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button take clicks here. Each click is
                // forwarded to the listener by onAdClicked.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(container, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A Facebook click is reported as onAdOpened, the same callback AdmobBanner uses
                // when its ad is opened.
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
}
