/*
 * Base activity that the app's screens extend to get a toolbar, a navigation drawer, dialogs, an
 * ad banner and event-bus wiring. Subclasses set their layout in their own onCreate through
 * setContentView or one of its variants, which installs the toolbar and picks a hamburger or back
 * icon. onPostCreate then looks up the drawer and navigation menu in that layout, so the layout
 * must already be set by then. The activity joins the shared Otto bus in onResume and leaves it in
 * onPause, so subscriber methods in subclasses fire only while the screen is resumed.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.util.ActivityHelper;
import com.fensazo.indiantrainlocator.util.PlayStoreHelper;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.fcm.RegistrationIntentService;
import com.fensazo.indiantrainlocator.ui.food.FoodOrderActivity;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class DrawerActivity extends AppCompatActivity {
    /**
     * Looked up in onPostCreate, so it is null during onCreate and stays null for layouts without
     * a drawer_layout view; isDrawerOpen, closeDrawer and openDrawer check for that.
     */
    protected DrawerLayout drawerLayout;
    protected ActivityHelper uiHelper;
    protected MaterialDialog progressDialog;
    /**
     * True between onResume and onPause, which is the same window in which this activity is
     * registered on the bus.
     */
    private boolean resumed = false;
    /**
     * Set by the setContentView variants; the navigation-icon setters do nothing while it is null,
     * so they only take effect after a layout has been set.
     */
    private Toolbar toolbar;

    private void setupNavigationView(NavigationView navigationView) {

        // Show menu icons in their own colors
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Stays null for the share item and for any id not listed, so for those
                        // only the checking and closing below happen.
                        Intent intent = null;
                        switch (menuItem.getItemId()) {
                            case R.id.navdrawer_item_train:
                                intent = new Intent(DrawerActivity.this, TrainSearchActivity.class);
                                break;

                            case R.id.navdrawer_item_pnr:
                                intent = new Intent(DrawerActivity.this, PNRActivity.class);
                                break;

                            case R.id.navdrawer_item_station:
                                intent = new Intent(DrawerActivity.this, StationSearchActivity.class);
                                break;

                            case R.id.navdrawer_item_food_orders:
                                intent = new Intent(DrawerActivity.this, FoodOrderActivity.class);
                                break;

                            case R.id.navdrawer_item_share_whatsapp:
                                shareAppOnWhatsapp();
                                break;

                            case R.id.navdrawer_item_rate_app:
                                intent = PlayStoreHelper.getRateIntent(getApplicationContext());
                                break;
                            case R.id.navdrawer_item_send_feedback:
                                intent = new Intent(DrawerActivity.this, FeedbackActivity.class);
                                break;
                            case R.id.navdrawer_item_about:
                                intent = new Intent(DrawerActivity.this, AboutActivity.class);
                                break;
                        }

                        menuItem.setChecked(true);

                        drawerLayout.closeDrawers();

                        // CLEAR_TOP means that if the target screen is already in the back stack,
                        // the activities above it are finished instead of a second copy being
                        // pushed on top.
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        // Returning true marks the item as handled, so the drawer shows it as
                        // selected.
                        return true;
                    }
                });
    }

    /**
     * Asks the PackageManager for the package's info; a NameNotFoundException means the package is
     * absent, and any other outcome counts as installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Packs an intent's data URI under the "_uri" key plus all of its extras into one Bundle, used
     * as fragment arguments. A null intent, or one with neither data nor extras, yields an empty
     * Bundle. Extras are copied after the URI, so an extra that is itself named "_uri" replaces
     * it.
     */
    public static Bundle buildArguments(final Intent intent) {
        final Bundle arguments = new Bundle();

        if (intent != null) {
            final Uri data = intent.getData();
            if (data != null) {
                arguments.putParcelable("_uri", data);
            }

            final Bundle extras = intent.getExtras();
            if (extras != null) {
                arguments.putAll(intent.getExtras());
            }
        }

        return arguments;
    }

    /**
     * Starts RegistrationIntentService unless the "sentTokenToServer" default preference is true;
     * an absent key reads as false, so the service starts on a first run.
     */
    private void registerTokenIfNeeded() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sentToken = preference.getBoolean("sentTokenToServer", false);

        if(!sentToken) {
            // send token to server
            Intent registerFCM = new Intent(this, RegistrationIntentService.class);
            startService(registerFCM);
        }
    }

    /**
     * Shows an indeterminate progress dialog (progress(true, 0)) and keeps it in progressDialog so
     * dismissProgressDialog can close it; the field holds only the most recently shown dialog.
     */
    protected void showProgressDialog(int title, int content) {
        progressDialog = new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .progress(true, 0)
                .show();
    }

    public void setContentViewWithToolbar(int layoutResId, boolean withHamburger) {
        // Calls super.setContentView directly because this class's own setContentView override
        // delegates here, and going through it would recurse.
        super.setContentView(layoutResId);

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        if (toolbar != null) {
            // if we have toolbar, we make it capable of acting as our action bar
            setSupportActionBar(toolbar);
            // true gives the drawer icon; false gives a back arrow that runs onBackPressed.
            if (withHamburger)
                setDrawerNavigationIcon();
            else
                setBackNavigationIcon();

            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

    }
    /**
     * Configures the rating prompt so it qualifies only after 3 days since install and 5 launches,
     * with a 2-day wait after "later". setCancelable(false) keeps the dialog from closing without
     * a button choice. monitor() runs before showRateDialogIfMeetsConditions so the library's
     * install and launch records include this launch.
     */
    public void showRateDialog(Context context) {
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(2)
                .setCancelable(false)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int rating) {
                        // The chosen button value is only logged here.
                        Timber.tag(DrawerActivity.class.getSimpleName()).d(Integer.toString(rating));
                    }
                })
                .setTitle(R.string.rate_dialog_title)
                .setTextLater(R.string.rate_dialog_cancel)
                .setTextNever(R.string.rate_dialog_no)
                .setTextRateNow(R.string.rate_dialog_ok).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }


    /**
     * Does nothing when there is no support action bar, for example when no toolbar was installed
     * and the theme provides none.
     */
    public void setToolbarTitle(String title) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views pick up its configured fonts;
        // this has to happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void showMessageDialog(int title, int content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Installs the toolbar with no navigation icon and turns off the home-as-up arrow, for screens
     * that neither open the drawer nor show back navigation.
     */
    public void setContentViewWithoutDrawer(int layoutResId) {
        super.setContentView(layoutResId);

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

    }

    public void setToolbarTitleRes(int id) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(id);
        }
    }

    /**
     * Pairs with finish(): the new screen slides in from the bottom while this one fades out.
     */
    protected void startActivityWithSlide(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition right after super.finish() makes every subclass close by sliding
        // down while the screen below fades in, the reverse of startActivityWithSlide.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    protected void loadAdBanner() {
        // Loads a banner only in layouts that include an adView view; other layouts skip it
        // without error.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);
        }
    }
    /**
     * Decodes the feature graphic, re-encodes it as JPEG at quality 100, writes it to a fixed file
     * in external storage and attaches it with the invitation text and deep link to an ACTION_SEND
     * intent aimed at one messaging package. If that package is not installed, a toast asks the
     * user to install it instead of opening the chooser. A write failure is only printed with
     * printStackTrace.
     */
    public void shareAppOnWhatsapp() {
        Bitmap featureGraphic = BitmapFactory.decodeResource(getResources(), R.drawable.itl_feature_graphic);

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        featureGraphic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The same path is used on every call, so each share overwrites the previous image file.
        File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");

        try {
            imageFile.createNewFile();
            FileOutputStream out = new FileOutputStream(imageFile);

            out.write(bytes.toByteArray());
            out.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + " " + getString(R.string.invitation_deep_link));

        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

        if (isPackageInstalled("com.whatsapp", this)) {
            share.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the soft keyboard hidden when the window next gets focus, before back either
        // closes the drawer or leaves the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // If the drawer is open, back will close it
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new ActivityHelper(this);
        // savedInstanceState is null only on a fresh start, so token registration is not retried
        // after a configuration change such as rotation.
        if(savedInstanceState == null){
            registerTokenIfNeeded();
        }
        // On Lollipop and later, sets the entry shown in the recent-apps screen: the app name, the
        // launcher icon and the primary_deep_light color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // Android L+

            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),

                    R.mipmap.ic_launcher);

            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(

                    this.getString(R.string.app_name),

                    icon,

                    ContextCompat.getColor(this, R.color.primary_deep_light));

            setTaskDescription(taskDesc);

            icon.recycle();

        }
        // Runs on every creation, including re-creation after a configuration change.
        getApp().fetchRemoteConfig();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home item opens the start-edge drawer; any other item goes to the
                // superclass and its result is returned.
                drawerLayout.openDrawer(Gravity.START);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so @Subscribe methods in subclasses receive
        // events only while the screen is resumed.
        getBus().unregister(this);
        resumed = false;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up here rather than in onCreate because subclasses set their layout in their own
        // onCreate, after calling super.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        if (navigationView != null) {
            setupNavigationView(navigationView);

            Menu drawerMenu = navigationView.getMenu();

            MenuItem foodOrders = drawerMenu.findItem(R.id.navdrawer_item_food_orders);
            foodOrders.setVisible(false); // Default is visibility=false.

            // The food-orders entry becomes visible only when UserPrefs holds a non-blank user id.
            if (!StringUtils.isBlank(UserPrefs.getInstance(this).getUserId())) {
                foodOrders.setVisible(true);
            }
        }

        loadAdBanner();
        // The rating check runs each time an activity built on this class is created.
        showRateDialog(getApplicationContext());



    }

    @Override
    protected void onResume() {
        super.onResume();
        getBus().register(this);
        resumed = true;
    }

    /**
     * The click listener reads drawerLayout when clicked, not when set, so it works even though
     * the drawer is only looked up later in onPostCreate.
     */
    public void setDrawerNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
        }
    }

    /**
     * The back arrow goes through onBackPressed, so like the system back key it closes an open
     * drawer before leaving.
     */
    public void setBackNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    protected boolean isDrawerOpen() {
        // Checks only the start-edge drawer, and gives false when there is no drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentViewWithToolbar(layoutResId, true);
    }

    /* Opens the navigation drawer. */
    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public ActivityHelper getUiHelper() {
        return uiHelper;
    }

    protected App getApp() {
        return App.getInstance();
    }
    /**
     * Every activity built on this class shares the one bus held by the App instance.
     */
    protected Bus getBus() {return getApp().getBus();}


    protected void dismissProgressDialog() {
        // Does nothing if no progress dialog has been shown yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    protected boolean isActivityResumed() {
        return resumed;
    }
}
