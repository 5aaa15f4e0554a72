/*
 * Common base for the app's screens: subclasses keep their native ad loaders in its two fields and
 * get a PermissionHandler bound to themselves.
 */
package common;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Base of the app's AppCompat screens: their native ad loaders and the handler that permission
 * dialogs report to.
 */
public class BaseActivity extends AppCompatActivity
{
    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdLoader exitNativeAdLoader;
    /**
     * Created together with the instance, so it already exists when onCreate runs.
     */
    public final PermissionHandler permissionHandler = new PermissionHandler(this);

    /**
     * The blank native ad view that a loader fills.
     */
    public MaxNativeAdView createNativeAdView()
    {
        return new MaxNativeAdView(this);
    }
}
