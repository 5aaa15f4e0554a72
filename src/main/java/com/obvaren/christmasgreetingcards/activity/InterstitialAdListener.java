/*
 * Opens the intent that an interstitial held back once the ad is gone, whether it closed normally
 * or could not be shown, so the user always reaches the full-screen view.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.content.Intent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Holds the full-screen view's intent while an interstitial shows: when the ad closes, or fails to
 * show, it starts the intent and loads the next ad.
 */
public final class InterstitialAdListener implements MaxAdListener
{
    public final WallpaperActivity activity;
    public final Intent intent;

    public InterstitialAdListener(WallpaperActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        openAndReload();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        openAndReload();
    }

    private void openAndReload()
    {
        activity.startActivity(intent);
        // Loading right after opening means the next ad is already loading while the user looks at
        // the opened screen.
        activity.interstitialAd.loadAd();
    }
}
