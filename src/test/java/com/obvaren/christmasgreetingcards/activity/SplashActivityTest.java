/*
 * Tests SplashActivity against a local MockWebServer that serves the ads configuration. setUp
 * points the Constants.ADS_URL_PROPERTY system property at the server and clears
 * ApiClient.retrofit; tearDown undoes both, so no launch talks to another test's stopped server.
 * Each test launches a splash and waits with awaitHandOver until it starts an activity, finishes
 * or shows a dialog. It then checks what was stored in Constants.
 */
package com.obvaren.christmasgreetingcards.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import api.ApiClient;

import com.obvaren.christmasgreetingcards.TestSupport;
import com.obvaren.christmasgreetingcards.utils.Constants;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    /**
     * app_version is filled in per test. With 1 the splash opens MainActivity, and with 2 it asks
     * for an update, so the installed version counts as at least 1 and below 2.
     */
    static final String CONFIG = "{\"status\": true, \"data\": {\"app_version\": %d, \"admob_native\": \"native-1\","
            + " \"admob_add_banner\": \"banner-1\", \"admob_full_screen\": \"full-1\","
            + " \"developer_acc_link\": \"https://example.com/dev\", \"privacy_policy_link\": \"https://example.com/privacy\"}}";

    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception
    {
        server.start();
        // server.url("/") ends in a slash, which Retrofit requires of a base URL; the last test
        // drops the slash.
        System.setProperty(Constants.ADS_URL_PROPERTY, server.url("/").toString());
        // Cleared so that the next launch does not reuse a client held from before the property
        // was set.
        ApiClient.retrofit = null;
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
        System.clearProperty(Constants.ADS_URL_PROPERTY);
        ApiClient.retrofit = null;
    }

    /** Idles the main looper until the splash starts an activity or finishes. */
    static Intent awaitHandOver(SplashActivity splash) throws InterruptedException
    {
        // Runs 200 rounds of 25 ms, about 5 s, then gives up with null.
        for (int i = 0; i < 200; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Any latest dialog ends the wait. ShadowDialog keeps the latest dialog across
            // launches, so a test that opens a second splash must reset it first.
            if (next != null || splash.isFinishing() || ShadowDialog.getLatestDialog() != null)
            {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void onlineLaunchStoresConfigurationAndOpensMain() throws Exception
    {
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 1)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = awaitHandOver(splash);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // One request to /ads, whose only query parameter is the app's package name.
        assertEquals("/ads?package_name=com.obvaren.christmasgreetingcards", request.getPath());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("https://example.com/dev", Constants.adsModel.getDataModel().getDeveloper_acc_link());
        assertEquals("native-1", Constants.nativeAdUnitId);
        assertEquals("banner-1", Constants.bannerAdUnitId);
        assertEquals("full-1", Constants.interstitialAdUnitId);

        splash.onBackPressed();
        // Once it has handed over, back starts nothing further.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksForUpdate() throws Exception
    {
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 2)));
        // Two responses are queued because the test launches two splashes, and each fetches the
        // configuration once.
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 2)));

        SplashActivity update = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The update dialog ends the wait with no activity started, so null is expected here.
        assertNull(awaitHandOver(update));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update opens the app's store page and finishes the splash.
        assertEquals("https://play.google.com/store/apps/details?id=com.obvaren.christmasgreetingcards", store.getDataString());
        assertTrue(update.isFinishing());

        // Drops the first dialog, which would otherwise end the second wait at once.
        ShadowDialog.reset();
        SplashActivity cancel = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(awaitHandOver(cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel finishes the splash without starting anything.
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void offlineLaunchWaitsThenOpensMain() throws Exception
    {
        TestSupport.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, the splash waits, so nothing starts during setup; the hand-over comes only
        // after idling and some time has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent next = awaitHandOver(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
        // No request is made and no configuration is stored.
        assertNull(Constants.adsModel);
    }

    @Test
    public void unknownPackageOrNoServerOpensMainWithoutConfiguration() throws Exception
    {
        server.enqueue(new MockResponse().setBody("{\"status\": false}"));
        SplashActivity unknown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitHandOver(unknown).getComponent().getClassName());
        // status false is treated as no configuration: MainActivity still opens and adsModel stays
        // null.
        assertNull(Constants.adsModel);

        server.shutdown();
        SplashActivity unreachable = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitHandOver(unreachable).getComponent().getClassName());
        assertNull(Constants.adsModel);
        // With the server shut down, the request fails, yet MainActivity opens; the native unit id
        // is then the empty string, not null.
        assertEquals("", Constants.nativeAdUnitId);
    }

    @Test(expected = IllegalArgumentException.class)
    public void baseUrlWithoutTrailingSlashIsRejected()
    {
        // There is no trailing slash, so Retrofit rejects this base URL with
        // IllegalArgumentException, which reaches the test through setup().
        System.setProperty(Constants.ADS_URL_PROPERTY, server.url("/api").toString());
        Robolectric.buildActivity(SplashActivity.class).setup();
    }
}
