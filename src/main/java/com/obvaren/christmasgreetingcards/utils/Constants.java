/*
 * Static state shared by the screens. AdsCallback fills adsModel and the three ad unit ids from
 * the server's answer, and the ids keep their empty defaults when no configuration arrives. The
 * helpers check the network and whether any app can take an intent, and they open the
 * privacy-policy page, which depends on adsModel being set.
 */
package com.obvaren.christmasgreetingcards.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.obvaren.christmasgreetingcards.model.AdsModel;

/**
 * App-wide state and helpers: the loaded configuration, the ad unit ids it sets, and the network
 * and intent checks the screens make before acting.
 */
public final class Constants
{
    /**
     * The setting that points the app at its configuration server; the default is the stand-in
     * server on this machine.
     */
    public static final String ADS_URL_PROPERTY = "ads.base.url";

    /**
     * Null until the configuration has been loaded.
     */
    public static AdsModel adsModel;
    /**
     * Stays empty until AdsCallback stores a configuration with status true.
     */
    public static String nativeAdUnitId = "";
    public static String bannerAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static int adCounter;

    private Constants()
    {
    }

    /**
     * The configuration server's base URL, ending in "/".
     */
    public static String baseAdsUrl()
    {
        // Read on every call, so setting the system property changes the result of later calls;
        // without it the built-in default is returned.
        return System.getProperty(ADS_URL_PROPERTY, "http://localhost:8089/");
    }

    public static boolean isNetworkAvailable(Context context)
    {
        // A missing ConnectivityManager and no active network both count as offline; for example,
        // null network info gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when some activity can take the intent, so startActivity won't throw.
     */
    public static boolean isIntentAvailable(Context context, Intent intent)
    {
        // MATCH_DEFAULT_ONLY counts only activities whose filters include the DEFAULT category,
        // which is what startActivity with an implicit intent needs.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Opens the configuration's privacy policy link in a browser. Callers check adsModel first.
     */
    public static void openPrivacyPolicy(Activity activity)
    {
        // With no stored configuration, adsModel is null and this line throws a
        // NullPointerException.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(adsModel.getDataModel().getPrivacy_policy_link()));
        if (isIntentAvailable(activity, intent))
        {
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity, "There is no app available for this task", Toast.LENGTH_SHORT).show();
        }
    }
}
