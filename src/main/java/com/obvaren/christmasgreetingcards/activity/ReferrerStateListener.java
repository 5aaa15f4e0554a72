package com.obvaren.christmasgreetingcards.activity;

import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Listener handed to the install referrer connection; its body declares nothing.
 */
public final class ReferrerStateListener implements InstallReferrerStateListener {}
