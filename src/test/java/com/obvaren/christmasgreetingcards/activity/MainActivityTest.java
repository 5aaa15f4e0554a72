/*
 * Drives MainActivity through Robolectric from its launch. It covers the first-run privacy policy,
 * the install referrer binding, the card and gif entries behind a permission request, the share,
 * rate, more-apps and policy links, the native ad slot and the exit dialog on back. Every test
 * starts from TestSupport.reset(). launchAgain stores the first-run flag so that a test can read
 * its own started intents without the policy's intent coming first. The link tests depend on
 * configure(...) having supplied the configuration, and they expect a connection toast without it.
 */
package com.obvaren.christmasgreetingcards.activity;

import static com.obvaren.christmasgreetingcards.TestSupport.STORE_PAGE;
import static com.obvaren.christmasgreetingcards.TestSupport.answerPermissionRequest;
import static com.obvaren.christmasgreetingcards.TestSupport.assertAllowPermissionDialog;
import static com.obvaren.christmasgreetingcards.TestSupport.configure;
import static com.obvaren.christmasgreetingcards.TestSupport.idle;
import static com.obvaren.christmasgreetingcards.TestSupport.installHandler;
import static com.obvaren.christmasgreetingcards.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.TextView;

import com.android.installreferrer.api.InstallReferrerClientImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.obvaren.christmasgreetingcards.R;
import com.obvaren.christmasgreetingcards.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Robolectric's shadows read the preferences, package manager and bound service connections
     * through this application, and these are shared by every launch within one test.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp()
    {
        TestSupport.reset();
    }

    MainActivity launch()
    {
        // setup() runs create, start and resume, so anything that onCreate starts or shows is
        // visible when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches after the first run, so that the privacy policy doesn't open. */
    MainActivity launchAgain()
    {
        // commit() writes synchronously, so the flag is stored before launch() reads it; mode 0 is
        // MODE_PRIVATE.
        app.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("isFirstRun", false).commit();
        return launch();
    }

    @Test
    public void firstOnlineRunOpensPrivacyPolicyOnce() throws Exception
    {
        configure("native-1");
        installHandler(Intent.ACTION_VIEW, "https");

        MainActivity first = launch();
        Intent policy = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://example.com/privacy", policy.getDataString());
        // The Play Store's referrer service isn't on this device.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // The first launch stored that the first run is over, so a second launch in the same test
        // starts nothing.
        MainActivity second = launch();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void referrerClientBindsWhenStoreServiceResolves()
    {
        configure("native-1");
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.services = new ServiceInfo[]{service};
        // Registers a Play Store package that declares the referrer service, and the service
        // component itself, so that binding to the service can resolve.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(service.packageName, service.name));

        launch();
        // Exactly one connection is bound during launch, and it is the referrer client's.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(shadowOf(app).getBoundServiceConnections().get(0) instanceof InstallReferrerClientImpl.InstallReferrerServiceConnection);
    }

    @Test
    public void cardsAndGifsOpenTheirGridWithPermission()
    {
        // The permissions are granted up front, so a click goes straight to the grid with no
        // request to answer.
        shadowOf(app).grantPermissions(PermissionHelper.permissions);
        MainActivity activity = launch();

        activity.findViewById(R.id.linearCard).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("isCard", false));

        activity.findViewById(R.id.linearGif).performClick();
        // The default of true makes a missing extra fail rather than pass for the gif grid.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isCard", true));
    }

    @Test
    public void grantedRequestOpensTheChosenGrid()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.linearGif).performClick();
        // Without granted permissions, the click only asks; the grid starts after the request is
        // answered with a grant.
        answerPermissionRequest(activity, true);
        Intent gifs = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), gifs.getComponent().getClassName());
        assertFalse(gifs.getBooleanExtra("isCard", true));
    }

    @Test
    public void deniedRequestShowsAllowPermissionDialog()
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.linearCard).performClick();
        answerPermissionRequest(activity, false);
        // A denial starts no grid.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertAllowPermissionDialog(activity);
    }

    @Test
    public void shareAppAndRateUs() throws Exception
    {
        MainActivity activity = launch();
        activity.findViewById(R.id.linearShareApp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No activity handles a plain-text send yet, so the click starts nothing and shows this
        // toast instead.
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());

        installHandler(Intent.ACTION_SEND, "text/plain");
        activity.findViewById(R.id.linearShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        activity.findViewById(R.id.linearRateUs).performClick();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsAndPrivacyPolicyNeedTheConfiguration() throws Exception
    {
        installHandler(Intent.ACTION_VIEW, "https");
        // Without configure(), more apps has no developer link and only shows the connection
        // toast. launchAgain keeps the policy intent out of the way.
        MainActivity unconfigured = launchAgain();
        unconfigured.findViewById(R.id.linearMoreApps).performClick();
        assertNull(shadowOf(unconfigured).getNextStartedActivity());
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());

        configure("native-1");
        MainActivity activity = launchAgain();
        activity.findViewById(R.id.linearMoreApps).performClick();
        // Both links come from the configuration set by configure(); they are the same addresses
        // that SplashActivityTest's server returns.
        assertEquals("https://example.com/dev", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.textPrivacyPolicy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        offline();
        // Clears the earlier toast so that the assertion below sees only the toast from the
        // offline click.
        ShadowToast.reset();
        activity.findViewById(R.id.textPrivacyPolicy).performClick();
        // Offline, the policy link opens nothing, even though the configuration is still set.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdFillsItsSlotOnlineAndHidesOffline()
    {
        configure("native-1");
        MainActivity online = launchAgain();
        assertEquals(View.VISIBLE, online.linearAds.getVisibility());
        // The native ad view is added as the slot's first child.
        assertTrue(online.linearAds.getChildAt(0) instanceof MaxNativeAdView);

        configure("");
        // An empty native unit id hides the slot.
        assertEquals(View.GONE, launchAgain().linearAds.getVisibility());

        offline();
        MainActivity offline = launchAgain();
        assertEquals(View.GONE, offline.linearAds.getVisibility());
        // Offline, the slot is hidden and no ad view is added at all.
        assertEquals(0, offline.linearAds.getChildCount());
    }

    @Test
    public void backShowsExitDialog()
    {
        configure("native-1");
        MainActivity activity = launchAgain();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back shows a dialog instead of finishing.
        assertFalse(activity.isFinishing());
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        // The positive button is labelled No, Exit and finishes the activity; the negative one
        // opens the store page, as the steps below show.
        assertEquals("No, Exit", ((TextView) dialog.findViewById(R.id.btnPositive)).getText().toString());
        assertTrue(((android.widget.LinearLayout) dialog.findViewById(R.id.linearAdsBanner)).getChildAt(0) instanceof MaxNativeAdView);

        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog and opens the store page.
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(activity.isFinishing());
    }
}
