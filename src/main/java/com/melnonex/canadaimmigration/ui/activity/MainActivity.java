/*
 * Hosts the main screen: a navigation drawer whose items either swap the root fragment in
 * R.id.container or open other screens and store pages. onCreate sets up image loading and the ad
 * network, fixes the orientation, builds the drawer and the first interstitial, shows the news
 * fragment and picks a profile color once. It then syncs the push topic subscription for the
 * current language and may show a rate dialog. setupIntertitiel reloads the interstitial after
 * each dismissal and whenever chat opens, and onActivityResult shows it when chat returns. Back
 * has to be pressed twice within two seconds to leave.
 */
package com.melnonex.canadaimmigration.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManagerFix;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.chat.ChatActivity;
import com.melnonex.canadaimmigration.data.model.AppAlert;
import com.melnonex.canadaimmigration.ui.fragment.AboutFragment;
import com.melnonex.canadaimmigration.ui.fragment.AdviceTabFragment;
import com.melnonex.canadaimmigration.ui.fragment.CultureTabFragment;
import com.melnonex.canadaimmigration.ui.fragment.NewsFragment;
import com.melnonex.canadaimmigration.ui.fragment.SettingFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoTabFragment;
import com.melnonex.canadaimmigration.ui.view.CustomTypefaceSpan;
import com.melnonex.canadaimmigration.util.AppAlertUtil;
import com.melnonex.canadaimmigration.util.IntentUtil;
import com.melnonex.canadaimmigration.util.LocaleHelper;

