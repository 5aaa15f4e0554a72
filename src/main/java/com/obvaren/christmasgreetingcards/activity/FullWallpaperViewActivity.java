/*
 * Shows one asset image from WallpaperActivity's list full screen. The intent's position and
 * isCards extras choose the image. The Download button saves at once when PermissionHelper reports
 * every permission granted, and otherwise starts permissionLauncher. Its PermissionCallback saves
 * after a grant, or shows a toast and an explanation dialog after a denial. save() copies the
 * asset byte for byte into a folder under the public Pictures directory.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.obvaren.christmasgreetingcards.R;

import common.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * One card or gif of WallpaperActivity's list, full screen, with a Download button that saves it
 * to the Pictures folder once the storage permission is granted.
 */
public class FullWallpaperViewActivity extends BaseActivity
{
    /**
     * The shown file in the app's assets, such as "wallpaper/card_1.png".
     */
    public String assetPath;
    public ImageView imageView;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionCallback());

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_wallpaper_view);
        // Missing extras fall back to the first item and to cards.
        int position = getIntent().getIntExtra("position", 0);
        boolean isCards = getIntent().getBooleanExtra("isCards", true);
        // Cards come from the wallpaper folder, everything else from gif; for example, position 2
        // with isCards false reads gif/ followed by the third name in
        // WallpaperActivity.imageNames.
        assetPath = (isCards ? "wallpaper/" : "gif/") + WallpaperActivity.imageNames.get(position);
        imageView = findViewById(R.id.fullImageView);
        // The android_asset file URI lets Glide read the file straight from the app's packaged
        // assets.
        Uri uri = Uri.parse("file:///android_asset/" + assetPath);
        if (isCards)
        {
            Glide.with(this).load(uri).into(imageView);
        }
        else
        {
            // Files from the gif folder go through asGif so Glide decodes them as animated GIFs.
            Glide.with(this).asGif().load(uri).into(imageView);
        }
        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The check runs on every tap, so a grant made in system settings takes effect
                // without reopening the screen.
                if (PermissionHelper.isGranted(FullWallpaperViewActivity.this))
                {
                    save();
                }
                else
                {
                    // The answer arrives in PermissionCallback, which either saves or explains the
                    // denial.
                    permissionLauncher.launch(PermissionHelper.permissions);
                }
            }
        });
    }

    /**
     * Copies the shown file into Pictures/<app name> and tells the user where it went.
     */
    public final void save()
    {
        // The target is Pictures/<app name>/<asset file name>; for example, wallpaper/card_1.png
        // is saved as card_1.png in that folder, and only the asset's file name is kept.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        File file = new File(folder, new File(assetPath).getName());
        // The mkdirs result is ignored; if the folder is still missing, opening the output stream
        // throws an IOException and the failure toast shows. An existing file with the same name
        // is overwritten.
        folder.mkdirs();
        // try-with-resources closes both streams, the output first, whether the copy succeeds or
        // fails.
        try (InputStream in = getAssets().open(assetPath); OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; writing only n bytes keeps a short last
            // read from adding stale bytes left in the buffer.
            for (int n; (n = in.read(buffer)) != -1; )
            {
                out.write(buffer, 0, n);
            }
            // Shown only after the whole copy has succeeded.
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The permission request's result: a grant saves, a denial asks the user to allow it.
     */
    public final class PermissionCallback implements ActivityResultCallback<Map<String, Boolean>>
    {
        /**
         * The outer activity, used for the permission check, the toast and the dialog.
         */
        public final FullWallpaperViewActivity activity = FullWallpaperViewActivity.this;

        @Override
        public void onActivityResult(Map<String, Boolean> result)
        {
            // The result map is not read and the helper's check decides, so a partial grant counts
            // as a denial.
            if (PermissionHelper.isGranted(activity))
            {
                save();
                return;
            }
            Toast.makeText(activity, "Permission not granted", Toast.LENGTH_SHORT).show();
            // Not cancelable, so the user must pick OK or Setting; both button listeners are given
            // this callback object.
            new AlertDialog.Builder(activity)
                    .setTitle("Allow permission")
                    .setMessage("Using this " + getString(R.string.app_name) + " app need storage permission is necessary.\nPlease allow this permission.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new FullScreenCancelListener(this))
                    .setNegativeButton("Setting", new FullScreenSettingsListener(this))
                    .create().show();
        }
    }
}
