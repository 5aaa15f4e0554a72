// Stand-in for the AppLovin MAX ad SDK, which can't be had here: why a stand-in load failed.
package com.applovin.mediation;

/**
 * Declares no methods, unlike the SDK's MaxError, which gives a code and a message.
 */
public interface MaxError
{
}
