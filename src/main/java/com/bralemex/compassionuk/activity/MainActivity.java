/*
 * Hosts the app's fragment container and navigation drawer, and routes screen changes, app links
 * and notification taps to fragments in R.id.content_frame. onCreate wires the views and builds
 * the drawer menu, which is either fetched from the API and filled in by NavigationCallback or a
 * fixed set of rows. It then shows a first screen based on login state and the launch intent.
 * Later intents go through onNewIntent, which reuses the same link and destination handlers. A
 * half-written note is saved from WriteNoteFragment in onSaveInstanceState and rebuilt in onCreate
 * as a stack of letter fragments.
 */
package com.bralemex.compassionuk.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.letter.WriteNoteFragment;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.CustomRetrofit.sendDataToServer;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;
import retrofit2.Call;

import cart.GiftCart;

import contact.ContactUsFragment;

import drawer.NavigationAdapter;

import faq.FaqFragment;

import feedback.FeedbackFragment;

import app.adapter.GiftThankYouFragment;
import app.adapter.YourGiftFragment;

import util.ItemClickListener;
import helpers.ProgressHelper;
import app.util.ToastHelper;

import app.home.HomeFragment;

import app.letter.MyLetterFragment;
import app.letter.WriteCardFragment;

import login.LoginFragment;

import app.loved.LovedFragment;

import navigation.NavigationItem;

import app.notification.NotificationPrefFragment;

import privacy.PrivacyFragment;

