/*
 * Shares one app-wide Retrofit instance through a static field that starts out null; this class
 * never builds it.
 */
package api;

import retrofit2.Retrofit;

/**
 * Holds the Retrofit client that SplashActivity builds on first use.
 */
public final class ApiClient
{
    public static Retrofit retrofit;

    private ApiClient()
    {
    }
}
