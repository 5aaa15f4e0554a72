/*
 * Retrofit calls this with the result of the configuration lookup, and every path ends one of two
 * ways. Either the splash's showUpdateDialog runs, or MainActivity starts and the splash finishes.
 * Success, a missing body, a false status and a network failure all lead to MainActivity. The one
 * exception is a stored configuration whose app_version is higher than the installed versionCode.
 */
package common;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvaren.christmasgreetingcards.activity.MainActivity;
import com.obvaren.christmasgreetingcards.activity.SplashActivity;
import com.obvaren.christmasgreetingcards.model.AdsDataModel;
import com.obvaren.christmasgreetingcards.model.AdsModel;
import com.obvaren.christmasgreetingcards.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the configuration server's answer on the splash screen. A configuration with status true
 * is stored and sets the ad unit ids; a newer app version asks for an update, anything else opens
 * MainActivity.
 */
public final class AdsCallback implements Callback<AdsModel>
{
    public final SplashActivity activity;

    public AdsCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AdsModel> call, Response<AdsModel> response)
    {
        AdsModel model = response.body();
        // All four checks must pass; an HTTP error, an empty body, a false status or missing data
        // skips storing, so Constants keeps its earlier values.
        if (response.isSuccessful() && model != null && model.isStatus() && model.getDataModel() != null)
        {
            AdsDataModel data = model.getDataModel();
            // Stored before the version check, so the configuration is in place even when the
            // update dialog is shown.
            Constants.adsModel = model;
            Constants.nativeAdUnitId = data.getAdmob_native();
            Constants.bannerAdUnitId = data.getAdmob_add_banner();
            Constants.interstitialAdUnitId = data.getAdmob_full_screen();
            // Example: app_version 5 against an installed versionCode of 4 shows the dialog and
            // stops here, while 4 against 4 falls through to MainActivity.
            if (data.getApp_version() > installedVersionCode())
            {
                activity.showUpdateDialog();
                return;
            }
        }
        openMain();
    }

    @Override
    public void onFailure(Call<AdsModel> call, Throwable t)
    {
        // A failed request, such as one made with no network, still moves past the splash with no
        // configuration stored.
        openMain();
    }

    private int installedVersionCode()
    {
        try
        {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Returns 0 when the package is not found, so any positive app_version then counts as
            // newer.
            return 0;
        }
    }

    private void openMain()
    {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish removes the splash, so pressing Back in MainActivity does not return to it.
        activity.finish();
    }
}
