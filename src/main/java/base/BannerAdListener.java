/*
 * Only the banner's load result changes anything here, and it does so by setting the visibility of
 * the grid screen's shared adContainer view.
 */
package base;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.obvaren.christmasgreetingcards.activity.WallpaperActivity;

/**
 * The grid screen's banner: a loaded banner shows its container, a failed one hides it.
 */
public final class BannerAdListener implements MaxAdViewAdListener
{
    public final WallpaperActivity activity;

    public BannerAdListener(WallpaperActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // VISIBLE undoes an earlier GONE, so a later successful load brings the container back.
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // GONE rather than INVISIBLE, so the empty container takes no room in the layout.
        activity.adContainer.setVisibility(View.GONE);
    }
}
