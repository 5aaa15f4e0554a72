/*
 * Shows the bundled greeting-card images or GIFs from the app's assets in a two-column grid, and
 * opens FullWallpaperViewActivity at the tapped position. onCreate picks the asset folder from the
 * "isCard" extra and fills the static imageNames list that ImageAdapter reads. It adds a banner ad
 * only when the network is available and always preloads an interstitial ad. A tap either opens
 * the full view directly or, when the interstitial is ready, hands the full-view intent to
 * InterstitialAdListener and shows the ad first. The toolbar menu offers share, rate and more-apps
 * actions.
 */
package com.obvaren.christmasgreetingcards.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvaren.christmasgreetingcards.R;
import com.obvaren.christmasgreetingcards.utils.Constants;
import com.startapp.sdk.adsbase.StartAppAd;

import base.BannerAdListener;

import common.BaseActivity;
import common.GridSpacingDecoration;
import common.ImageViewHolder;
import common.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperActivity extends BaseActivity {

    public boolean cardMode;
    public Intent pendingIntent;
    public Toolbar toolbar;
    /**
     * Static, so it is shared by every instance and replaced on each onCreate; once filled from
     * Arrays.asList it is fixed-size, so elements cannot be added or removed.
     */
    public static List<String> imageNames = new ArrayList<>();
    public LinearLayout adContainer;
    public StartAppAd startAppAd = new StartAppAd(this);

    public MaxAdView bannerAd;
    public MaxInterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Defaults to card mode when the extra is missing; the value is passed on to the full view
        // under the different key "isCards".
        cardMode = getIntent().getBooleanExtra("isCard", true);
        toolbar = findViewById(R.id.toolbar_wall_by_cat);
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // If listing the assets throws, the exception is only printed and imageNames keeps its
        // earlier contents (an empty list on first use), so the grid may show nothing.
        try {
            if (cardMode) {
                imageNames = Arrays.asList(getAssets().list("wallpaper"));
                setTitle("Christmas Greeting Card");
            } else {
                imageNames = Arrays.asList(getAssets().list("gif"));
                setTitle("Christmas Gif");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adContainer = findViewById(R.id.linearAds);

        if (Constants.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.VISIBLE);

            bannerAd = new MaxAdView(Constants.bannerAdUnitId, this);
            bannerAd.setListener(new BannerAdListener(this));

            // MATCH_PARENT is a layout flag, not a pixel count, so the banner spans the
            // container's width; its height comes from the banner_height dimension.
            int widthPx = ViewGroup.LayoutParams.MATCH_PARENT;
            int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
            adContainer.addView(bannerAd);

            bannerAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // Created and loaded even when offline, so onItemClick can check isReady later; onDestroy
        // releases it.
        interstitialAd = new MaxInterstitialAd(Constants.interstitialAdUnitId, this);
        interstitialAd.loadAd();

        RecyclerView imageListRecycler = findViewById(R.id.imageListRecycler);
        imageListRecycler.addItemDecoration(new GridSpacingDecoration(this));
        // Two columns; setHasFixedSize tells RecyclerView that item changes never resize the list
        // view itself.
        imageListRecycler.setHasFixedSize(true);
        imageListRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        imageListRecycler.setAdapter(new ImageAdapter());
        // Registers the touch listener that handles taps on grid items
        imageListRecycler.addOnItemTouchListener(new RecyclerItemClickListener(WallpaperActivity.this, imageListRecycler, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, final int position) {
                // position is the adapter index into imageNames, passed on so the full view opens
                // on the same item; the ad path is tried only when online.
                if (Constants.isNetworkAvailable(WallpaperActivity.this)) {
                    try {
                        // The interstitial is skipped whenever Constants.bannerAdUnitId is null;
                        // only this id is checked here.
                        if (Constants.bannerAdUnitId == null) {
                            startActivity(new Intent(WallpaperActivity.this, FullWallpaperViewActivity.class).putExtra("position", position).putExtra("isCards", cardMode));
                        } else if (interstitialAd.isReady()) {
                            // The intent is not started here; it goes to InterstitialAdListener
                            // with the activity, and the listener is set before showAd so the ad's
                            // callbacks reach it.
                            interstitialAd.setListener(new InterstitialAdListener(WallpaperActivity.this, new Intent(WallpaperActivity.this, FullWallpaperViewActivity.class).putExtra("position", position).putExtra("isCards", cardMode)));
                            interstitialAd.showAd();
                        } else {
                            Intent intent = new Intent(WallpaperActivity.this, FullWallpaperViewActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("isCards", cardMode);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception from the ad calls falls back to opening the full view
                        // directly, so an ad failure does not stop the tap from working.
                        e.printStackTrace();
                        Intent intent = new Intent(WallpaperActivity.this, FullWallpaperViewActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("isCards", cardMode);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(WallpaperActivity.this, FullWallpaperViewActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("isCards", cardMode);
                    startActivity(intent);
                }
            }
        }));
    }

    @Override
    public final void onDestroy() {
        // bannerAd exists only if the network was available during onCreate, hence the null check.
        if (bannerAd != null)
            bannerAd.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, handled or not.
        int menu_id = item.getItemId();

        if (menu_id == android.R.id.home) {
            onBackPressed();
        } else {
            if (menu_id == R.id.action_shareapp) {
                // Shares plain text made of the app name and the store details URL whose id is
                // this app's package name.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");

                // When Constants.isIntentAvailable reports false, the share is not started and a
                // toast is shown instead.
                if (Constants.isIntentAvailable(this, sendIntent)) {
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                }
            } else if (menu_id == R.id.action_rateus) {
                // Unlike the share and more-apps branches, this intent is started without checking
                // Constants.isIntentAvailable.
                String link = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else if (menu_id == R.id.action_moreapp) {
                if (Constants.isNetworkAvailable(WallpaperActivity.this)) {
                    // An offline device and a null Constants.adsModel produce the same toast; the
                    // target URL is the developer_acc_link field of the downloaded ads data.
                    if (Constants.adsModel != null) {
                        String link = Constants.adsModel.getDataModel().getDeveloper_acc_link();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        if (Constants.isIntentAvailable(this, intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        return true;
    }

    /**
     * Reads the outer activity's cardMode and the static imageNames, so it relies on onCreate
     * having filled the list before it is attached.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public final ImageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(ImageViewHolder holder, int position) {
            if (cardMode) {
                Glide.with(WallpaperActivity.this).asDrawable()
                        .load(Uri.parse("file:///android_asset/wallpaper/" + imageNames.get(position)))
                        .apply(new RequestOptions()
                                .override(300, 300))
                        .into(holder.imageView);
            } else {
                Glide.with(WallpaperActivity.this).asGif()
                        .load(Uri.parse("file:///android_asset/gif/" + imageNames.get(position)))
                        .apply(new RequestOptions()
                                .override(300, 300))
                        .into(holder.imageView);
            }
        }

        @Override
        public final int getItemCount() {
            // Same static list that onBindViewHolder indexes, so positions 0 to size minus one map
            // one-to-one to asset names.
            return WallpaperActivity.imageNames.size();
        }
    }
}
