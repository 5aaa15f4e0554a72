/*
 * Fixes the permission set once from the running SDK level and checks every entry through
 * ContextCompat. FullWallpaperViewActivity checks and requests with this same array, so what is
 * checked is exactly what was asked for.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The permissions the grids and the saving need to read and write images: READ_MEDIA_IMAGES from
 * Android 13 on, the external storage permissions below it.
 */
public final class PermissionHelper
{
    /**
     * Chosen when the class loads; for example, SDK 33 yields the single media permission, while
     * SDK 29 yields the two storage permissions.
     */
    public static final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper()
    {
    }

    public static boolean isGranted(Context context)
    {
        // Every entry must be granted; the first missing one returns false at once.
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
