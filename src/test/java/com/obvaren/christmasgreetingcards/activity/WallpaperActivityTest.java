/*
 * Tests WallpaperActivity's grid of cards or gifs, along with its ads and menu. open launches the
 * grid with the isCard extra. tap sends a real down and up touch, so the grid's own click handling
 * runs. assertOpensFullView reads the next started intent, and FullWallpaperViewActivityTest
 * reuses open and tap to reach the viewer. The viewer's intent carries the flag as isCards, not
 * isCard, together with a zero-based position.
 */
package com.obvaren.christmasgreetingcards.activity;

import static com.obvaren.christmasgreetingcards.TestSupport.STORE_PAGE;
import static com.obvaren.christmasgreetingcards.TestSupport.configure;
import static com.obvaren.christmasgreetingcards.TestSupport.idle;
import static com.obvaren.christmasgreetingcards.TestSupport.installHandler;
import static com.obvaren.christmasgreetingcards.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvaren.christmasgreetingcards.R;
import com.obvaren.christmasgreetingcards.TestSupport;
import com.obvaren.christmasgreetingcards.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest
{
    @Before
    public void setUp()
    {
        TestSupport.reset();
    }

    static WallpaperActivity open(boolean isCard)
    {
        // The grid reads its flag under the key isCard. setup() lays the grid out, so cells exist
        // for tap.
        return Robolectric.buildActivity(WallpaperActivity.class, new Intent().putExtra("isCard", isCard)).setup().get();
    }

    /** Taps the grid cell at position as a finger would: down, then up. */
    static void tap(WallpaperActivity activity, int position)
    {
        RecyclerView grid = activity.findViewById(R.id.imageListRecycler);
        // findViewByPosition gives null for a cell that is not laid out, so position must be one
        // of the cells shown.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        // This is the cell's centre in the grid's own coordinates, because getLeft and getTop are
        // relative to the parent.
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the lift comes 50 ms later, well under the
        // long-press timeout, so the grid sees a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void assertOpensFullView(WallpaperActivity activity, int position, boolean isCards)
    {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWallpaperViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(position, view.getIntExtra("position", -1));
        // The defaults make a missing extra fail: -1 for position and the opposite flag for
        // isCards.
        assertEquals(isCards, view.getBooleanExtra("isCards", !isCards));
    }

    /** Waits for Glide to put an image into each shown cell. */
    static void assertThumbnailsLoad(RecyclerView grid) throws InterruptedException
    {
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // Waits up to 200 rounds of 20 ms per cell, about 4 s, before the assertion below
            // fails.
            for (int wait = 0; wait < 200 && cell.getDrawable() == null; wait++)
            {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(cell.getDrawable());
        }
    }

    @Test
    public void gridsListTheCardsOrGifsOfTheAssets() throws Exception
    {
        WallpaperActivity cards = open(true);
        RecyclerView grid = cards.findViewById(R.id.imageListRecycler);
        assertEquals("Christmas Greeting Card", cards.toolbar.getTitle().toString());
        // imageNames is static and holds the names of the grid opened last, here the wallpaper
        // asset folder in listing order.
        assertEquals(Arrays.asList(cards.getAssets().list("wallpaper")), WallpaperActivity.imageNames);
        assertEquals(3, grid.getAdapter().getItemCount());
        // All three cards are laid out as children, so every thumbnail is waited for.
        assertEquals(3, grid.getChildCount());
        assertThumbnailsLoad(grid);

        WallpaperActivity gifs = open(false);
        grid = gifs.findViewById(R.id.imageListRecycler);
        assertEquals("Christmas Gif", gifs.toolbar.getTitle().toString());
        // Opening the gif grid replaced the static list.
        assertEquals(Arrays.asList("gif_1.gif", "gif_2.gif"), WallpaperActivity.imageNames);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertThumbnailsLoad(grid);
    }

    @Test
    public void bannerLoadsOnlineAndHidesOfflineOrWithoutAdUnit()
    {
        configure("banner-1");
        WallpaperActivity online = open(true);
        assertEquals(View.VISIBLE, online.adContainer.getVisibility());
        // The banner that the activity holds is the container's first child.
        assertSame(online.bannerAd, online.adContainer.getChildAt(0));

        configure("");
        assertEquals(View.GONE, open(true).adContainer.getVisibility());

        offline();
        WallpaperActivity offline = open(true);
        assertEquals(View.GONE, offline.adContainer.getVisibility());
        // Offline, no banner is created at all, rather than just hidden.
        assertNull(offline.bannerAd);
    }

    @Test
    public void tapOpensFullViewAfterAReadyInterstitialOrAtOnce()
    {
        configure("ad-1");
        WallpaperActivity withAd = open(true);
        // A set interstitial unit id makes the ad ready after its load during setup.
        assertTrue(withAd.interstitialAd.isReady());
        tap(withAd, 1);
        // In these tests showAd reports the ad displayed and then hidden at once, so the viewer
        // has opened by the time tap returns.
        assertOpensFullView(withAd, 1, true);
        // The next ad is loaded once this one has closed.
        assertTrue(withAd.interstitialAd.isReady());
        // A configuration without a banner unit still opens the viewer.
        Constants.bannerAdUnitId = null;
        tap(withAd, 2);
        assertOpensFullView(withAd, 2, true);

        configure("");
        WallpaperActivity noAd = open(false);
        // An empty unit id leaves the ad not ready, and the tap opens the viewer at once.
        assertFalse(noAd.interstitialAd.isReady());
        tap(noAd, 0);
        assertOpensFullView(noAd, 0, false);

        offline();
        WallpaperActivity offline = open(true);
        tap(offline, 2);
        // Offline, the tap also opens the viewer directly.
        assertOpensFullView(offline, 2, true);
    }

    @Test
    public void menuSharesRatesAndOpensMoreApps() throws Exception
    {
        WallpaperActivity activity = open(true);
        shadowOf(activity).clickMenuItem(R.id.action_shareapp);
        // No app takes a plain-text send yet, so sharing shows this toast.
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        installHandler(Intent.ACTION_SEND, "text/plain");
        shadowOf(activity).clickMenuItem(R.id.action_shareapp);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_moreapp);
        // Before configure() there is no developer link, so more apps starts nothing and shows the
        // connection toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        configure("ad-1");
        installHandler(Intent.ACTION_VIEW, "https");
        shadowOf(activity).clickMenuItem(R.id.action_moreapp);
        assertEquals("https://example.com/dev", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The toolbar's home item finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
