// Stand-in for the Play Store install referrer library: the listener handed to a connection.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener
{
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
