// Stand-in for the AppLovin MAX ad SDK, which can't be had here: an ad that a stand-in load made.
package com.applovin.mediation;

/**
 * Declares no methods, unlike the SDK's MaxAd, which exposes details such as the ad unit and
 * network.
 */
public interface MaxAd
{
}
