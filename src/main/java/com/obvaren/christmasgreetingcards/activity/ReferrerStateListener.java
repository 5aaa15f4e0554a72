package com.obvaren.christmasgreetingcards.activity;

import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Listener handed to the install referrer connection; it reads nothing from either callback.
 */
public final class ReferrerStateListener implements InstallReferrerStateListener
{
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {}

    @Override
    public void onInstallReferrerServiceDisconnected() {}
}