import java.util.HashSet;
import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private int mIndex = 0;
    public static int SHOW_INTERTITIEL = 3;

    private InterstitialAd mFBInterstitialAd;
    public static boolean SHOW_BANNER = false;


    /**
     * Id of the drawer item for the screen shown now; selecting it again only closes the drawer.
     */
    @IdRes
    private int mCurrentMenuItem;

    private HashSet<String> categorySet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);

        // Video rows load their thumbnails through Universal Image Loader, which must be set up
        // before any of them binds.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));


        // The ad network is initialized before any ad object is created below.
        AudienceNetworkAds.initialize(getApplicationContext());
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");

        // This first instance exists so that setupIntertitiel, called a few steps later, has an ad
        // to destroy before replacing it.
        mFBInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_1");


        //If is mobile so keep portrait, tablets use landscape
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // initView has to run first, because setupNavDrawer and setNewRootFragment both use the
        // drawer and navigation views it looks up.
        initView();
        setupNavDrawer();
        setupIntertitiel();
        // Remote ad settings and, when enabled, an alert pointing to another app's store page.
        AppAlertUtil.handleAppAlert(new AppAlertUtil.AlertListener() {
            @Override
            public void onAlert(final AppAlert appAlert) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(appAlert.message)
                        .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentUtil.openAppPlayStore(MainActivity.this, appAlert.packageName);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });

        SharedPreferences pref = this.getSharedPreferences(
                "userPref", Context.MODE_PRIVATE);
        String color = pref.getString("profil_color", "");

        // An empty stored value means no color was chosen yet, so one is picked and saved on the
        // first launch only.
        if (color.equals("")) {
            Context context = getApplicationContext();
            Resources res = context.getResources();
            int ar[] = res.getIntArray(R.array.profil_color);
            // nextInt returns 0 to length-1; an empty color array would make it throw.
            int index = new Random().nextInt(ar.length);

            // Masking keeps only the RGB bytes, so the alpha is dropped: 0xFFE53935 becomes
            // 0xE53935 and is formatted as "#E53935".
            int parsed = ar[index] & 0xffffff;

            color = String.format("#%06X", parsed);
            pref.edit().putString("profil_color", color).apply();
        }

        setNewRootFragment(new NewsFragment());
        // Checks the first drawer item to match the NewsFragment just shown, and makes it the
        // current item.
        mNavigationView.getMenu().getItem(0).setChecked(true).setCheckable(true);
        mCurrentMenuItem = mNavigationView.getMenu().getItem(0).getItemId();

        final SharedPreferences sp = getSharedPreferences("notif", Context.MODE_PRIVATE);
        boolean isFirstTime = sp.getBoolean("isFirstTime", true);
        boolean notif = sp.getBoolean("notif", true);
        String language = PreferenceManagerFix.getDefaultSharedPreferences(this).getString("language_key", "en");

        // The topic name carries the language, so a user receives only pushes for the chosen
        // language. The notif flag, true when unset, decides whether this launch subscribes or
        // unsubscribes.
        if (notif) {
            FirebaseMessaging.getInstance().subscribeToTopic("notif-v5-" + language).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("notif-v5-" + language).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        }

        // On the very first launch it also subscribes and clears the flag, so later launches
        // follow the notif setting alone.
        if (isFirstTime) {
            sp.edit().putBoolean("isFirstTime", false).apply();

            FirebaseMessaging.getInstance().subscribeToTopic("notif-v5-" + language).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        }

        try {

            // Records this launch with the rate timer before asking whether the dialog is due. Any
            // exception from the dialog code is swallowed, so it never stops startup.
            RateMeDialogTimer.onStart(this);
            if (RateMeDialogTimer.shouldShowRateDialog(this, 1, 4)) {
                // Show the Rate-me dialog
                RateMeDialog.Builder b = new RateMeDialog.Builder(getApplicationContext().getPackageName(), getString(R.string.app_name))
                        .enableFeedbackByEmail("contact@company.example")
                        .setBodyBackgroundColor(Color.WHITE)
                        .setBodyTextColor(Color.BLACK)
                        .setHeaderBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red))
                        .setHeaderTextColor(Color.WHITE)
                        .setRateButtonBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));


                RateMeDialog rateMeDialog = b.build();
                rateMeDialog.show(getFragmentManager(), "");

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Frees the interstitial held at the moment the activity goes away.
        mFBInterstitialAd.destroy();
        super.onDestroy();
    }


    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.navigation_view);
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity's state has been
     * saved. Closing the drawer makes the new screen visible right away.
     */
    private void setNewRootFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        mDrawerLayout.closeDrawers();
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.hide();
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.show();
    }

    private void setupNavDrawer() {
        // Without a drawer layout, no selection listener is attached and drawer items do nothing.
        if (mDrawerLayout == null) {
            return;
        }

        mNavigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Loads the font from assets on each call and spans it over the whole title, from index 0 to
     * its length.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "font/Cabin-Medium.ttf");

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * DrawerLayout throws when no drawer sits on the requested side, so a left-side failure falls
     * back to opening the right side.
     */
    public void openDrawer() {
        try {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } catch (Exception e) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (mCurrentMenuItem == id) {
            mDrawerLayout.closeDrawers();
            return false;
        }
        mIndex++;

        switch (menuItem.getItemId()) {
            case R.id.drawer_live_score_item:
                setNewRootFragment(new AdviceTabFragment());
                break;
            case R.id.drawer_news_item:
                setNewRootFragment(new NewsFragment());
                break;

            case R.id.drawer_video_item:
                setNewRootFragment(new VideoTabFragment());
                break;
            // Reloads the interstitial and opens chat with request code 200; when chat returns,
            // onActivityResult shows the ad if it has loaded by then.
            case R.id.drawer_forum_item:
                setupIntertitiel();
                startActivityForResult(new Intent(getApplicationContext(), ChatActivity.class), 200);
                // Items that open something outside this screen don't become the current item, so
                // they work each time and the drawer keeps marking the screen shown.
                return false;

            case R.id.canada_job:
                IntentUtil.openAppPlayStore(MainActivity.this, "com.melnonex.canadajob");

                return false;
            case R.id.canada_chat:
                IntentUtil.openAppPlayStore(MainActivity.this, "com.smartinnovationtechnology.canadachat");
                return false;
            case R.id.canada_info:
                setNewRootFragment(new CultureTabFragment());

                break;
            case R.id.drawer_share_item:
                IntentUtil.shareApplication(this);
                return false;
            case R.id.drawer_about_item:
                setNewRootFragment(new AboutFragment());
                break;
            case R.id.settings:
                setNewRootFragment(new SettingFragment());
                break;
            case R.id.drawer_contact_item:
                IntentUtil.contact(this);
                return false;
            // An unknown id changes no screen, but it still becomes the checked and current item
            // below.
            default:
        }

        menuItem.setChecked(true);
        mCurrentMenuItem = id;

        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper before anything is created, so resources load
        // in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return from chat (request 200) can show the ad; if it is still loading or failed,
        // nothing is shown.
        if (requestCode == 200) {
            if (mFBInterstitialAd != null) {
                if (mFBInterstitialAd.isAdLoaded()) {
                    mFBInterstitialAd.show();
                }
            }
        }
    }

    /**
     * Each call destroys the current interstitial, replaces it with a new instance and starts
     * loading it.
     */
    public void setupIntertitiel() {
        // The old ad is destroyed before its field is replaced, so only one instance stays alive.
        mFBInterstitialAd.destroy();
        mFBInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_2");
        // Set a listener to get notified on changes or when the user interact with the ad.
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }


            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal starts loading a fresh ad right away, ready for the next return
                // from chat.
                setupIntertitiel();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("error", "error");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("loaded", "loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading is asynchronous; onAdLoaded fires later, and isAdLoaded stays false until then.
        mFBInterstitialAd.loadAd();
    }

    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set leaves through the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there. With presses at 0 s
        // and 1.5 s the app exits; with presses at 0 s and 2.5 s the flag was already cleared at 2
        // s, so the second press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


}
