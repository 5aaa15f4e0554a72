/*
 * Listens for one native ad load and updates the container it was given; ExitNativeAdListener
 * reuses this logic unchanged for the exit dialog.
 */
package common;

import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.obvaren.christmasgreetingcards.activity.MainActivity;

/**
 * Puts a loaded native ad into its container in place of what it held; a failed load hides the
 * container.
 */
public class HomeNativeAdListener extends MaxNativeAdListener
{
    public final MainActivity activity;
    public final LinearLayout container;

    public HomeNativeAdListener(MainActivity activity, LinearLayout container)
    {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad)
    {
        // Clearing first leaves only the new ad, so a repeated load replaces the old ad instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error)
    {
        // GONE frees the container's space in the layout.
        container.setVisibility(View.GONE);
    }
}
