package com.ralrobex.view.ads;

import com.ralrobex.util.Logger;
import com.facebook.ads.i;

public class FbInterstitial
{
    private i interstitialAd;

    /**
     * Does nothing while no ad object is held.
     */
    public void destroyAd()
    {
        Logger.log("fb_ia_destory...");
        if (interstitialAd != null)
        {
            interstitialAd.a();
        }
    }
}
