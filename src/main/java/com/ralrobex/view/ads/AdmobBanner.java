/*
 * Builds a NativeExpressAdView sized from the screen width and requests an ad for the given unit
 * id. The view is added to the container only when the ad loads and the container is still empty.
 * The constructor clears the container, sizes the view and starts loading, and the listener is
 * told when a loaded ad is opened.
 */
package com.ralrobex.view.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralrobex.util.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobBanner
{
    private NativeExpressAdView adView;

    private ViewGroup container;

    private VideoController videoController;
    private AdOpenListener listener;
    private Context context;

    public AdmobBanner(Context context, ViewGroup container, String adUnitId, AdOpenListener listener)
    {
        this.context = context;
        this.container = container;
        this.container.removeAllViews();
        adView = new NativeExpressAdView(context);

        // Determine the screen width (less decorations) to use for the ad
        // width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = this.context.getResources().getDisplayMetrics().density;
        int widthPixels = outMetrics.widthPixels;

        // Widths are in dp. For 1080 pixels at density 3, 1080/3 = 360, so adWidth = (int)(360.5)
        // - 20 = 340.
        int adWidth = (int) (0.5f + widthPixels / density) - 20;
        // The cast covers only ceil minus 20, and integer math follows. With 360 dp,
        // (360-20)*159/320 = 54060/320 = 168, plus 30 gives 198, which the floor below raises to
        // 350.
        int adHeight = (int) (Math.ceil(widthPixels / density) - 20) * 159 / 320 + 30;
        if (adHeight < 350)
            adHeight = 350;
        Logger.log(adWidth + ", " + adHeight);
        try
        {
            // A failure in sizing or setting the unit id is only printed, and loadAd still runs
            // afterwards.
            adView.setAdSize(new AdSize(adWidth, adHeight));

            adView.setAdUnitId(adUnitId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        this.listener = listener;
        loadAd();
    }

    /**
     * Initiate a generic request to load it with an ad.
     */
    private void loadAd()
    {
        try
        {
            // Video ads start muted, and the end of playback is only logged.
            adView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
            videoController = adView.getVideoController();

            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
            {
                @Override
                public void onVideoEnd()
                {
                    Logger.log("Video playback is finished");
                    super.onVideoEnd();
                }
            });

            // Set an AdListener on the AdView to respond to lifecycle events.
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // The view is added only to an empty container, so if another ad has already
                    // filled it, this ad stays off screen.
                    if (container.getChildCount() <= 0)
                    {
                        Logger.log("AD=Admob Loaded");
                        container.setVisibility(View.VISIBLE);
                        container.addView(adView);
                    }
                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                    if (listener != null)
                        listener.onAdOpened();
                }

            });

            // Load the ad with the AdRequest.
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public interface AdOpenListener
    {
        void onAdOpened();
    }

}
