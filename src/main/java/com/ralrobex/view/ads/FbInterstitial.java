/*
 * Holds an optional Facebook interstitial and destroys it on request. A null ad is skipped.
 */
package com.ralrobex.view.ads;

import com.ralrobex.util.Logger;
import com.facebook.ads.InterstitialAd;

public class FbInterstitial
{
    private InterstitialAd interstitialAd;

    public void destroyAd()
    {
        Logger.log("fb_ia_destory...");
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
    }
}
