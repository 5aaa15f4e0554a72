// Stand-in for the AppLovin MAX ad SDK, which can't be had here: an interstitial that is ready
// after a load when its ad unit id is set, and whose showing shows nothing and reports the ad
// shown and then closed.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd
{
    private final String adUnitId;
    private MaxAdListener listener = new MaxAdListener() { };
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity)
    {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        ready = adUnitId != null && !adUnitId.isEmpty();
        if (ready)
        {
            listener.onAdLoaded(new MaxAd() { });
        }
        else
        {
            listener.onAdLoadFailed(adUnitId, new MaxError() { });
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * Reports the ad displayed and then hidden at once, showing nothing; the SDK reports hidden
     * only after the user closes its full-screen ad.
     */
    public void showAd()
    {
        MaxAd ad = new MaxAd() { };
        if (!ready)
        {
            listener.onAdDisplayFailed(ad, new MaxError() { });
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }

    public void destroy()
    {
        ready = false;
    }
}
