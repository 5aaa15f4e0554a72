/*
 * Shows the splash layout, then leaves by one of two routes. With network, it builds the shared
 * Retrofit client on first use, checks that ApiService is an interface with no type parameters
 * anywhere in its hierarchy, and requests the ad configuration for this package through
 * AdsCallback. Without network, a background thread waits about two seconds, then starts
 * MainActivity and finishes. showUpdateDialog offers a store update and finishes this screen
 * either way, and back presses are ignored.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import api.ApiClient;
import api.ApiService;

import com.obvaren.christmasgreetingcards.R;
import com.obvaren.christmasgreetingcards.utils.Constants;
import com.google.gson.Gson;

import common.AdsCallback;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends Activity
{
    /**
     * While true, the timer thread keeps counting toward splashDurationMs. If it turns false, the
     * loop ends and MainActivity opens at once.
     */
    public boolean splashRunning = true;
    public int splashDurationMs = 2000;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        if (Constants.isNetworkAvailable(SplashActivity.this))
        {
            // Build the Retrofit client on first use
            if (ApiClient.retrofit == null)
            {
                // ApiClient.retrofit is shared static state, so later launches reuse the client
                // built here.
                String baseUrl = Constants.baseAdsUrl();
                if (baseUrl == null)
                {
                    throw new NullPointerException("baseUrl == null");
                }
                HttpUrl httpUrl = HttpUrl.get(baseUrl);
                List<String> pathSegments = httpUrl.pathSegments();
                // Retrofit resolves endpoint paths against the base, so the base must end in a
                // slash. A base ending in .../api has api as its last segment and is rejected
                // here.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1)))
                {
                    throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
                }
                Gson gson = new Gson();
                OkHttpClient client = new OkHttpClient();
                // Callbacks run on the main thread, as on Retrofit's Android platform.
                ApiClient.retrofit = new Retrofit.Builder().client(client).baseUrl(httpUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .callbackExecutor(ContextCompat.getMainExecutor(getApplicationContext())).build();
            }

            // Create the API proxy and request the ad configuration
            Retrofit retrofit = ApiClient.retrofit;
            // The deque walks the interface hierarchy breadth-first, starting from ApiService. A
            // generic interface at any level stops creation with a message naming it.
            if (!ApiService.class.isInterface())
            {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
            deque.add(ApiService.class);
            while (!deque.isEmpty())
            {
                Class<?> candidate = deque.removeFirst();
                if (candidate.getTypeParameters().length != 0)
                {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                    message.append(candidate.getName());
                    if (candidate != ApiService.class)
                    {
                        message.append(" which is an interface of ");
                        message.append(ApiService.class.getName());
                    }
                    throw new IllegalArgumentException(message.toString());
                }
                Collections.addAll(deque, candidate.getInterfaces());
            }
            // getAds sends the package name, and the call is enqueued without blocking. The
            // response arrives on the main thread through the executor set above, and AdsCallback
            // gets this screen so it can continue from there.
            retrofit.create(ApiService.class)
                    .getAds(getPackageName()).enqueue(new AdsCallback(SplashActivity.this));
        }
        else
        {
            Thread timerThread = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        int elapsedTime = 0;
                        // Sleeps in 100 ms steps, and time only advances while splashRunning is
                        // true. With the default 2000 ms the loop runs 20 times, about two
                        // seconds.
                        while (splashRunning && (elapsedTime < splashDurationMs))
                        {
                            Thread.sleep(100);
                            if (splashRunning)
                                elapsedTime = elapsedTime + 100;
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // In finally, so MainActivity opens and this screen finishes even when the
                        // sleep is interrupted.
                        Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                }
            };
            timerThread.start();
        }
    }

    @Override
    public final void onBackPressed()
    {
        // do nothing
    }

    /**
     * The dialog cannot be cancelled. Both buttons finish this screen, and Update first opens the
     * store page for this package.
     */
    public final void showUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update App");
        builder.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String appId =
                        "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                startActivity(rateIntent);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
