package com.obvaren.christmasgreetingcards.activity;

import android.content.DialogInterface;

import common.PermissionResult;

/**
 * OK-button handler for the permission dialog in FullWallpaperViewActivity. It reports the request
 * as denied.
 */
public final class FullScreenCancelListener implements DialogInterface.OnClickListener {
    public final FullWallpaperViewActivity.PermissionCallback owner;

    public FullScreenCancelListener(final FullWallpaperViewActivity.PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // This reports the result and does not dismiss the dialog itself.
        this.owner.activity.permissionHandler.onResult(PermissionResult.DENIED);
    }
}
