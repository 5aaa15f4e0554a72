/*
 * Handles one exit-dialog button: it dismisses the dialog, then starts a view intent for this
 * app's store listing, built from the running package name.
 */
package common;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvaren.christmasgreetingcards.activity.MainActivity;

/**
 * "Rate Now" in the exit dialog: dismisses it and opens the app's store page.
 */
public final class ExitNegativeClickListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitNegativeClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // Uses the package name the app is running under, so the listing address always follows
        // the installed package.
        String appId = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appId)));
    }
}
