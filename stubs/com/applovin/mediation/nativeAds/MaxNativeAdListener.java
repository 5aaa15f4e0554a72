// Stand-in for the AppLovin MAX ad SDK, which can't be had here: what a native ad load reports.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener
{
    public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad)
    {
    }

    public void onNativeAdLoadFailed(String adUnitId, MaxError error)
    {
    }
}
