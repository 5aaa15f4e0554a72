// Stand-in for the Play Store install referrer library, whose members the app reaches are private
// there: the client's log tag, its state, its bound service and its connection to the Play Store's
// service.
package com.android.installreferrer.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.installreferrer.commons.InstallReferrerCommons;

public class InstallReferrerClientImpl
{
    public static final String TAG = "InstallReferrerClient";

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int clientState;
    public IBinder service;
    public ServiceConnection serviceConnection;
    public final Context mApplicationContext;

    public InstallReferrerClientImpl(Context context)
    {
        mApplicationContext = context.getApplicationContext();
    }

    public final class InstallReferrerServiceConnection implements ServiceConnection
    {
        public final InstallReferrerStateListener listener;

        public InstallReferrerServiceConnection(InstallReferrerStateListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            InstallReferrerCommons.logVerbose(TAG, "Install Referrer service connected.");
            // Keeps the raw binder, whereas the real library wraps it in its referrer service
            // interface before use.
            service = binder;
            clientState = 2;
            listener.onInstallReferrerSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            InstallReferrerCommons.logWarn(TAG, "Install Referrer service disconnected.");
            service = null;
            clientState = 0;
            listener.onInstallReferrerServiceDisconnected();
        }
    }
}
