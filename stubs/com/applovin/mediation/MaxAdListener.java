// Stand-in for the AppLovin MAX ad SDK, which can't be had here: what a full-screen or banner ad
// reports. Each report does nothing unless a listener overrides it.
package com.applovin.mediation;

public interface MaxAdListener
{
    /**
     * These are no-op defaults here; in the SDK these methods are abstract.
     */
    default void onAdLoaded(MaxAd ad)
    {
    }

    default void onAdLoadFailed(String adUnitId, MaxError error)
    {
    }

    default void onAdDisplayed(MaxAd ad)
    {
    }

    default void onAdHidden(MaxAd ad)
    {
    }

    default void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
    }
}
