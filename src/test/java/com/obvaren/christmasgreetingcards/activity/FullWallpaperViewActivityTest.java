/*
 * Checks the full-size viewer as the grid opens it, not from a hand-built intent. openFromGrid
 * taps a grid cell through WallpaperActivityTest's helpers and builds FullWallpaperViewActivity
 * from the intent that the tap started. awaitImage then polls until the image view holds a
 * drawable, because the tests read the image only after loading ends. The download test walks
 * through a denied request, then a granted one, then a later click while the permission is held.
 */
package com.obvaren.christmasgreetingcards.activity;

import static com.obvaren.christmasgreetingcards.TestSupport.answerPermissionRequest;
import static com.obvaren.christmasgreetingcards.TestSupport.assertAllowPermissionDialog;
import static com.obvaren.christmasgreetingcards.TestSupport.idle;
import static com.obvaren.christmasgreetingcards.TestSupport.offline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obvaren.christmasgreetingcards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FullWallpaperViewActivityTest
{
    /** Opens the grid, taps the cell at position and opens the full view that the tap asks for. */
    static FullWallpaperViewActivity openFromGrid(boolean isCard, int position)
    {
        // Offline, the grid has no ready interstitial, so the tap starts the viewer at once.
        offline();
        WallpaperActivity grid = WallpaperActivityTest.open(isCard);
        WallpaperActivityTest.tap(grid, position);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(FullWallpaperViewActivity.class, intent).setup().get();
    }

    static void awaitImage(FullWallpaperViewActivity activity) throws InterruptedException
    {
        // Runs at most 200 rounds of 20 ms, about 4 s. It returns without failing, so an image
        // that never loads shows up as a null drawable in the caller's assertions.
        for (int wait = 0; wait < 200 && activity.imageView.getDrawable() == null; wait++)
        {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void showsTheTappedCardOrGif() throws Exception
    {
        FullWallpaperViewActivity card = openFromGrid(true, 1);
        assertEquals("wallpaper/card_2.png", card.assetPath);
        awaitImage(card);
        // A 90 x 120 card, scaled to the screen.
        BitmapDrawable shown = (BitmapDrawable) card.imageView.getDrawable();
        // The aspect ratio is kept: a shown width of 1080 expects a height of 120 * 1080 / 90 =
        // 1440, with a delta of 1 for integer rounding.
        assertEquals(120 * shown.getIntrinsicWidth() / 90, shown.getIntrinsicHeight(), 1);

        FullWallpaperViewActivity gif = openFromGrid(false, 0);
        assertEquals("gif/gif_1.gif", gif.assetPath);
        awaitImage(gif);
        assertTrue(gif.imageView.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void downloadSavesTheShownFileOnceAllowed() throws Exception
    {
        FullWallpaperViewActivity activity = openFromGrid(true, 2);
        // Position 2 is card_3.png. The file keeps its asset name inside the Christmas Greeting
        // Cards folder of the public Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Christmas Greeting Cards/card_3.png");

        activity.findViewById(R.id.btnDownload).performClick();
        answerPermissionRequest(activity, false);
        assertFalse(saved.exists());
        assertAllowPermissionDialog(activity);

        activity.findViewById(R.id.btnDownload).performClick();
        answerPermissionRequest(activity, true);
        assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        try (InputStream asset = activity.getAssets().open("wallpaper/card_3.png"))
        {
            // The saved bytes must equal the asset exactly, so the file is copied as it is, not
            // re-encoded.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        saved.delete();
        activity.findViewById(R.id.btnDownload).performClick();
        // The permission is held now, so no request is answered here. The click starts nothing,
        // and the deleted file is written again before performClick returns.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(saved.exists());
    }
}
