package com.obvaren.christmasgreetingcards.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Settings-button handler for the permission dialog in FullWallpaperViewActivity. It dismisses the dialog
 * and opens this app's system details screen.
 */
public final class FullScreenSettingsListener implements DialogInterface.OnClickListener {
    public final FullWallpaperViewActivity.PermissionCallback owner;

    public FullScreenSettingsListener(final FullWallpaperViewActivity.PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" URI with the app's own package name and no fragment, which the
        // details screen needs to find this app.
        intent.setData(Uri.fromParts("package", this.owner.activity.getPackageName(), null));
        this.owner.activity.startActivity(intent);
    }
}
