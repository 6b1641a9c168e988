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

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;
import java.util.Locale;

import cart.GiftCart;

import contact.ContactUsFragment;

import drawer.NavigationAdapter;

import faq.FaqFragment;

import feedback.FeedbackFragment;

import app.adapter.GiftThankYouFragment;
import app.adapter.YourGiftFragment;

import helper.ItemClickListener;
import helper.ProgressHelper;
import helper.ToastHelper;

import app.home.HomeFragment;

import letters.MyLetterFragment;
import app.letter.WriteCardFragment;

import login.LoginFragment;

import loved.LovedFragment;

import navigation.NavigationItem;

import app.notification.NotificationPrefFragment;

import privacy.PrivacyFragment;

import welcome.WelcomeTourFragment;

public class MainActivity extends c.b_2
        implements View.OnClickListener, p5.a_2.a_3 {

    public static final String TAG = MainActivity.class.getSimpleName();

    public Toolbar toolbar;
    public SessionStore preferences;
    public ProgressHelper activityHelper;
    public ImageView titleImage;
    public TextView titleText;
    public String letterText, tmpId, imageUrl;
    public int titleFlag;
    public Children children;
    public DrawerLayout drawerLayout;
    public TextView loginText, privacyText;
    public RelativeLayout rlLogin, rlContactUs, rlMyHub, rlLoved, rlNotification, rlWelcome, rlSponsorChild, relLoginLayout,
            feedbackLayout, faqLayout;
    public NavigationAdapter navigationAdapter;
    public RecyclerView navigationList;
    public List<NavigationItem> navigationItems;
    public boolean dynamicMenu;
    public l9.b_2<List<NavigationItem>> pendingNavigationCall;
    public a7.c_2 session = a7.c_2.a();
    public Authentication authentication = new Authentication();

    public static String getTag() {
        return TAG;
    }

    /**
     * Fetch the navigation from the API
     */
    private void fetchNavigation(String token) {
        ApiInterface apiService = ApiClient.getInstance().getRetrofit().b(ApiInterface.class);
        String path = getString(R.string.navigation_endpoint);
        apiService.getNavigation(path, "Bearer " + token).a0(new NavigationCallback(this));
    }

    /**
     * Handle a menu item being clicked
     *
     * @param view     The clicked view
     * @param position The position of the item
     */
    private void onNavigationItemClick(View view, int position) {
        if (navigationItems != null) {
            if (navigationItems.get(position).getKey().equalsIgnoreCase("my-hub")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new HomeFragment()).g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("prayed")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new LovedFragment()).f("").g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("notification")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new NotificationPrefFragment(0)).f("").g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("app-faq")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new FaqFragment()).f("").g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("feedback")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new FeedbackFragment()).f("").g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("contact-us")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new ContactUsFragment()).f("").g();
            } else if (navigationItems.get(position).getKey().equalsIgnoreCase("welcome-tour")) {
                r().l(null, 1);
                r().a().m(R.id.content_frame, new WelcomeTourFragment()).f("").g();
            }
        }

        onBackPressed();
    }

    /**
     * Load and display the navigation
     */
    public final void loadNavigation() {
        authentication.withToken(this::fetchNavigation);
    }

    /**
     * Initialise the Navigation Menu
     */
    public final void initNavigationMenu() {
        navigationList = findViewById(R.id.rvNavigation);
        navigationList.setLayoutManager(new LinearLayoutManager(this));
        navigationAdapter = new NavigationAdapter(this, navigationItems);
        navigationList.setAdapter(navigationAdapter);
        navigationAdapter.h();

        dynamicMenu = getResources().getBoolean(R.bool.dynamic_navigation_menu);
        RelativeLayout menuLayout = findViewById(R.id.rlDynamicMenu);
        RelativeLayout staticMenu = findViewById(R.id.rlStaticMenu);

        if (dynamicMenu) {
            loadNavigation();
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
            menuLayout = staticMenu;
        }
        privacyText = menuLayout.findViewById(R.id.textPrivacy);
        loginText = menuLayout.findViewById(R.id.textLogin);
        rlLogin = menuLayout.findViewById(R.id.rlLogin);
        relLoginLayout = menuLayout.findViewById(R.id.relLogin);
        relLoginLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        drawerLayout.a(new DrawerLayout.d_2() {
            @Override
            public void b(View view, float v) {

            }

            @Override
            public void c(View view) {
                ToastHelper.hideKeyboard(MainActivity.this);
            }

            @Override
            public void d(View view) {

            }

            @Override
            public void a(int i) {

            }
        });

    }

    /**
     * Attach the item click listener to the navigation
     */
    public final void attachNavigationListener() {
        navigationList.j(new ItemClickListener(this, this::onNavigationItemClick));
    }

    /**
     * Refresh the navigation
     */
    public void refreshNavigation() {
        navigationAdapter.h();
    }

    public final void handleAppLink(Intent intent) {
        Fragment fragment = r().c(R.id.content_frame);
        if (intent.getAction() != null) {
            String data = intent.getData().toString();
            String matchUrl = "https://" + getString(R.string.appLinkDomain) + "/" + getString(R.string.appLinkPath) + "/";
            if (data.contains(matchUrl + getString(R.string.appLinkPathHub))) {
                r().a().m(R.id.content_frame, new HomeFragment()).f("").g();
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathLogin))) {
                r().a().m(R.id.content_frame, new LoginFragment()).f("").g();
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathGiftAccept))) {
                new GiftThankYouFragment().T1(r(), "Confirm Gift Dialog");
            } else if (data.contains(matchUrl + getString(R.string.appLinkPathGiftDecline))) {
                r().a().m(R.id.content_frame, new YourGiftFragment(0)).g();
                ToastHelper.showMessage(this, getString(R.string.giftFailed));
            } else if (data.contains("givingportal")) {
                String resultData = "success";

                if (data.contains("CancelDDDonation")) {
                    resultData = "cancel";
                }

                if (fragment instanceof YourGiftFragment) {
                    ((YourGiftFragment) fragment).onDonationResult(resultData);
                }
                Log.e("tessa", data);
            }
        }
    }

    public final void handleDestination(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                if (intent.getStringExtra("destination").equalsIgnoreCase("Letter")) {
                    showDestinationFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Donation")) {
                    showDestinationFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), intent.getStringExtra("fund_type_id"));
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Prayer")) {
                    showDestinationFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("MyHub")) {
                    String hero_key = intent.getStringExtra("heroId");
                    showHeroFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), hero_key);
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("New sponsorship")) {
                    String needKey = intent.getStringExtra("needkey");
                    showDestinationFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), needKey);
                } else if (intent.getStringExtra("destination").equalsIgnoreCase("Christmas")) {
                    showDestinationFragment(preferences.getValue(SessionStore.PrefKey.contactid.name()), intent.getStringExtra("destination"), "");
                } else {
                    r().a().c(R.id.content_frame, new HomeFragment(), "HomeFragment").g();
                }
            } else {
                r().a().b(R.id.content_frame, new HomeFragment()).g();
            }
        } catch (Exception e) {
            e.printStackTrace();
            r().a().b(R.id.content_frame, new HomeFragment()).g();
        }
    }

    /**
     * Show the destination fragment
     */
    public final void showDestinationFragment(String contactid, String destination, String data) {
        x8.b_2.d(this);
        preferences.setValue(SessionStore.PrefKey.badgeCount.name(), "");
        NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        r().a().b(R.id.content_frame, new HomeFragment(1, destination, data)).g();
    }

    /**
     * Show hero fragment
     *
     * @param contactid id
     * @param data      hero key
     */
    public final void showHeroFragment(String contactid, String data) {
        x8.b_2.d(this);
        preferences.setValue(SessionStore.PrefKey.badgeCount.name(), "");
        NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        r().a().b(R.id.content_frame, new HomeFragment(data, true)).g();
    }

    @Override
    public void e() {
        Log.i(TAG, "SSL SERVICE UPDATE WORKED");
    }

    @Override
    public void h(int i, Intent intent) {
        Log.e(TAG, "SSL SERVICE UPDATE FAILED");
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.C(Gravity.START)) {
            drawerLayout.d(Gravity.START);
        } else {
            super.onBackPressed();
            if (pendingNavigationCall != null && pendingNavigationCall.P()) {
                pendingNavigationCall.cancel();
            }
            authentication.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textPrivacy:
                onBackPressed();
                r().l(null, 1);
                r().a().m(R.id.content_frame, new PrivacyFragment()).f("").g();
                break;
            case R.id.relLogin:
                r().l(null, 1);
                onBackPressed();

                SessionStore sharedPreferenceHelper = new SessionStore(MainActivity.this);
                if (sharedPreferenceHelper.isLoggedIn()) {
                    if (preferences.getValue(SessionStore.PrefKey.appChild.name()) != null) {
                        if (getString(R.string.env).equalsIgnoreCase("2")) {
                            FirebaseMessaging.a().h("topic_child_android_prod_" + preferences.getValue(SessionStore.PrefKey.contactid.name()));
                            FirebaseMessaging.a().h("topic_generic_android_prod_" + preferences.getValue(SessionStore.PrefKey.contactid.name()));
                        } else {
                            FirebaseMessaging.a().h("topic_child_android_dev_" + preferences.getValue(SessionStore.PrefKey.contactid.name()));
                            FirebaseMessaging.a().h("topic_generic_android_dev_" + preferences.getValue(SessionStore.PrefKey.contactid.name()));
                        }
                    }
                    x8.b_2.d(this);
                    preferences.setValue(SessionStore.PrefKey.badgeCount.name(), "");
                    NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancelAll();
                    sendDataToServer.unregisterDevice(preferences.getValue(SessionStore.PrefKey.contactid.name()), preferences.getValue(SessionStore.PrefKey.firebaseId.name()));
                    preferences.setValue(SessionStore.PrefKey.userid.name(), "");
                    preferences.setValue(SessionStore.PrefKey.titleid.name(), "");
                    preferences.setValue(SessionStore.PrefKey.firstname.name(), "");
                    preferences.setValue(SessionStore.PrefKey.lastname.name(), "");
                    preferences.setValue(SessionStore.PrefKey.yearofbirth.name(), "");
                    preferences.setValue(SessionStore.PrefKey.email.name(), "");
                    preferences.setValue(SessionStore.PrefKey.status.name(), "");
                    preferences.setValue(SessionStore.PrefKey.contactid.name(), "");
                    preferences.setValue(SessionStore.PrefKey.activation.name(), "");
                    preferences.setValue(SessionStore.PrefKey.mobilephone.name(), "");
                    preferences.setValue(SessionStore.PrefKey.isLoggedIn.name(), "false");
                    preferences.setValue(SessionStore.PrefKey.homedata.name(), "");
                    preferences.setValue(SessionStore.PrefKey.badgeCount.name(), "");
                    preferences.setValue(SessionStore.PrefKey.story_prayerdata.name(), null);
                    GiftCart.clear();
                    r().a().m(R.id.content_frame, new LoginFragment()).g();
                } else {

                    // Clear any existing the Home Data
                    if (preferences.getValue(SessionStore.PrefKey.homedata.name()) != null) {
                        preferences.setValue(SessionStore.PrefKey.homedata.name(), "");
                    }

                    String pref = preferences.getValue(SessionStore.PrefKey.loginPref.name());
                    if (pref == null) {
                        r().a().m(R.id.content_frame, new WelcomeTourFragment()).f("").g();
                    } else {
                        r().a().m(R.id.content_frame, new LoginFragment()).g();
                    }
                }
                break;
            default:
                break;
        }

        if (!dynamicMenu) {
            switch (view.getId()) {
                case R.id.rlMyHub:
                    r().l(null, 1);
                    r().a().m(R.id.content_frame, new HomeFragment()).g();
                    onBackPressed();
                    break;
                case R.id.rlContactUs:
                    onBackPressed();
                    r().l(null, 1);
                    r().a().m(R.id.content_frame, new ContactUsFragment()).f("").g();
                    break;
                case R.id.rlLoved:
                    onBackPressed();
                    r().l(null, 1);
                    r().a().m(R.id.content_frame, new LovedFragment()).f("").g();
                    break;
                case R.id.rlNotification:
                    r().l(null, 1);
                    onBackPressed();
                    r().a().m(R.id.content_frame, new NotificationPrefFragment(0)).f("").g();
                    break;
                case R.id.rlWelcome:
                    r().l(null, 1);
                    onBackPressed();
                    r().a().m(R.id.content_frame, new WelcomeTourFragment()).f("").g();
                    break;
                case R.id.rlFaq:
                    r().l(null, 1);
                    onBackPressed();
                    r().a().m(R.id.content_frame, new FaqFragment()).f("").g();
                    break;
                case R.id.rlFeedback:
                    onBackPressed();
                    r().l(null, 1);
                    r().a().m(R.id.content_frame, new FeedbackFragment()).f("").g();
                    break;
                case R.id.rlSponsorChild:
                    onBackPressed();
                    String partnerId = preferences.getValue(SessionStore.PrefKey.contactid.name());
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
        InternetRequest.init(this);
        p8.a_2.b(getApplicationContext());
        p8.a_2.c(new FontAwesome());
        setContentView(R.layout.activity_main);
        activityHelper = new ProgressHelper(MainActivity.this);
        toolbar = findViewById(R.id.toolbar);
        titleImage = findViewById(R.id.imgTitle);
        titleText = findViewById(R.id.textTitle);
        I(toolbar);

        c.a_2 actionBar = B();
        actionBar.l();
        drawerLayout = findViewById(R.id.drawer_layout);
        preferences = new SessionStore(this);
        initNavigationMenu();
        if (preferences.isLoggedIn()) {
            session.e(preferences.getValue(SessionStore.PrefKey.userid.name()));
            handleDestination(getIntent());
        } else {
            r().a().b(R.id.content_frame, new HomeFragment()).g();
        }
        p5.a_2.b(this, this);
        if (savedInstanceState != null && savedInstanceState.getString("TEXT_LETTER") != null) {
            letterText = savedInstanceState.getString("TEXT_LETTER");
            tmpId = savedInstanceState.getString("TMP_ID");
            imageUrl = savedInstanceState.getString("IMG_URL");
            titleFlag = savedInstanceState.getInt("FLG_TITLE");
            children = savedInstanceState.getParcelable("CHILDREN");
            for (Fragment frag : r().g()) {
                if (frag != null && !(frag instanceof HomeFragment)) {
                    r().a().l(frag).g();
                }
            }
            r().a().c(R.id.content_frame, new MyLetterFragment(), "MyLetterFragment").f("MyLetterFragment").g();
            if (titleFlag == 1) {
                r().a().c(R.id.content_frame, new WriteCardFragment(children), "WriteCardFragment").f("WriteCardFragment").g();
            }
            r().a().c(R.id.content_frame, new WriteNoteFragment(children, tmpId, imageUrl, titleFlag, letterText), "WriteNoteFragment").f("WriteNoteFragment").g();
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
        WriteNoteFragment writeNoteFragment = (WriteNoteFragment) r().d("WriteNoteFragment");
        if (writeNoteFragment != null) {
            letterText = writeNoteFragment.getNoteText();
            children = writeNoteFragment.getChildren();
            imageUrl = writeNoteFragment.getSenderName();
            tmpId = writeNoteFragment.getRecipientName();
            titleFlag = writeNoteFragment.getNoteType();
            outState.putString("TEXT_LETTER", letterText);
            outState.putString("IMG_URL", imageUrl);
            outState.putString("TMP_ID", tmpId);
            outState.putInt("FLG_TITLE", titleFlag);
            outState.putParcelable("CHILDREN", children);
        }
        super.onSaveInstanceState(outState);
    }

}
