/*
 * BaseActivity creates one of these per screen; of the reported outcomes, only DENIED leads to
 * anything, a toast on the owning activity.
 */
package common;

import android.app.Activity;
import android.widget.Toast;

/**
 * Receives what the permission dialogs report. A denial tells the user that the screen needs the
 * permission.
 */
public final class PermissionHandler
{
    public final Activity activity;

    public PermissionHandler(Activity activity)
    {
        this.activity = activity;
    }

    public void onResult(PermissionResult result)
    {
        if (result == PermissionResult.DENIED)
        {
            Toast.makeText(activity, "This screen needs the storage permission", Toast.LENGTH_SHORT).show();
        }
    }
}
