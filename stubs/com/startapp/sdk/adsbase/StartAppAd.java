// Stand-in for the Start.io ad SDK, which can't be had here: an ad object that shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd
{
    public StartAppAd(Context context)
    {
    }
}
