/*
 * Runs the home screen. On the first launch that has network and a loaded ad model, it binds to
 * the Play Store install referrer service, opens the privacy policy and then records that the
 * first run is done. Card and GIF taps store a mode in selectedType, ask for the permissions in
 * PermissionHelper.permissions on Android 6.0 and later, and open WallpaperActivity once all are
 * granted. selectedType carries the chosen mode from onClick, across the asynchronous permission
 * request, to openWallpaper. A native ad is reloaded into linearAds on every resume, and a back
 * press shows an exit dialog with its own ad.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClientImpl;
import com.android.installreferrer.commons.InstallReferrerCommons;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.obvaren.christmasgreetingcards.R;
import com.obvaren.christmasgreetingcards.utils.Constants;

import common.BaseActivity;
import common.ExitNativeAdListener;
import common.ExitNegativeClickListener;
import common.ExitPositiveClickListener;
import common.HomeNativeAdListener;

import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    public LinearLayout linearCard,linearGif,linearShareApp,linearRateUs,linearMoreApps,linearAds;
    public TextView textPrivacyPolicy;
    /**
     * The value 1 opens cards and 2 opens GIFs. onClick sets it before the permission check, and
     * openWallpaper reads it then or later from the permission callback. Any other value makes
     * openWallpaper do nothing.
     */
    public int selectedType;
    /**
     * Stays null unless the first-run referrer setup ran, so onDestroy checks it before unbinding.
     */
    public InstallReferrerClientImpl referrerClient;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The first-run block needs both network and a loaded ad model. If either is missing, the
        // flag is not written and stays true, so setup is tried again on a later launch.
        if (Constants.isNetworkAvailable(this))
        {
            // isFirstRun reads as true when the key has never been written.
            boolean check = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                    .getBoolean("isFirstRun", true);
            if (check)
            {
                // The privacy policy link and the first-run flag are handled inside this check
                // too, so a null ad model also skips them.
                if (Constants.adsModel != null)
                {
                    // Connect to the Play Store install referrer service
                    referrerClient = new InstallReferrerClientImpl(MainActivity.this);
                    ReferrerStateListener stateListener = new ReferrerStateListener();
                    // Branches on the client's state, as the log messages name them. State 2 with
                    // a live service and connection is an existing connection, 1 is a connect
                    // already under way, 3 is a closed client, and any other state starts a new
                    // setup.
                    int clientState = referrerClient.clientState;
                    // A labelled block, so the SecurityException path can leave the whole setup at
                    // once with break connect.
                    connect:
                    {
                        if (clientState == 2 && referrerClient.service != null && referrerClient.serviceConnection != null)
                        {
                            InstallReferrerCommons.logVerbose(InstallReferrerClientImpl.TAG, "Service connection is valid. No need to re-initialize.");
                        }
                        else if (clientState == 1)
                        {
                            InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "Client is already in the process of connecting to the service.");
                        }
                        else if (clientState == 3)
                        {
                            InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "Client was already closed and can't be reused. Please create another instance.");
                        }
                        else
                        {
                            InstallReferrerCommons.logVerbose(InstallReferrerClientImpl.TAG, "Starting install referrer service setup.");
                            // The intent names the referrer service explicitly, so
                            // queryIntentServices returns an empty list when no installed package
                            // provides it.
                            Intent serviceIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                            serviceIntent.setComponent(new ComponentName("com.android.vending",
                                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                            // The package manager comes from the client's application context, the
                            // same context that later binds and unbinds the service.
                            List<ResolveInfo> services = referrerClient.mApplicationContext.getPackageManager()
                                    .queryIntentServices(serviceIntent, 0);
                            ServiceInfo serviceInfo;
                            // Only the first match is checked. It must belong to
                            // com.android.vending and have a non-null class name; otherwise the
                            // state is reset to 0 and nothing is bound.
                            if (services != null && !services.isEmpty() && (serviceInfo = services.get(0).serviceInfo) != null)
                            {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                if ("com.android.vending".equals(packageName) && name != null)
                                {
                                    PackageManager packageManager = referrerClient.mApplicationContext.getPackageManager();
                                    boolean compatible;
                                    try
                                    {
                                        // The installed Play Store's versionCode must be at least
                                        // 80837300. A missing package counts as incompatible.
                                        compatible = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300;
                                    }
                                    catch (PackageManager.NameNotFoundException e)
                                    {
                                        compatible = false;
                                    }
                                    if (compatible)
                                    {
                                        // Binds with a copy of the query intent, which keeps the
                                        // same action and component.
                                        Intent bindIntent = new Intent(serviceIntent);
                                        // The connection is stored on the client before binding,
                                        // so onDestroy can unbind it later. It is built around
                                        // stateListener, which ignores both callbacks.
                                        ServiceConnection connection = referrerClient.serviceConnection =
                                                referrerClient.new InstallReferrerServiceConnection(stateListener);
                                        boolean bound;
                                        try
                                        {
                                            // With BIND_AUTO_CREATE the service is
                                            // created if it is not running.
                                            bound = referrerClient.mApplicationContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                                        }
                                        catch (SecurityException e)
                                        {
                                            InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "No permission to connect to service.");
                                            // Each failure path sets state 0 to mark the client as
                                            // not connected.
                                            referrerClient.clientState = 0;
                                            break connect;
                                        }
                                        // bindService returns false when the system refuses the
                                        // binding; the state is then reset as in the other failure
                                        // paths.
                                        if (bound)
                                        {
                                            InstallReferrerCommons.logVerbose(InstallReferrerClientImpl.TAG, "Service was bonded successfully.");
                                        }
                                        else
                                        {
                                            InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "Connection to service is blocked.");
                                            referrerClient.clientState = 0;
                                        }
                                    }
                                    else
                                    {
                                        InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "Play Store missing or incompatible. Version 8.3.73 or later required.");
                                        referrerClient.clientState = 0;
                                    }
                                }
                                else
                                {
                                    InstallReferrerCommons.logWarn(InstallReferrerClientImpl.TAG, "Play Store missing or incompatible. Version 8.3.73 or later required.");
                                    referrerClient.clientState = 0;
                                }
                            }
                            else
                            {
                                referrerClient.clientState = 0;
                                InstallReferrerCommons.logVerbose(InstallReferrerClientImpl.TAG, "Install Referrer service unavailable on device.");
                            }
                        }
                    }

                    // The policy opens only on this first run. The flag is written afterwards, and
                    // apply() saves it asynchronously.
                    Constants.openPrivacyPolicy(MainActivity.this);

                    getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                            .edit()
                            .putBoolean("isFirstRun", false)
                            .apply();
                }
            }
        }

        linearCard = findViewById(R.id.linearCard);
        linearGif = findViewById(R.id.linearGif);
        linearShareApp = findViewById(R.id.linearShareApp);
        linearRateUs = findViewById(R.id.linearRateUs);
        linearMoreApps = findViewById(R.id.linearMoreApps);
        textPrivacyPolicy = findViewById(R.id.textPrivacyPolicy);

        // One listener handles every row; onClick tells them apart by view id.
        linearCard.setOnClickListener(this);
        linearGif.setOnClickListener(this);
        linearShareApp.setOnClickListener(this);
        linearRateUs.setOnClickListener(this);
        linearMoreApps.setOnClickListener(this);
        textPrivacyPolicy.setOnClickListener(this);

        linearAds = findViewById(R.id.linearAds);
        // Resets the shared ad counter each time this screen is created.
        Constants.adCounter = 0;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Old ad views are cleared first, so repeated resumes do not stack ads.
        linearAds.removeAllViews();
        if (Constants.isNetworkAvailable(MainActivity.this))
        {
            linearAds.setVisibility(View.VISIBLE);
            // A new loader is built on every resume and replaces the one held before.
            nativeAdLoader = new MaxNativeAdLoader(Constants.nativeAdUnitId, this);
            nativeAdLoader.setNativeAdListener(new HomeNativeAdListener(MainActivity.this, linearAds));
            nativeAdLoader.loadAd(createNativeAdView());
        }
        else
        {
            linearAds.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy()
    {
        // The referrer service was bound on the application context, so it stays bound until
        // this screen unbinds it.
        if (referrerClient != null && referrerClient.serviceConnection != null)
        {
            // Runs only when a connection object was stored during setup.
            referrerClient.mApplicationContext.unbindService(referrerClient.serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Returns true when every permission in PermissionHelper.permissions is already granted.
     * Otherwise it launches the multi-permission request and returns false, and the result
     * callback calls openWallpaper if all are then granted. With an empty permissions array it
     * returns true and makes no request.
     */
    public final boolean checkStoragePermission()
    {
        boolean allGranted = true;
        for (String permStr : PermissionHelper.permissions)
        {
            // Every permission is checked rather than stopping at the first denial; the result is
            // the same either way.
            if (ContextCompat.checkSelfPermission(MainActivity.this, permStr) != PackageManager.PERMISSION_GRANTED)
            {
                allGranted = false;
            }
        }

        if (!allGranted)
        {
            permissionLauncher.launch(PermissionHelper.permissions);
            return false;
        }
        return true;

    }

    /**
     * Registered in a field initializer, so it is created while the activity is being constructed,
     * before it starts, as registerForActivityResult requires.
     */
    public ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new PermissionCallback() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result)
                        {
                            // The result map is ignored, and each permission is checked again with
                            // checkSelfPermission, so permissions granted earlier count too.
                            boolean allGrnt = true;
                            for (String permStr : PermissionHelper.permissions)
                            {
                                if (ContextCompat.checkSelfPermission(MainActivity.this, permStr) != PackageManager.PERMISSION_GRANTED)
                                {
                                    allGrnt = false;
                                }
                            }

                            if (allGrnt)
                            {
                                // Opens the screen chosen by selectedType, which onClick set
                                // before launching the request.
                                openWallpaper();
                                Toast.makeText(MainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(MainActivity.this, "Permission not granted", Toast.LENGTH_SHORT).show();
                                // The dialog cannot be cancelled, so the user must pick OK or
                                // Setting. Both listeners get this callback object, and its
                                // activity field leads back to the screen.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle("Allow permission");
                                builder.setMessage("Using this " + getString(R.string.app_name) + " app need storage permission is necessary.\nPlease allow this permission.");
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new MainCancelListener(this));
                                builder.setNegativeButton("Setting", new MainSettingsListener(this));
                                builder.create().show();
                            }
                        }
                    }
            );

    /**
     * The permission request's result callback; the dialog's listeners reach this screen through
     * activity.
     */
    public abstract class PermissionCallback implements ActivityResultCallback<Map<String, Boolean>>
    {
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Both modes start WallpaperActivity and differ only in the isCard extra. For example, tapping
     * linearGif sets 2, so the extra is false.
     */
    public final void openWallpaper()
    {
        if (selectedType == 1)
        {
            Intent cardIntent = new Intent(MainActivity.this,WallpaperActivity.class);
            cardIntent.putExtra("isCard",true);
            startActivity(cardIntent);
        }
        else if (selectedType == 2)
        {
            Intent cardIntent = new Intent(MainActivity.this,WallpaperActivity.class);
            cardIntent.putExtra("isCard",false);
            startActivity(cardIntent);
        }
    }

    //  custom exit dialog
    @Override
    public final void onBackPressed()
    {
        // A new dialog and ad loader are built on every back press. The activity is not finished
        // here, so leaving is left to the listeners on the dialog buttons.
        Dialog dialog = new Dialog(MainActivity.this, R.style.UploadDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(true);
        dialog.show();

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        TextView textDesc = dialog.findViewById(R.id.textDesc);
        TextView btnNegative = dialog.findViewById(R.id.btnNegative);
        TextView btnPositive = dialog.findViewById(R.id.btnPositive);
        LinearLayout linearAdsBanner = dialog.findViewById(R.id.linearAdsBanner);


        // The exit ad loads into linearAdsBanner, and the network check below only decides whether
        // that container is shown.
        exitNativeAdLoader = new MaxNativeAdLoader(Constants.nativeAdUnitId,this);
        exitNativeAdLoader.setNativeAdListener(new ExitNativeAdListener(MainActivity.this,linearAdsBanner));
        exitNativeAdLoader.loadAd(createNativeAdView());

        if (Constants.isNetworkAvailable(MainActivity.this))
        {
            linearAdsBanner.setVisibility(View.VISIBLE);
        }
        else
        {
            linearAdsBanner.setVisibility(View.GONE);
        }

        textTitle.setText(getString(R.string.exit));
        textDesc.setText(getString(R.string.sure_exit));
        // The positive button shows no_exit and the negative one rate_now. Listeners are attached
        // by button, so changing only the labels does not swap what they do.
        btnPositive.setText(getString(R.string.no_exit));
        btnNegative.setText(getString(R.string.rate_now));

        btnPositive.setOnClickListener(new ExitPositiveClickListener(MainActivity.this, dialog));
        btnNegative.setOnClickListener(new ExitNegativeClickListener(MainActivity.this, dialog));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linearCard:
                selectedType = 1;
                // Below Android 6.0 there are no runtime permissions, so the screen opens
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    openWallpaper();
                }
                else
                {
                    // When a request is launched this returns false, and the callback opens the
                    // screen instead.
                    if (checkStoragePermission())
                    {
                        openWallpaper();
                    }
                }
                break;

            case R.id.linearGif:
                selectedType = 2;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    openWallpaper();
                }
                else
                {
                    if (checkStoragePermission())
                    {
                        openWallpaper();
                    }
                }
                break;

            case R.id.linearShareApp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name followed by the store link for this package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");

                // Checked first because startActivity throws when nothing can handle the intent.
                if (Constants.isIntentAvailable(MainActivity.this,sendIntent))
                {
                    startActivity(sendIntent);
                }
                else
                {
                    Toast.makeText(MainActivity.this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.linearRateUs:
                // Opens the store page for this package as a web link.
                String appId = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                startActivity(rateIntent);
                break;

            case R.id.linearMoreApps:
                if (Constants.isNetworkAvailable(MainActivity.this))
                {
                    if (Constants.adsModel != null)
                    {
                        // The link comes from the ad configuration, so a null ad model shows the
                        // same connection message as having no network.
                        String mUrl =
                                Constants.adsModel.getDataModel().getDeveloper_acc_link();

                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));

                        if (Constants.isIntentAvailable(MainActivity.this,myIntent))
                        {
                            startActivity(myIntent);
                        }
                        else
                        {
                            Toast.makeText(MainActivity.this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(MainActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.textPrivacyPolicy:
                if (Constants.isNetworkAvailable(MainActivity.this))
                {
                    if (Constants.adsModel != null)
                    {
                        // The policy needs the ad model as well, so without it the connection
                        // message is shown.
                        Constants.openPrivacyPolicy(MainActivity.this);
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(MainActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
