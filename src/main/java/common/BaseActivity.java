package common;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Base of the app's AppCompat screens: their native ad loaders, the handler that permission
 * dialogs report to, and the registration of activity results.
 */
public class BaseActivity extends AppCompatActivity
{
    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdLoader exitNativeAdLoader;
    public final PermissionHandler permissionHandler = new PermissionHandler(this);

    /**
     * The blank native ad view that a loader fills.
     */
    public MaxNativeAdView createNativeAdView()
    {
        return new MaxNativeAdView(this);
    }

    /**
     * Registers contract with callback; called while the screen is constructed.
     */
    public final <I, O> ActivityResultLauncher<I> p(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract)
    {
        return registerForActivityResult(contract, callback);
    }
}
