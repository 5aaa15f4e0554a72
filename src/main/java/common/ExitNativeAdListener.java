/*
 * Adds no behaviour of its own: the exit dialog's ad uses HomeNativeAdListener's fill-or-hide
 * logic under a separate type.
 */
package common;

import android.widget.LinearLayout;

import com.obvaren.christmasgreetingcards.activity.MainActivity;

/**
 * The exit dialog's native ad slot; it fills or hides its container as the home screen's does.
 */
public final class ExitNativeAdListener extends HomeNativeAdListener
{
    public ExitNativeAdListener(MainActivity activity, LinearLayout container)
    {
        super(activity, container);
    }
}