import welcome.WelcomeTourFragment;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, ProviderInstaller.ProviderInstallListener {

    /**
     * Log tag, also reached by NavigationCallback through getTag().
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    public Toolbar toolbar;
    public SessionStore preferences;
    public ProgressHelper progressHelper;
    public ImageView titleImage;
    public TextView titleText;
    /**
     * Draft note state, copied out of WriteNoteFragment when the activity saves its state and
     * passed back into a new WriteNoteFragment in onCreate.
     */
    public String letterText, templateId, imageUrl;
    /**
     * Note type taken from WriteNoteFragment; when it is restored as 1, a WriteCardFragment is
     * placed under the note screen.
     */
    public int titleFlag;
    public Children children;
    public DrawerLayout drawerLayout;
    public TextView loginText, privacyText;
    public RelativeLayout rlLogin, rlContactUs, rlMyHub, rlLoved, rlNotification, rlWelcome, rlSponsorChild, relLoginLayout,
            feedbackLayout, faqLayout;
    public NavigationAdapter navigationAdapter;
    public RecyclerView navigationList;
    public List<NavigationItem> navigationItems;
    /**
     * Set from the dynamic_navigation_menu boolean resource in initNavigationMenu; when true, menu
     * rows come from the API and the fixed-row handling in onClick is skipped.
     */
    public boolean dynamicMenu;
    /**
     * Cancelled on back only when it is set and already executed; a null value skips that step.
     */
    public Call<List<NavigationItem>> pendingNavigationCall;
    /**
     * Also used by NavigationCallback to record failures of the menu request.
     */
    public FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    /**
     * Supplies the token for the menu request; it is cancelled whenever a back press is not
     * consumed by closing the drawer.
     */
    public Authentication authentication = new Authentication();

    public static String getTag() {
        return TAG;
    }

    /**
     * Fetch the navigation from the API
     */
    private void fetchNavigation(String token) {
        // Runs as the token callback from loadNavigation; the reply is handled asynchronously by
        // NavigationCallback, which installs a new adapter with the fetched items.
        ApiInterface apiService = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        String path = getString(R.string.navigation_endpoint);
        apiService.getAppMenu(path, "Bearer " + token).enqueue(new NavigationCallback(this));
    }

    /**
     * Handle a menu item being clicked
     *
     * @param view     The clicked view
     * @param position The position of the item
     */
    private void onNavigationItemClick(View view, int position) {
        // Keys are compared ignoring case and the first match wins; a key that matches none of
        // them only closes the drawer. Each branch empties the whole back stack first, so screens
        // opened from the menu do not pile up.
        if (navigationItems != null) {
            if (navigationItems.get(position).getKey().equalsIgnoreCase("my-hub")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // "my-hub" is the only item not added to the back stack, so Home becomes the root
                // screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("prayed")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LovedFragment()).addToBackStack("").commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("notification")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NotificationPrefFragment(0)).addToBackStack("").commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("app-faq")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FaqFragment()).addToBackStack("").commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("feedback")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FeedbackFragment()).addToBackStack("").commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("contact-us")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ContactUsFragment()).addToBackStack("").commit();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("welcome-tour")) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WelcomeTourFragment()).addToBackStack("").commit();
            }
        }

        // Runs after every tap; while the drawer is open, onBackPressed closes it instead of
        // navigating back.
        onBackPressed();
    }

    /**
     * Load and display the navigation
     */
    public final void loadNavigation() {
        // The menu request waits until a token is available, and fetchNavigation then receives it.
        authentication.requestToken(this::fetchNavigation);
    }

    /**
     * Initialise the Navigation Menu
     */
    public final void initNavigationMenu() {
        // Needs drawerLayout to be assigned already, because a drawer listener is added at the
        // end; onCreate assigns it before calling here.
        navigationList = findViewById(R.id.rvNavigation);
        navigationList.setLayoutManager(new LinearLayoutManager(this));
        // The first adapter holds whatever navigationItems contains, which is null on a fresh
        // activity; in dynamic mode NavigationCallback later replaces it with the fetched list.
        navigationAdapter = new NavigationAdapter(this, navigationItems);
        navigationList.setAdapter(navigationAdapter);
        navigationAdapter.notifyDataSetChanged();

        dynamicMenu = getResources().getBoolean(R.bool.dynamic_navigation_menu);
        RelativeLayout menuLayout = findViewById(R.id.rlDynamicMenu);
        RelativeLayout staticMenu = findViewById(R.id.rlStaticMenu);

        if (dynamicMenu) {
            loadNavigation();
            // The touch listener sits on the RecyclerView, not the adapter, so it keeps working
            // after NavigationCallback swaps the adapter.
            attachNavigationListener();
        } else {
            menuLayout.setVisibility(View.GONE);
            staticMenu.setVisibility(View.VISIBLE);
            rlContactUs = findViewById(R.id.rlContactUs);
            rlMyHub = findViewById(R.id.rlMyHub);
            rlLoved = findViewById(R.id.rlLoved);
            rlNotification = findViewById(R.id.rlNotification);
            rlWelcome = findViewById(R.id.rlWelcome);
            faqLayout = findViewById(R.id.rlFaq);
            feedbackLayout = findViewById(R.id.rlFeedback);
            rlSponsorChild = findViewById(R.id.rlSponsorChild);

            SessionStore preferences = new SessionStore(this);
            // Which rows are visible depends on the login state at the moment this method runs:
            // logged-in users see notification preferences and feedback, others see the welcome
            // tour.
            if (preferences.isLoggedIn()) {
                rlWelcome.setVisibility(View.GONE);
                rlNotification.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
            } else {
                rlWelcome.setVisibility(View.VISIBLE);
                rlNotification.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            }
            rlContactUs.setOnClickListener(this);
            rlMyHub.setOnClickListener(this);
            rlLoved.setOnClickListener(this);
            rlNotification.setOnClickListener(this);
            rlWelcome.setOnClickListener(this);
            faqLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);
            rlSponsorChild.setOnClickListener(this);
            // Pointing menuLayout at the static layout lets the login and privacy lookups below
            // find their views in whichever menu is showing.
            menuLayout = staticMenu;
        }
        privacyText = menuLayout.findViewById(R.id.textPrivacy);
        loginText = menuLayout.findViewById(R.id.textLogin);
        rlLogin = menuLayout.findViewById(R.id.rlLogin);
        relLoginLayout = menuLayout.findViewById(R.id.relLogin);
        relLoginLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        // Only the open event does anything: it hides the soft keyboard.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                ToastHelper.hideKeyboard(MainActivity.this);
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

    }

    /**
     * Attach the item click listener to the navigation
     */
    public final void attachNavigationListener() {
        navigationList.addOnItemTouchListener(new ItemClickListener(this, this::onNavigationItemClick));
    }

    /**
     * Refresh the navigation
     */
    public void refreshNavigation() {
        // Only redraws the current adapter; it does not fetch the menu again.
        navigationAdapter.notifyDataSetChanged();
    }

    public final void handleAppLink(Intent intent) {
        // The current fragment is read before any transaction below, so the giving-portal branch
        // sees the screen that was showing when the link arrived.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (intent.getData() == null) return; // a launcher or notification intent carries no link
        if (intent.getAction() != null) {
            String data = intent.getData().toString();
            String matchUrl = "https://" + getString(R.string.appLinkDomain) + "/" + getString(R.string.appLinkPath) + "/";
            if (data.contains(matchUrl + getString(R.string.appLinkPathHub))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).addToBackStack("").commit();
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathLogin))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).addToBackStack("").commit();
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathGiftAccept))) {
                // Gift acceptance opens a dialog over the current screen instead of replacing it.
                new GiftThankYouFragment().show(getSupportFragmentManager(), "Confirm Gift Dialog");
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathGiftDecline))) {
                // A declined gift replaces the content without a back-stack entry and shows a
                // failure toast.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new YourGiftFragment(0)).commit();
                ToastHelper.showToast(this, getString(R.string.giftFailed));
            } else if (data.contains("givingportal")) {
                String resultData = "success";

                if (data.contains("CancelDDDonation")) {
                    resultData = "cancel";
                }

                if (fragment instanceof YourGiftFragment) {
                    ((YourGiftFragment) fragment).handlePaymentResult(resultData);
                }
                Log.e("tessa", data);
            }
        }
    }

    /**
     * Chooses the screen from the extras of a launch or notification intent. With no extras, a
     * HomeFragment is added; an unrecognised destination replaces the content with one tagged
     * "HomeFragment". Any exception, such as equalsIgnoreCase being called on a missing
     * "destination" extra, lands in the catch, which adds a HomeFragment.
     */
    public final void handleDestination(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                if (intent.getStringExtra("destination").equalsIgnoreCase("Letter")) {
                    // Letter, Prayer and Christmas pass an empty data string; Donation passes the
                    // fund_type_id extra and New sponsorship passes the needkey extra.
                    showDestinationFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Donation")) {
                    showDestinationFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), intent.getStringExtra("fund_type_id"));
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Prayer")) {
                    showDestinationFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("MyHub")) {
                    // The "heroId" extra goes to showHeroFragment, which uses a different
                    // HomeFragment constructor.
                    String hero_key = intent.getStringExtra("heroId");
                    showHeroFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), hero_key);
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("New sponsorship")) {
                    String needKey = intent.getStringExtra("needkey");
                    showDestinationFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), needKey);
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Christmas")) {
                    showDestinationFragment(preferences.getString(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment(), "HomeFragment").commit();
                }
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();
        }
    }

    /**
     * Show the destination fragment
     */
    public final void showDestinationFragment(String contactid, String destination, String data) {
        // Before HomeFragment(1, destination, data) takes over the content, this clears the
        // launcher badge, the stored badge count and all notifications the app is showing.
        ShortcutBadger.removeCount(this);
        preferences.putString(SessionStore.PrefKey.badgeCount.name(), "");
        NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment(1, destination, data)).commit();
    }

    /**
     * Show hero fragment
     *
     * @param contactid id
     * @param data      hero key
     */
    public final void showHeroFragment(String contactid, String data) {
        // Applies the same clearing steps as showDestinationFragment, then shows a HomeFragment
        // built from the hero key and true.
        ShortcutBadger.removeCount(this);
        preferences.putString(SessionStore.PrefKey.badgeCount.name(), "");
        NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment(data, true)).commit();
    }

    @Override
    public void onProviderInstalled() {
        Log.i(TAG, "SSL SERVICE UPDATE WORKED");
    }

    @Override
    public void onProviderInstallFailed(int i, Intent intent) {
        Log.e(TAG, "SSL SERVICE UPDATE FAILED");
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; the menu handlers rely on this to close the
        // drawer.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            // In-flight requests are cancelled only when the press reaches the default back
            // handling.
            if (pendingNavigationCall != null && pendingNavigationCall.isExecuted()) {
                pendingNavigationCall.cancel();
            }
            authentication.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Privacy and login rows exist in both menu types, so they are handled before the
        // dynamicMenu check.
        switch (view.getId()) {
            case R.id.textPrivacy:
                onBackPressed();
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new PrivacyFragment()).addToBackStack("").commit();
                break;
            case R.id.relLogin:
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                onBackPressed();

                // Logout path: each step that needs the session's contact id runs before that
                // value is blanked further down.
                SessionStore sharedPreferenceHelper = new SessionStore(MainActivity.this);
                if (sharedPreferenceHelper.isLoggedIn()) {
                    if (preferences.getString(SessionStore.PrefKey.appChild.name()) != null) {
                        // An env value of "2" selects the prod topic names and any other value
                        // selects dev. For example, contact id 123 in prod unsubscribes from
                        // topic_child_android_prod_123 and topic_generic_android_prod_123. This
                        // only happens when appChild is stored.
                        if (getString(R.string.env).equalsIgnoreCase("2")) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_prod_" + preferences.getString(SessionStore.PrefKey.contactid.name()));
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_prod_" + preferences.getString(SessionStore.PrefKey.contactid.name()));
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_dev_" + preferences.getString(SessionStore.PrefKey.contactid.name()));
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_dev_" + preferences.getString(SessionStore.PrefKey.contactid.name()));
                        }
                    }
                    ShortcutBadger.removeCount(this);
                    preferences.putString(SessionStore.PrefKey.badgeCount.name(), "");
                    NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancelAll();
                    // Reads contactid and firebaseId while they are still set; if this ran after
                    // the clearing below, it would send an empty id.
                    sendDataToServer.unregisterDevice(preferences.getString(SessionStore.PrefKey.contactid.name()), preferences.getString(SessionStore.PrefKey.firebaseId.name()));
                    preferences.putString(SessionStore.PrefKey.userid.name(), "");
                    preferences.putString(SessionStore.PrefKey.titleid.name(), "");
                    preferences.putString(SessionStore.PrefKey.firstname.name(), "");
                    preferences.putString(SessionStore.PrefKey.lastname.name(), "");
                    preferences.putString(SessionStore.PrefKey.yearofbirth.name(), "");
                    preferences.putString(SessionStore.PrefKey.email.name(), "");
                    preferences.putString(SessionStore.PrefKey.status.name(), "");
                    preferences.putString(SessionStore.PrefKey.contactid.name(), "");
                    preferences.putString(SessionStore.PrefKey.activation.name(), "");
                    preferences.putString(SessionStore.PrefKey.mobilephone.name(), "");
                    // isLoggedIn is stored as the string "false", while story_prayerdata is set to
                    // null rather than to an empty string.
                    preferences.putString(SessionStore.PrefKey.isLoggedIn.name(), "false");
                    preferences.putString(SessionStore.PrefKey.homedata.name(), "");
                    preferences.putString(SessionStore.PrefKey.badgeCount.name(), "");
                    preferences.putString(SessionStore.PrefKey.story_prayerdata.name(), null);
                    // The gift cart is emptied along with the session so nothing carries over to
                    // the next user.
                    GiftCart.clear();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).commit();
                } else {

                    // Clear any existing the Home Data
                    if (preferences.getString(SessionStore.PrefKey.homedata.name()) != null) {
                        preferences.putString(SessionStore.PrefKey.homedata.name(), "");
                    }

                    // With no stored loginPref, the welcome tour opens on the back stack; with any
                    // stored value, login replaces the content directly.
                    String pref = preferences.getString(SessionStore.PrefKey.loginPref.name());
                    if (pref == null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WelcomeTourFragment()).addToBackStack("").commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).commit();
                    }
                }
                break;
            default:
                break;
        }

        // Fixed-menu rows are handled only when the menu is not fetched from the API.
        if (!dynamicMenu) {
            switch (view.getId()) {
                case R.id.rlMyHub:
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                    // Like the dynamic "my-hub" item, Home replaces the content without a
                    // back-stack entry.
                    onBackPressed();
                    break;
                case R.id.rlContactUs:
                    onBackPressed();
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ContactUsFragment()).addToBackStack("").commit();
                    break;
                case R.id.rlLoved:
                    onBackPressed();
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LovedFragment()).addToBackStack("").commit();
                    break;
                case R.id.rlNotification:
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    onBackPressed();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NotificationPrefFragment(0)).addToBackStack("").commit();
                    break;
                case R.id.rlWelcome:
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    onBackPressed();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WelcomeTourFragment()).addToBackStack("").commit();
                    break;
                case R.id.rlFaq:
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    onBackPressed();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FaqFragment()).addToBackStack("").commit();
                    break;
                case R.id.rlFeedback:
                    onBackPressed();
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FeedbackFragment()).addToBackStack("").commit();
                    break;
                case R.id.rlSponsorChild:
                    onBackPressed();
                    // Contact id 123 gives "&partner_id=123", while a null or empty id adds
                    // nothing. That string and the default locale string (for example "en_GB")
                    // fill the format arguments of sponsor_link, and the resulting URL is opened
                    // with ACTION_VIEW.
                    String partnerId = preferences.getString(SessionStore.PrefKey.contactid.name());
                    String partnerSection = "";
                    if (partnerId != null && !partnerId.isEmpty()) {
                        partnerSection = "&partner_id=" + partnerId;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sponsor_link, Locale.getDefault().toString(), partnerSection))));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Networking and icon fonts are set up before setContentView inflates the layout.
        InternetRequest.init(this);
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new FontAwesome());
        setContentView(R.layout.activity_main);
        progressHelper = new ProgressHelper(MainActivity.this);
        toolbar = findViewById(R.id.toolbar);
        titleImage = findViewById(R.id.imgTitle);
        titleText = findViewById(R.id.textTitle);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The toolbar is registered as the action bar and then hidden at once.
        actionBar.hide();
        drawerLayout = findViewById(R.id.drawer_layout);
        preferences = new SessionStore(this);
        // Needs drawerLayout and preferences, both assigned just above.
        initNavigationMenu();
        // Logged-in users go through the intent's destination routing, while everyone else starts
        // on HomeFragment; both paths are skipped when the activity is recreated.
        if (preferences.isLoggedIn()) {
            crashlytics.setUserId(preferences.getString(SessionStore.PrefKey.userid.name()));
            if (savedInstanceState == null) // a recreated activity has its fragments back already
                handleDestination(getIntent());
        } else {
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();
        }
        // Runs asynchronously; the outcome comes back to onProviderInstalled or
        // onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this);
        // "TEXT_LETTER" is only written when onSaveInstanceState found a WriteNoteFragment, and a
        // null saved note text also skips this rebuild.
        if (savedInstanceState != null && savedInstanceState.getString("TEXT_LETTER") != null) {
            letterText = savedInstanceState.getString("TEXT_LETTER");
            templateId = savedInstanceState.getString("TMP_ID");
            imageUrl = savedInstanceState.getString("IMG_URL");
            titleFlag = savedInstanceState.getInt("FLG_TITLE");
            children = savedInstanceState.getParcelable("CHILDREN");
            // Restored fragments other than HomeFragment are removed. The letter screens are then
            // re-added in the order MyLetter, optional WriteCard, WriteNote, each on the back
            // stack, so back leaves them in the same order.
            for (Fragment frag : getSupportFragmentManager().getFragments()) {
                if (frag != null && !(frag instanceof HomeFragment)) {
                    getSupportFragmentManager().beginTransaction().remove(frag).commit();
                }
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new MyLetterFragment(), "MyLetterFragment").addToBackStack("MyLetterFragment").commit();
            if (titleFlag == 1) {
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new WriteCardFragment(children), "WriteCardFragment").addToBackStack("WriteCardFragment").commit();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new WriteNoteFragment(children, templateId, imageUrl, titleFlag, letterText), "WriteNoteFragment").addToBackStack("WriteNoteFragment").commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAppLink(intent);
        if (preferences.isLoggedIn()) {
            if (intent.hasExtra("destination")) {
                handleDestination(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Looked up by the tag that onCreate gives the note screen; when there is no note screen,
        // nothing extra is saved.
        WriteNoteFragment writeNoteFragment = (WriteNoteFragment) getSupportFragmentManager().findFragmentByTag("WriteNoteFragment");
        if (writeNoteFragment != null) {
            letterText = writeNoteFragment.getNoteText();
            children = writeNoteFragment.getChildren();
            imageUrl = writeNoteFragment.getTemplateUrl();
            templateId = writeNoteFragment.getTemplateId();
            titleFlag = writeNoteFragment.getNoteType();
            outState.putString("TEXT_LETTER", letterText);
            outState.putString("IMG_URL", imageUrl);
            outState.putString("TMP_ID", templateId);
            outState.putInt("FLG_TITLE", titleFlag);
            outState.putParcelable("CHILDREN", children);
        }
        super.onSaveInstanceState(outState);
    }

}
