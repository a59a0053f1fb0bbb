/*
 * Fills one container with whichever ad arrives first from two networks. An AdMob banner and a
 * Facebook native ad are requested together, and each adds its view only while the container is
 * empty. loadNativeAd stores the context, container and inflater in fields that the Facebook
 * listener reads later, so each call replaces them.
 */
package com.ralrobex.view.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class FbNativeAdLoader
{
    private Context context;
    private ViewGroup container;
    private NativeAd nativeAd;
    private LayoutInflater inflater;

    public void loadNativeAd(Context context, ViewGroup container, AdmobBanner.AdOpenListener listener)
    {
        this.context = context;
        this.container = container;
        // The inflater must be set before the Facebook ad can load, since inflateAd uses it to
        // build the ad layout.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This constructor clears the container and starts its request. The listener goes only
        // here, so onAdOpened comes only from the AdMob side.
        new AdmobBanner(this.context, this.container, "ADMOB_CLEAN_AD_UNIT_ID", listener);

        nativeAd = new NativeAd(context, "FB_CLEAN_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Logger.log("AD=" + ad + ", err=" + error.getErrorMessage());
                Logger.log("AD= fb native ad error");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (container.getChildCount() <=0) {
                    Logger.log("AD= fb load");
                    if (nativeAd != null) {
                        // Any earlier registration is cleared before the new layout registers for
                        // clicks.
                        nativeAd.unregisterView();
                    }
                    try {
                        // A failure while binding is only printed. The ad view was already added,
                        // so the container stays visible with whatever fields were set.
                        inflateAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            private void inflateAd() {
                container.setVisibility(View.VISIBLE);
                final View adView = inflater.inflate(R.layout.ad_fb_clean, null, false);

                // Removing views first keeps exactly one ad layout in the container.
                container.removeAllViews();
                container.addView(adView);
                // Create native UI using the ad metadata.
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                nativeAdMedia.setNativeAd(nativeAd);

                ImageView iconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
                // The SDK helper downloads the icon into iconView. Title, body and button text
                // come straight from the loaded ad.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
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

                // Both the whole container and the call-to-action button are registered as click
                // targets, so a tap anywhere on the ad counts.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(container);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(container, clickableViews);
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


}
