// Stand-in for the install referrer client's logger, kept under the name the app calls it by.
package com.onesignal;

import android.util.Log;

public final class m1_2
{
    private static final String TAG = "InstallReferrerClient";

    private m1_2()
    {
    }

    /** Logs a verbose message. */
    public static void p(String message)
    {
        Log.v(TAG, message);
    }

    /** Logs a warning. */
    public static void q(String message)
    {
        Log.w(TAG, message);
    }
}
