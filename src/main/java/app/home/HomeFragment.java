/*
 * Builds the home screen: a hero card loaded from the hero endpoint above a two-column staggered
 * grid of tiles built from a HomeResponse. onCreateView inflates the layout once and keeps it in
 * rootView. It binds views, sets the drawer's login state and starts the hero request. It then
 * either fetches fresh home data (token from Authentication, then fetchHomeItems, answered by
 * HomeCallback) or renders the JSON cached in SessionStore, refreshing when that cache is 24 or
 * more hours old. Taps on the hero button, the plus popup and the notification icons replace
 * content_frame with other fragments on the back stack. The hero fields, homeResponse and
 * heroExpandState are shared between the hero callback and onClick, and onDestroy cancels requests
 * still in flight.
 */
package app.home;

import reporting.ErrorReporter;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.home.model.HomeHeroResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.Message;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.CustomRetrofit.InternetRequest;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import helpers.ProgressHelper;
import app.util.ToastHelper;

import pray.PrayFragment;
import app.letter.MyLetterFragment;
import app.adapter.GiveGiftFragment;
import app.thankyou.SponsoringFragment;
import app.greeting.ChristmasFragment;
import story.StoryFragment;
import app.notification.NotificationFragment;

/**
 * Suppresses the lint check on fragment constructors that take arguments. When the framework
 * recreates this fragment it uses the empty constructor, so skipLoad, sourceType, pendingType,
 * extraText, heroFilter and expandHero then keep their field defaults.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Log tag used by the hero request callbacks and in the text sent to errorHandler.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Last home request enqueued by fetchHomeItems, kept so onDestroy can cancel it if it is still
     * running.
     */
    public Call<HomeResponse> homeCall;
    /**
     * Last hero request enqueued by reloadHeroData, kept for cancellation in onDestroy.
     */
    public Call<List<HomeHeroResponse>> heroCall;
    public RecyclerView recyclerView;
    /**
     * Name of the file that onViewCreated overwrites with the contact id on every logged-in view
     * creation.
     */
    public String fileName = "hopewell.txt";
    public CardView heroCard;
    public TextView heroTitle, heroDescription, heroActionText, loginText, badgeCountText;
    public ImageView heroImage, expandIcon, plusIcon, backIcon, notiIcon;
    public LinearLayout heroDescLayout, callLayout, tellMeMoreLayout;
    public RelativeLayout welcomeLayout, notificationLayout, feedbackLayout, notiLayout;
    public TextView tellMeMoreText;
    public HomeAdapter homeAdapter;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public PopupWindow popupWindow;
    /**
     * Created in onCreate; refreshHome shows it before the token request and hands it to
     * HomeCallback along with this fragment.
     */
    public ProgressHelper loader;
    /**
     * Parsed from the cached JSON in onCreateView. The Prayer, News and Blog hero destinations and
     * openPage's sponsorship branch read stories and children from it, so they need it set first.
     */
    public HomeResponse homeResponse;
    /**
     * Captured from getActivity in onCreate and used for SessionStore, toasts, Glide and system
     * services.
     */
    public Context context;
    public Gson gson;
    public GsonBuilder gsonBuilder = new GsonBuilder();
    /**
     * dynamicNavigationMenu comes from a boolean resource. When it is true, bindViews asks
     * MainActivity to refresh its navigation and uses the dynamic drawer menu, and the welcome,
     * notification and feedback rows are left as they are.
     */
    public boolean dynamicNavigationMenu, dynamicHero;
    public SessionStore session;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;
    public DrawerLayout drawerLayout;
    /**
     * The hero CTA fields are filled from the first hero returned and read by the llCall branch of
     * onClick. pendingType is set by the three-argument constructor and cleared by openPage.
     * heroFilter is cleared after a hero loads, so the next reload falls back to the default hero.
     */
    public String heroCtaDestination = "", heroCtaType = "", heroPostUrl = "", heroPostTitle = "", pendingType, heroFilter;
    public String postTitle = "";
    /**
     * Post title and id of the current hero; for the Donation destination, a null id or a null or
     * empty title opens the generic gift screen instead of a specific post.
     */
    public Integer postId = 0;
    /**
     * A value of 1, set by the three-argument constructor, makes onCreateView skip the cache and
     * fetch from the server; openPage resets it to 0.
     */
    public int sourceType = 0;
    public String extraText = "";
    public String pendingValue = "";
    public Boolean flagTrue = true;
    /**
     * Story last picked from homeResponse for a hero destination and passed to StoryFragment.
     */
    public Message selectedMessage;
    /**
     * True only through the boolean constructor; like sourceType 1, it forces a network refresh
     * instead of using cached home data.
     */
    public boolean skipLoad = false;
    /**
     * After any toggle, 1 means the hero description is showing and 0 means it is hidden.
     * reloadHeroData presets the inverse of the wanted result because the hero callback flips it
     * once: preset 0 ends expanded with state 1, and preset 1 ends collapsed with state 0.
     */
    public int heroExpandState = 0;
    /**
     * Set through the two-argument constructor so the filtered hero opens with its description
     * expanded; cleared after the first successful hero load.
     */
    public boolean expandHero = false;
    /**
     * Kept across view destruction so onCreateView reuses the same hierarchy and its bound fields
     * instead of inflating and loading again.
     */
    public View rootView;

    /**
     * Used by the framework when it recreates the fragment; every flag keeps its default, so the
     * cache path is taken.
     */
    public HomeFragment() {
    }

    /**
     * isHome true forces refreshHome instead of rendering cached data.
     */
    public HomeFragment(boolean isHome) {
        this.skipLoad = isHome;
    }

    /**
     * sourceType 1 forces a server refresh; destination and data are stored in pendingType and
     * extraText.
     */
    public HomeFragment(int sourceType, String destination, String data) {
        this.sourceType = sourceType;
        this.pendingType = destination;
        this.extraText = data;
    }

    /**
     * A non-empty value makes a logged-in user's hero request use getHeroes with this filter;
     * expandHero decides whether that hero opens expanded.
     */
    public HomeFragment(String value, boolean expandHero) {
        this.heroFilter = value;
        this.expandHero = expandHero;
    }

    /**
     * Supplies the bearer token for refreshHome; onDestroy calls its cancel method.
     */
    public Authentication authentication = new Authentication();
    public ErrorReporter errorHandler = ErrorReporter.getInstance();

    /**
     * Sets up the fragment-wide helpers before any view exists. getActivity is non-null here
     * because onCreate runs after the fragment is attached, so context, loader and the resources
     * all come from the host activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        loader = new ProgressHelper(getActivity());
        gson = gsonBuilder.create();

        // Read here because bindViews and onCreateView branch on it while building the drawer
        // state.
        dynamicNavigationMenu = getResources().getBoolean(R.bool.dynamic_navigation_menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, binding and loading happen only on the first call. Later calls reuse rootView
        // after detaching it from its old parent, because a view that still has a parent cannot be
        // added to the new container.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
            // Must run before the login checks below, since loginText, plusIcon and the drawer
            // rows are assigned inside bindViews.
            bindViews(rootView);

            // The field session is first assigned here. reloadHeroData, onViewCreated and
            // updateBadge all rely on it, so they must run after this point.
            session = new SessionStore(context);
            // Repeats bindViews' drawer toggling and also sets plusIcon by login state; the cache
            // branch below may override plusIcon from the cached children.
            if (session.isLoggedIn()) {
                loginText.setText(getString(R.string.logout));
                if (!dynamicNavigationMenu) {
                    welcomeLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                }

                plusIcon.setVisibility(View.VISIBLE);
            } else {
                loginText.setText(getString(R.string.login));
                if (!dynamicNavigationMenu) {
                    welcomeLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.GONE);
                }
                plusIcon.setVisibility(View.GONE);
            }

            // The hero request starts on every first inflation, whether the tiles come from the
            // cache or the network.
            reloadHeroData();

            //check if null then load from server otherwise load from cache
            if (sourceType == 1 || skipLoad) {
                // The constructor flags bypass the cache entirely.
                refreshHome();
            } else {
                // The cache is used only when the stored JSON is non-null, non-empty and not the
                // literal text "null", which is what Gson writes for a null object.
                String apiResponse = session.getString(SessionStore.PrefKey.homedata.name());
                if (apiResponse != null && !apiResponse.isEmpty() && !apiResponse.equalsIgnoreCase("null")) {
                    // Both the stored refresh time and the current time go through the same
                    // pattern, so the comparison uses second precision in the default time zone;
                    // the stored refreshtime must use this exact pattern to parse.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date currentDateTime = Calendar.getInstance().getTime();

                    String currentDateText = dateFormat.format(currentDateTime);

                    String oldDate = session.getString(SessionStore.PrefKey.refreshtime.name());
                    Date lastRefresh = null;
                    Date currentTime = null;

                    try {
                        lastRefresh = dateFormat.parse(oldDate);
                        currentTime = dateFormat.parse(currentDateText);
                        System.out.println(lastRefresh + "  " + currentTime);
                        // hoursBetween truncates to whole hours. A gap of 23 h 59 m 59 s is 86399
                        // s, which gives 23, so only the cache is shown; a gap of exactly 24 h
                        // gives 24 and also starts a refresh.
                        long diff = hoursBetween(lastRefresh, currentTime);
                        // There is no early return: the cached tiles below are still rendered
                        // while the refresh runs.
                        if (diff >= 24) {
                            refreshHome();
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    homeResponse = gson.fromJson(apiResponse, HomeResponse.class);
                    // Adapter built from the cached messages and children.
                    homeAdapter = new HomeAdapter(context, homeResponse.getMessages(), homeResponse.getChildren(), 1);
                    // Two columns, scrolling vertically, so tiles of different heights pack in a
                    // staggered grid.
                    StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(homeAdapter);
                    homeAdapter.notifyDataSetChanged();

                    // Shows the plus button only when the cached response lists at least one
                    // child, overriding the login-based visibility set above.
                    if (homeResponse.getChildren() != null && homeResponse.getChildren().size() > 0) {
                        plusIcon.setVisibility(View.VISIBLE);
                    } else {
                        plusIcon.setVisibility(View.GONE);
                    }
                } else {
                    // No usable cache, so the data must come from the server.
                    refreshHome();
                }
            }
        } else {
            // Reuse path: the kept view is detached so the framework can attach it to the new
            // container.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Runs after every onCreateView, including reuse. It sets the status bar colour, refreshes the
     * notification badge, and for a logged-in user syncs Firebase messaging topic subscriptions
     * with the stored preferences.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        updateBadge();

        if (session.isLoggedIn()) {
            // FileWriter without append truncates, so the file always holds only the current
            // contact id.
            writeFile(fileName, session.getString(SessionStore.PrefKey.contactid.name()));
            // Child topic: a stored value of "1" subscribes, any other non-null value
            // unsubscribes, and null leaves the subscription untouched. An env resource of "2"
            // selects the _prod_ topic name and any other value the _dev_ one; the contact id is
            // appended to either.
            if (session.getString(SessionStore.PrefKey.appChild.name()) != null) {
                if (session.getString(SessionStore.PrefKey.appChild.name()).equalsIgnoreCase("1")) {
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        FirebaseMessaging.getInstance().subscribeToTopic("topic_child_android_prod_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    } else {
                        FirebaseMessaging.getInstance().subscribeToTopic("topic_child_android_dev_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    }
                } else {
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_prod_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_dev_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    }
                }
            }
            // Same rule as the child topic, driven by the appInfo preference and the generic topic
            // prefix.
            if (session.getString(SessionStore.PrefKey.appInfo.name()) != null) {
                if (session.getString(SessionStore.PrefKey.appInfo.name()).equalsIgnoreCase("1")) {
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_prod_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    } else {
                        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_dev_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    }
                } else {
                    if (getString(R.string.env).equalsIgnoreCase("2")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_prod_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_dev_" + session.getString(SessionStore.PrefKey.contactid.name()));
                    }
                }
            }

        }

        // Outside env "2", a "Development" toast appears 500 ms later on the main thread's looper,
        // giving the screen time to settle first.
        if (!getString(R.string.env).equalsIgnoreCase("2")) {
            new Handler().postDelayed(() -> {
                showDevToast();
            }, 500);
        }
    }

    private void showDevToast() {
        ToastHelper.showToast(context, "Development");
    }

    /**
     * null, empty and "0" hide the count bubble and show the plain bell icon. Any other text, for
     * example "3", shows the bubble with that text and hides the plain icon.
     */
    public final void setBadgeCount(String text) {
        if (text != null && !text.equalsIgnoreCase("") && !text.equalsIgnoreCase("0")) {
            notiLayout.setVisibility(View.VISIBLE);
            notiIcon.setVisibility(View.GONE);

            badgeCountText.setText(text);
        } else {
            notiLayout.setVisibility(View.GONE);
            notiIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A logged-out user sees neither icon. For a logged-in user the stored badgeCount wins. Only
     * when nothing is stored, on API 23 and later, where getActiveNotifications exists, is the
     * count of the app's active notifications used. On older releases null reaches setBadgeCount
     * and the plain icon is shown.
     */
    public final void updateBadge() {
        if (!session.isLoggedIn()) {
            notiLayout.setVisibility(View.GONE);
            notiIcon.setVisibility(View.GONE);
        } else {
            String badgeCount = session.getString(SessionStore.PrefKey.badgeCount.name());
            if (badgeCount == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    badgeCount = String.valueOf(notificationManager.getActiveNotifications().length);
                }
            }
            setBadgeCount(badgeCount);
        }
    }


    /**
     * Two steps: the loader appears at once, then fetchHomeItems runs inside the token callback,
     * so the request is never built without a token.
     */
    public final void refreshHome() {
        loader.show();

        authentication.requestToken((token) -> {
            fetchHomeItems(token);
        });
    }


    /**
     * Builds the home request with the bearer token, the pagination limit resource and the device
     * language code, such as "en". A logged-out user sends "0" in place of a contact id.
     */
    private void fetchHomeItems(String token) {

        ApiInterface apiInterface = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        String locale = Locale.getDefault().getLanguage();

        Call<HomeResponse> call;

        if (session.isLoggedIn()) {
            call = apiInterface.getHome(getString(R.string.myhub_endpoint), "Bearer " + token, session.getString(SessionStore.PrefKey.contactid.name()), context.getString(R.string.pagination_limit), "0", locale);
        } else {
            call = apiInterface.getHome(getString(R.string.myhub_endpoint), "Bearer " + token, "0", context.getString(R.string.pagination_limit), "0", locale);
        }

        // Stored before enqueueing so onDestroy can cancel it.
        homeCall = call;
        // HomeCallback gets the fragment and the loader to act on the response.
        call.enqueue(new HomeCallback(this, loader));


    }

    /**
     * Binds views from rootView and also from the host activity (drawer menu, toolbar, drawer
     * layout), so it needs an attached activity whose layout contains those ids; the dynamic menu
     * path also requires the host to be a MainActivity. It also wires every click, scroll and
     * refresh listener.
     */
    public final void bindViews(final View rootView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        plusIcon = rootView.findViewById(R.id.imgPlus);
        recyclerView = rootView.findViewById(R.id.rvMain);
        backIcon = rootView.findViewById(R.id.imgBack);
        notiIcon = rootView.findViewById(R.id.imgNoti);
        swipeRefresh = rootView.findViewById(R.id.swipeHome);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        appBar = rootView.findViewById(R.id.appbar);

        notiLayout = rootView.findViewById(R.id.rlNoti);
        badgeCountText = rootView.findViewById(R.id.textBadgeCount);

        // Routes app bar offset changes to onOffsetChanged, which allows pull-to-refresh only
        // while the app bar is fully expanded.
        appBar.addOnOffsetChangedListener(this);

        // Menu layout inside the navigation drawer
        RelativeLayout drawerLayoutView;
        // Picks the drawer menu container that loginText and the welcome, notification and
        // feedback rows are looked up in.
        if (dynamicNavigationMenu) {
            ((MainActivity) getActivity()).refreshNavigation();
            drawerLayoutView = getActivity().findViewById(R.id.rlDynamicMenu);
        } else {
            drawerLayoutView = getActivity().findViewById(R.id.rlStaticMenu);
        }

        dynamicHero = getResources().getBoolean(R.bool.dynamic_hero);

        ConstraintLayout heroLayoutView, mainLayoutView;
        heroLayoutView = rootView.findViewById(R.id.clHeroDyanamic);
        mainLayoutView = rootView.findViewById(R.id.clMain);

        // The hero layout is shown and clMain hidden in every case; dynamicHero is read above but
        // does not change this.
        heroLayoutView.setVisibility(View.VISIBLE);
        mainLayoutView.setVisibility(View.GONE);

        expandIcon = heroLayoutView.findViewById(R.id.imgExpand);
        heroDescLayout = heroLayoutView.findViewById(R.id.llHeroDesc);
        tellMeMoreText = heroLayoutView.findViewById(R.id.textTellMeMore);
        heroCard = heroLayoutView.findViewById(R.id.cvHero);
        heroImage = heroLayoutView.findViewById(R.id.imgHero);
        heroTitle = heroLayoutView.findViewById(R.id.textHero);
        heroDescription = heroLayoutView.findViewById(R.id.textHeroDesc);
        callLayout = heroLayoutView.findViewById(R.id.llCall);
        tellMeMoreLayout = heroLayoutView.findViewById(R.id.llTellMeMore);
        heroActionText = heroLayoutView.findViewById(R.id.textAction);


        loginText = drawerLayoutView.findViewById(R.id.textLogin);

        welcomeLayout = drawerLayoutView.findViewById(R.id.rlWelcome);
        notificationLayout = drawerLayoutView.findViewById(R.id.rlNotification);

        feedbackLayout = drawerLayoutView.findViewById(R.id.rlFeedback);

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // Unlocked so the drawer can be opened both by gesture and by openDrawer from the back
        // icon.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Every listener below is this fragment, so onClick dispatches on the view id.
        tellMeMoreLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        plusIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        notiIcon.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
        recyclerView.addOnScrollListener(new ScrollListener(this));

        // A local store is needed because the field session is still null during the first
        // bindViews call; onCreateView assigns it only after this method returns.
        SessionStore session = new SessionStore(getActivity());
        if (session.isLoggedIn()) {
            loginText.setText(getString(R.string.logout));
            if (!dynamicNavigationMenu) {
                welcomeLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loginText.setText(getString(R.string.login));
            if (!dynamicNavigationMenu) {
                welcomeLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            }
        }

        // A pull reloads both the tiles and the hero. The spinner stops at once because the
        // loader, not the spinner, shows progress for the tile request.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHome();
                reloadHeroData();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * HomeAdapter.videoView is static and so outlives this view. It is destroyed and cleared here,
     * before the view goes away, so no later screen holds a destroyed instance.
     */
    @Override
    public void onDestroyView() {
        if (HomeAdapter.videoView != null) {
            HomeAdapter.videoView.destroy();
            HomeAdapter.videoView = null;
        }
        super.onDestroyView();
    }

    /**
     * isExecuted is true once a call has been enqueued, so only requests that actually started are
     * cancelled. Cancelling keeps their callbacks from acting on a destroyed fragment, and
     * authentication's own pending work is cancelled too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel calls that were already started
        if (homeCall != null && homeCall.isExecuted()) homeCall.cancel();
        if (heroCall != null && heroCall.isExecuted()) heroCall.cancel();
        authentication.cancel();
    }

    /**
     * Chooses the hero request. A logged-in user with a non-empty heroFilter gets getHeroes with
     * that filter; other logged-in users get type "Default"; logged-out users get "WithoutLogin".
     * The state preset here is flipped once by onSuccess: only expandHero with a filter gives 0,
     * which ends expanded.
     */
    public final void reloadHeroData() {
        String locale = Locale.getDefault().getLanguage();
        ApiInterface apiInterface = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        heroExpandState = 1;
        if (session.isLoggedIn() && heroFilter != null && !heroFilter.equalsIgnoreCase("")) {
            if (expandHero == true) {
                heroExpandState = 0;
            } else {
                heroExpandState = 1;
            }
            heroCall = apiInterface.getHeroes(getString(R.string.hero_endpoint), heroFilter, locale);

        } else {
            if (session.isLoggedIn()) {
                heroCall = apiInterface.getHeroByType(getString(R.string.hero_endpoint), "Default", locale);
            } else {
                heroCall = apiInterface.getHeroByType(getString(R.string.hero_endpoint), "WithoutLogin", locale);
            }
        }
        heroCall.enqueue(new InternetRequest<List<HomeHeroResponse>>() {
            @Override
            public void onFailure(Call<List<HomeHeroResponse>> call, Throwable t) {
                // getString throws IllegalStateException when the fragment is no longer attached,
                // which can happen if the response arrives after the user has left.
                try {
                    ToastHelper.showToast(context, getString(R.string.went_wrong));
                } catch (IllegalStateException ise) {
                    Log.e(TAG, "not attached to context", ise);
                }
                Log.e(TAG, "homeHeroApi: failure", t);
                errorHandler.report(t);
            }

            @Override
            public void onException(Call<List<HomeHeroResponse>> call, Response<List<HomeHeroResponse>> response, Exception t) {
                Log.e(TAG, "homeHeroApi: failure", t);
                errorHandler.report(t);
            }

            @Override
            public void onSuccess(Call<List<HomeHeroResponse>> call, Response<List<HomeHeroResponse>> response) {
                Log.i(TAG, "homeHeroApi: [" + response.code() + "] " + new Gson().toJson(response.body()));
                heroCtaType = response.body().get(0).getHeroCtaDestinationType();
                heroPostUrl = response.body().get(0).getPostUrl();
                heroPostTitle = response.body().get(0).getPostTitle();
                // Clearing the filter and the expand flag makes the next reload, such as a swipe
                // refresh, fetch the default hero collapsed.
                heroFilter = "";

                expandHero = false;
                // No placeholder image is shown, and Glide's ALL strategy caches both the original
                // and the resized image on disk.
                GlideApp.with(context).load(response.body().get(0).getHeroImage()).placeholder(null).diskCacheStrategy(DiskCacheStrategy.ALL).into(heroImage);
                heroTitle.setText(response.body().get(0).getHeroTitle());
                // The description is HTML markup, rendered as styled text.
                heroDescription.setText(Html.fromHtml(response.body().get(0).getHeroDescritpion()));
                heroCtaDestination = response.body().get(0).getHeroCtaDestination();
                postTitle = response.body().get(0).getPostTitle();
                postId = response.body().get(0).getPostId();
                heroActionText.setText(response.body().get(0).getHeroCtaText());

                // A "Tile" display type gets a bordered card inset by 16 dp on the left, top and
                // right (32 px at density 2.0). The 8 bottom margin is raw pixels because
                // setMargins takes pixels; any other type spans the full width.
                if (response.body().get(0).getBlog_display_type() != null && response.body().get(0).getBlog_display_type().equalsIgnoreCase("Tile")) {
                    heroCard.setBackgroundResource(R.drawable.hero_curve_border);
                    int heroCardMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()
                    );
                    ((ViewGroup.MarginLayoutParams) heroCard.getLayoutParams()).setMargins(heroCardMargin, heroCardMargin, heroCardMargin, 8);
                    heroCard.requestLayout();
                } else {
                    heroCard.setBackgroundResource(R.drawable.hero_bottom_curve_bg);
                    ((ViewGroup.MarginLayoutParams) heroCard.getLayoutParams()).setMargins(0, 0, 0, 8);
                    heroCard.requestLayout();
                }
                // Applies the preset from reloadHeroData: 0 expands the description and stores 1,
                // anything else collapses it and stores 0.
                if (heroExpandState == 0) {
                    heroDescLayout.setVisibility(View.VISIBLE);
                    heroExpandState = 1;
                    expandIcon.setImageResource(R.drawable.ic_expand_less_blue);
                    tellMeMoreText.setText(R.string.close);
                } else {
                    heroDescLayout.setVisibility(View.GONE);
                    heroExpandState = 0;
                    expandIcon.setImageResource(R.drawable.ic_expand_blue);
                    tellMeMoreText.setText(R.string.tellMemore);
                }
            }

            @Override
            public void onErrorResponse(Call<List<HomeHeroResponse>> call, Response<List<HomeHeroResponse>> response) throws IOException {
                // A non-success HTTP response: its code and error body text are logged through
                // errorHandler.
                errorHandler.log("E/" + TAG + ": homeHeroApi: [" + response.code() + "] " + response.errorBody().string());
            }
        });
    }

    /**
     * Dispatches the taps wired in bindViews. Both notification views open NotificationFragment.
     * Tell-me-more toggles the hero description, and the hero action button toggles it and then
     * navigates according to heroCtaType and heroCtaDestination.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPlus:
                showPopupMenu(v);
                break;
            case R.id.imgBack:
                openDrawer();
                break;
            case R.id.imgNoti:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit,
                                R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.content_frame, new NotificationFragment()).addToBackStack("").commit();
                break;
            case R.id.rlNoti:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit,
                                R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.content_frame, new NotificationFragment()).addToBackStack("").commit();
                break;
            case R.id.llTellMeMore:
                // Flips the hero description using the same state rule as the hero callback.
                if (heroExpandState == 0) {
                    heroDescLayout.setVisibility(View.VISIBLE);
                    heroExpandState = 1;
                    expandIcon.setImageResource(R.drawable.ic_expand_less_blue);
                    tellMeMoreText.setText(R.string.close);
                } else {
                    heroDescLayout.setVisibility(View.GONE);
                    heroExpandState = 0;
                    expandIcon.setImageResource(R.drawable.ic_expand_blue);
                    tellMeMoreText.setText(R.string.tellMemore);
                }
                break;
            case R.id.llCall:
                // The action button also flips the description before navigating, so
                // heroExpandState stays in step with what is shown.
                if (heroExpandState == 0) {
                    heroDescLayout.setVisibility(View.VISIBLE);
                    heroExpandState = 1;
                    expandIcon.setImageResource(R.drawable.ic_expand_less_blue);
                    tellMeMoreText.setText(R.string.close);
                } else {
                    heroDescLayout.setVisibility(View.GONE);
                    heroExpandState = 0;
                    expandIcon.setImageResource(R.drawable.ic_expand_blue);
                    tellMeMoreText.setText(R.string.tellMemore);
                }

                // "Internal" maps destination names to in-app fragments, "External" opens the
                // destination as a URI, and any other type only toggles the description.
                if (heroCtaType.equalsIgnoreCase("Internal")) {


                    if (heroCtaDestination.equalsIgnoreCase("Pray")) {


                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                        R.anim.enter_from_left, R.anim.exit_to_right)
                                .replace(R.id.content_frame, new PrayFragment(0)).addToBackStack("").commit();

                    } else if (heroCtaDestination.equalsIgnoreCase("Donation")) {
                        // Without a post title and id the generic gift screen opens; otherwise the
                        // gift screen opens for that post.
                        if (postTitle == null || postId == null || postTitle.equalsIgnoreCase("")) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.content_frame, new GiveGiftFragment(0)).addToBackStack("").commit();
                        } else {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.content_frame, new GiveGiftFragment(1, postId, postTitle)).addToBackStack("").commit();
                        }
                    } else if (heroCtaDestination.equalsIgnoreCase("Letter")) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                .replace(R.id.content_frame, new MyLetterFragment()).addToBackStack("").commit();
                    } else if (heroCtaDestination.equalsIgnoreCase("Prayer")) {
                        // With no post URL, the first single story is opened; otherwise the first
                        // blog story matching heroPostTitle is opened. An empty list navigates
                        // nowhere. This branch and the News and Blog ones read homeResponse.
                        if (heroPostUrl == null || heroPostUrl.equalsIgnoreCase("")) {
                            if (homeResponse.getSingleStory().size() > 0) {
                                selectedMessage = homeResponse.getSingleStory().get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }
                        } else {
                            if (homeResponse.getBlogStory(heroPostTitle).size() > 0) {
                                selectedMessage = homeResponse.getBlogStory(heroPostTitle).get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }
                        }
                    } else if (heroCtaDestination.equalsIgnoreCase("News")) {
                        if (heroPostUrl == null || heroPostUrl.equalsIgnoreCase("")) {

                            if (homeResponse.getSingleStory().size() > 0) {
                                selectedMessage = homeResponse.getSingleStory().get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }
                        } else {
                            if (homeResponse.getBlogStory(heroPostTitle).size() > 0) {
                                selectedMessage = homeResponse.getBlogStory(heroPostTitle).get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }
                        }
                    } else if (heroCtaDestination.equalsIgnoreCase("Blog")) {
                        if (heroPostUrl == null || heroPostUrl.equalsIgnoreCase("")) {

                            if (homeResponse.getSingleStory() != null && homeResponse.getSingleStory().size() > 0) {
                                selectedMessage = homeResponse.getSingleStory().get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }

                        } else {
                            if (homeResponse.getBlogStory(heroPostTitle) != null && homeResponse.getBlogStory(heroPostTitle).size() > 0) {
                                selectedMessage = homeResponse.getBlogStory(heroPostTitle).get(0);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.content_frame, new StoryFragment(selectedMessage)).addToBackStack("").commit();
                            }
                        }
                    } else if (heroCtaDestination.equalsIgnoreCase("Christmas")) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                .replace(R.id.content_frame, new ChristmasFragment()).addToBackStack("").commit();
                    }
                } else if (heroCtaType.equalsIgnoreCase("External")) {
                    // ACTION_VIEW with the parsed destination lets the system pick an app, such as
                    // a browser, for the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(heroCtaDestination));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the full-width, focusable action popup at the bottom of the screen with a show
     * animation. Each option first plays the hide animation; only when it ends does the listener
     * navigate and dismiss, so the animation finishes before the fragment switch. Close just
     * dismisses. Any exception while building the popup is printed and no popup is shown.
     */
    public final void showPopupMenu(View v) {
        try {
            // Inflate the popup menu layout
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popupmenu_layout, (ViewGroup) getActivity().findViewById(R.id.popupbg));

            // Creating the PopupWindow
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            // With setOutsideTouchable(false), taps outside the popup do not dismiss it; the
            // options and close are the ways out.
            popupWindow.setOutsideTouchable(false);

            RelativeLayout popupElement = layout.findViewById(R.id.popup_element);
            Animation popupShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
            popupElement.startAnimation(popupShowAnim);

            // Displaying the popup at the bottom of the screen
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // Getting a reference to Close button, and close the popup when clicked.
            ImageView close = layout.findViewById(R.id.imgCancel);
            LinearLayout letter = layout.findViewById(R.id.llLetter);
            LinearLayout pray = layout.findViewById(R.id.llPray);
            LinearLayout gift = layout.findViewById(R.id.llGift);

            letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation popupHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
                    popupElement.startAnimation(popupHideAnim);
                    popupHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The replace is committed before the popup is dismissed, both after
                            // the hide animation ends.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.content_frame, new MyLetterFragment()).addToBackStack("").commit();
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            pray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation popupHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
                    popupElement.startAnimation(popupHideAnim);
                    popupHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.content_frame, new PrayFragment(0)).addToBackStack("").commit();
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation popupHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
                    popupElement.startAnimation(popupHideAnim);
                    popupHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.content_frame, new GiveGiftFragment(0)).addToBackStack("").commit();
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Animation popupHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
                    popupElement.startAnimation(popupHideAnim);
                    popupHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Close only dismisses, after the same hide animation.
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the fragment named by navigationtype. For Donation, a non-empty value must be numeric,
     * since it is parsed as the post id and also passed as the title; "New sponsorship" looks the
     * child up in homeResponse by need key. Unknown types navigate nowhere, and the pending state
     * is cleared in every case so a later onCreateView takes the cache path again.
     */
    public void openPage(String navigationtype, String value) {
        if (navigationtype.equalsIgnoreCase("Letter")) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.content_frame, new MyLetterFragment()).addToBackStack("").commit();
        } else if (navigationtype.equalsIgnoreCase("Donation")) {
            if (!value.equalsIgnoreCase("")) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new GiveGiftFragment(1, Integer.parseInt(value), value)).addToBackStack("").commit();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, new GiveGiftFragment(0)).addToBackStack("").commit();

            }
        } else if (navigationtype.equalsIgnoreCase("Prayer")) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.content_frame, new PrayFragment(0)).addToBackStack("").commit();

        } else if (navigationtype.equalsIgnoreCase("New sponsorship")) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.content_frame, new SponsoringFragment(homeResponse.getChildByNeedKey(value))).addToBackStack("").commit();
        } else if (navigationtype.equalsIgnoreCase("Christmas")) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.content_frame, new ChristmasFragment()).addToBackStack("").commit();
        }
        // Clearing pendingType, pendingValue and sourceType stops the same pending navigation from
        // being handled twice.
        pendingValue = "";
        pendingType = "";
        sourceType = 0;
    }


    public void openDrawer() {
        // Opens the start-side drawer only if it is not already open.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }


    /**
     * Whole hours from startDate to endDate, truncated toward zero. A gap of 7,199,999 ms is 7199
     * s, which gives 1. An end before the start gives zero or a negative number, which never
     * reaches the 24-hour refresh threshold.
     */
    public long hoursBetween(Date startDate, Date endDate) {
        long diff = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + diff);

        long seconds = diff / 1000;

        long hours = seconds / 3600;

        return hours;
    }

    /**
     * Writes the text to a file in the app's external files directory
     **/
    public void writeFile(String fileName, String text) {
        try {
            // The file goes into a "Hopewell" folder under the app's external files directory;
            // FileWriter creates the file or truncates an existing one.
            File file = new File(context.getExternalFilesDir("Hopewell"), fileName);
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Pauses the shared static videoView and its timers while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (HomeAdapter.videoView != null) {
            HomeAdapter.videoView.onPause();
            HomeAdapter.videoView.pauseTimers();
        }
    }

    /**
     * Resumes the timers before the view itself, the reverse of onPause. The badge is recomputed
     * because notifications may have arrived or been read while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HomeAdapter.videoView != null) {
            HomeAdapter.videoView.resumeTimers();
            HomeAdapter.videoView.onResume();
        }

        updateBadge();
    }

    /**
     * Offset 0 means the app bar is fully expanded, and only then is pull-to-refresh enabled. Any
     * other offset, for example -120 while the toolbar is collapsing, disables it so that dragging
     * down to expand the app bar does not start a refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        if (i == 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }
}
