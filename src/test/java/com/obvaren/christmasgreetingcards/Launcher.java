/*
 * Drives the whole app under Robolectric in one test method. It resolves the manifest's launcher
 * activity and starts it. Then, for up to 20 seconds, it idles the main looper and starts each
 * in-app activity that gets requested; requests aimed at other apps are only printed. When the
 * current screen is no longer the launcher activity and nothing is pending, it prints that
 * screen's visible texts and the last toast.
 */
package com.obvaren.christmasgreetingcards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as its host: starts the manifest's launcher activity as a
 * launcher would, starts each activity it hands over to, and prints the texts on the screen it
 * lands on. Run by scripts/start.sh, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void launch() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; get(0) throws IndexOutOfBoundsException when no launcher activity
        // is declared for this package.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // NEW_TASK matches how a home screen starts an app, from outside any existing activity.
        Activity current = start(launcher.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The splash hands over from a network callback or a timer thread: idle the main looper until it does.
        for (long deadline = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < deadline; )
        {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the next recorded start request, so one request is handled per pass.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only explicit intents for this package are built here; an implicit intent or another
            // package's activity goes to the print branch instead.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
            {
                current = start(next);
            }
            else if (next != null)
            {
                System.out.println("Opened outside the app: " + next.getAction() + " " + next.getData());
            }
            else if (!current.getClass().getName().equals(info.activityInfo.name))
            {
                // Stops only once nothing is pending and the screen has moved past the launcher
                // activity; while the splash is still current, the loop keeps waiting until the
                // deadline.
                break;
            }
            // The pause gives background threads, such as the network call or a timer, time to
            // post their results to the main looper.
            Thread.sleep(50);
        }
        System.out.println("On screen, " + current.getClass().getSimpleName() + ":");
        printTexts(current.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null)
        {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException
    {
        System.out.println("Started " + intent.getComponent().getClassName());
        // setup runs create, start, resume and makes the window visible, so the printed view tree
        // is fully inflated.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void printTexts(View view)
    {
        // An invisible or gone view skips its whole subtree, so text inside hidden containers is
        // never printed.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
