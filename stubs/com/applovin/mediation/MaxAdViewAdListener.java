// Stand-in for the AppLovin MAX ad SDK, which can't be had here: what a banner reports.
package com.applovin.mediation;

/**
 * Adds nothing, unlike the SDK's listener, which adds expand and collapse reports.
 */
public interface MaxAdViewAdListener extends MaxAdListener
{
}
