// Stand-in for the AppLovin MAX ad SDK, which can't be had here: a native ad load fills the given
// view with a blank ad when the ad unit id is set and fails when it is empty.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader
{
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context)
    {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView adView)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError() { });
            return;
        }
        adView.setBackgroundColor(Color.LTGRAY);
        listener.onNativeAdLoaded(adView, new MaxAd() { });
    }
}
