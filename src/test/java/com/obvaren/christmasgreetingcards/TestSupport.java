/*
 * Static helpers that put Robolectric's shadow device into a known state for the screen tests and
 * check shared outcomes. The configuration helpers write Constants' static fields directly, so
 * reset must run between tests or one test's values leak into the next. answerPermissionRequest
 * and assertAllowPermissionDialog drive the permission flow end to end. They read the pending
 * request and answer it, then check the toast, the dialog and what each of its two buttons does.
 */
package com.obvaren.christmasgreetingcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.obvaren.christmasgreetingcards.model.AdsModel;
import com.obvaren.christmasgreetingcards.utils.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * What the screen tests set up on the device: the network, apps that take intents, the loaded
 * configuration and the permission answer.
 */
public final class TestSupport
{
    /**
     * The address ExitNegativeClickListener forms for this app's package, kept for comparing with
     * the intent that listener starts.
     */
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.obvaren.christmasgreetingcards";

    private TestSupport()
    {
    }

    public static void offline()
    {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info set, Constants.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void idle()
    {
        // Runs the tasks queued on the main looper, such as posted toasts, dialogs and activity
        // results, so the assertions that follow see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads a configuration as the splash does, with the given ad unit id for every ad. */
    public static void configure(String adUnitId)
    {
        // Built from JSON with Gson, so the model is filled the way a parsed response would be.
        // The data holds no ad ids, and the one given id is set for all three below.
        Constants.adsModel = new Gson().fromJson("{\"status\": true, \"data\": {\"app_version\": 1,"
                + " \"developer_acc_link\": \"https://example.com/dev\", \"privacy_policy_link\": \"https://example.com/privacy\"}}",
                AdsModel.class);
        Constants.nativeAdUnitId = adUnitId;
        Constants.bannerAdUnitId = adUnitId;
        Constants.interstitialAdUnitId = adUnitId;
    }

    public static void reset()
    {
        // Restores the initial values in Constants: no configuration and empty ids.
        Constants.adsModel = null;
        Constants.nativeAdUnitId = "";
        Constants.bannerAdUnitId = "";
        Constants.interstitialAdUnitId = "";
    }

    /** Installs an app whose activity takes the action with the given scheme or MIME type. */
    public static void installHandler(String action, String schemeOrType) throws Exception
    {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The class name comes from the action's hash, so a second call with the same action
        // reuses the component and only adds another filter to it.
        ComponentName handler = new ComponentName("org.example.handler", "org.example.handler." + action.hashCode());
        packageManager.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // The DEFAULT category lets the activity match queries made with MATCH_DEFAULT_ONLY, which
        // Constants.isIntentAvailable uses.
        filter.addCategory("android.intent.category.DEFAULT");
        // A slash marks a MIME type such as image/png, and anything else is taken as a scheme such
        // as https. addDataType throws on a malformed type, which is why the method declares
        // throws Exception.
        if (schemeOrType.contains("/"))
        {
            filter.addDataType(schemeOrType);
        }
        else
        {
            filter.addDataScheme(schemeOrType);
        }
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    /** Checks that the activity asked for permissions, and answers, granting or denying them all. */
    public static void answerPermissionRequest(Activity activity, boolean grant)
    {
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Fails unless the activity's next start request is the system permission request that the
        // Activity Result permission contract launches.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the grant case needs
        // no fill.
        int[] results = new int[permissions.length];
        if (grant)
        {
            // Granting in the shadow application too means later checkSelfPermission calls, such
            // as PermissionHelper.isGranted, see the grant.
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        else
        {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer to the activity's registered launcher the way the system would, with
        // the names and per-permission results in the extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** Checks the "Allow permission" dialog of a denial: OK reports it, Setting opens this app's details screen. */
    public static void assertAllowPermissionDialog(Activity activity)
    {
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // R.id.alertTitle is AppCompat's dialog title view, so this reads the title exactly as it
        // is shown.
        assertEquals("Allow permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The text expected after OK is the one PermissionHandler shows for a denial.
        assertEquals("This screen needs the storage permission", ShadowToast.getTextOfLatestToast());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // Setting must open the app-details screen for this app's own package.
        assertEquals("package:com.obvaren.christmasgreetingcards", settings.getDataString());
    }
}
