// Stand-in for the AppLovin MAX ad SDK, which can't be had here: a banner that loads a blank ad
// when its ad unit id is set and fails when it is empty.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout
{
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity)
    {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reports the result at once on the calling thread, whereas the SDK loads over the network and
     * reports later.
     */
    public void loadAd()
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            listener.onAdLoadFailed(adUnitId, new MaxError() { });
            return;
        }
        setBackgroundColor(Color.LTGRAY);
        listener.onAdLoaded(new MaxAd() { });
    }

    public void destroy()
    {
        removeAllViews();
    }
}
