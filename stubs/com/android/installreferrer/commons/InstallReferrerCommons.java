// Stand-in for the Play Store install referrer library's logger.
package com.android.installreferrer.commons;

import android.util.Log;

public final class InstallReferrerCommons
{
    private InstallReferrerCommons()
    {
    }

    /** Logs a verbose message. */
    public static void logVerbose(String tag, String message)
    {
        Log.v(tag, message);
    }

    /** Logs a warning. */
    public static void logWarn(String tag, String message)
    {
        Log.w(tag, message);
    }
}
