/*
 * Handles the Settings button of MainActivity's permission dialog: it dismisses the dialog, then
 * starts the system app-details screen for this app, addressed by a "package" URI built from
 * getPackageName().
 */
package com.obvaren.christmasgreetingcards.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class MainSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity.PermissionCallback owner;

    public MainSettingsListener(final MainActivity.PermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.owner.activity.getPackageName(), null));
        this.owner.activity.startActivity(intent);
    }
}
