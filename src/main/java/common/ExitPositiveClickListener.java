/*
 * Handles the other exit-dialog button: it dismisses the dialog, then ends the app's activities.
 */
package common;

import android.app.Dialog;
import android.view.View;

import com.obvaren.christmasgreetingcards.activity.MainActivity;

/**
 * "No, Exit" in the exit dialog: dismisses it and closes the app.
 */
public final class ExitPositiveClickListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitPositiveClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, not only MainActivity.
        activity.finishAffinity();
    }
}
