/*
 * Robolectric tests of the hub screen, built on HubCase's server, session store and grid helpers.
 * The main test walks the TILES table: it finds the first tile of each sub type, checks its text,
 * taps it, checks the page it opens, and goes back to the same hub. The other tests seed session
 * values or server data before opening the app, then check the hero banner, the plus menu, the
 * bell badge, the Firebase topics, cache freshness, pull-to-refresh, errors, a push destination,
 * prayer hiding, and a feed that arrives after the user left.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bralemex.compassionuk.activity.MainActivity;
import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.adapter.GiveGiftFragment;
import app.greeting.ChristmasFragment;
import app.instagram.InstagramFragment;
import app.letter.LetterFragment;
import app.letter.MyLetterFragment;
import app.notification.NotificationFragment;
import app.prayer.PrayerEditorFragment;
import app.profile.ProfileFragment;
import app.profile.ProfileListFragment;
import app.sponsorship.ChildSelectFragment;
import app.thankyou.SponsorshipThankYouFragment;
import community.CommunityFragment;
import feedback.FeedbackFragment;
import login.LoginFragment;
import pray.PrayFragment;
import story.StoryFragment;
import testsupport.Host;
import welcome.WelcomeTourFragment;

/** The hub feed, its tiles, the hero banner, the plus menu, the bell and the topics */
public class HubFeedTest extends HubCase {
    /** Each tile type of the seed feed: what it shows and the page its tap opens (null: none) */
    private static final Object[][] TILES = {
            {"CH1", "Amani and Mateo", ProfileListFragment.class}, {"CH2", "Amani's profile", ProfileFragment.class},
            {"CH-T1", "Mateo's profile", ProfileFragment.class}, {"CH3", "Get to know your children", ProfileListFragment.class},
            {"CH4", "Birthdays are coming", ProfileListFragment.class}, {"CH_T2", "Amani likes singing and football.", ProfileListFragment.class},
            {"GI3", "A birthday gift for Amani", GiveGiftFragment.class}, {"GI5", "Compassion gifts", GiveGiftFragment.class},
            {"GI1", "Water appeal", GiveGiftFragment.class}, {"GI4", "A family gift for Mateo", GiveGiftFragment.class},
            {"LE1", "Write to Amani", MyLetterFragment.class}, {"LE_T1", "Letter from Amani", LetterFragment.class},
            {"LE_T2", "Your letter to Mateo", LetterFragment.class}, {"LE_T3", "My letters", MyLetterFragment.class},
            {"PR1", "Pray for Amani", PrayerEditorFragment.class}, {"PR2", "A prayer for Kenya", StoryFragment.class},
            {"PR_T1", null, InstagramFragment.class}, {"PR_T2", "Thank you, sponsors! 1,200 letters reached the children this month.", null},
            {"CO2", "Kenya", CommunityFragment.class}, {"CO1", "Turn on your location to see how far away Mateo lives", CommunityFragment.class},
            {"CO3", "Time in Kenya", CommunityFragment.class}, {"ST1", "Watch: a day in Nakuru", Dialog.class},
            {"ST_T1", "Music changes lives", StoryFragment.class}, {"ST_T2", "New water well in Cusco", StoryFragment.class},
            {"MI2", "Tell us what you think of the app", FeedbackFragment.class}, {"GI_T1", "Sponsorship gift for Amani", GiveGiftFragment.class},
            {"CO4", "Lima", CommunityFragment.class}, {"GI7", "Your sponsorship of Mateo", ChildSelectFragment.class},
            {"CH0", "Mateo", SponsorshipThankYouFragment.class}, {"MI0", "Send Christmas greetings to your children", ChristmasFragment.class},
            {"MI1", "Log in", WelcomeTourFragment.class},
    };

    @Test
    public void signedInFeedDrawsEveryTileTypeAndOpensItsPage() throws Exception {
        HomeFragment hub = openSignedIn();
        // The grid is a two-column staggered grid.
        assertEquals(2, ((StaggeredGridLayoutManager) hub.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, hub.plusIcon.getVisibility());
        // Opening the hub stores the feed JSON and a refresh time that begins with today's
        // dd/MM/yyyy date.
        assertTrue(session.getString(SessionStore.PrefKey.homedata.name()).contains("Amani and Mateo"));
        assertTrue(session.getString(SessionStore.PrefKey.refreshtime.name()).startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        // The first page holds 20 tiles; scrolling pages in more until all 37 are loaded.
        assertEquals(20, hub.homeAdapter.getItemCount());
        scrollToEnd(hub, 37);
        assertEquals(37, hub.homeAdapter.getItemCount());

        for (Object[] tile : TILES) {
            // position finds only the first tile of a sub type, so each entry tests that tile
            // alone.
            int position = position(hub, (String) tile[0]);
            // A null text, as for PR_T1, skips the text check but still taps the tile.
            if (tile[1] != null) {
                assertTrue(tile[0] + " shows " + tile[1], Host.texts(tile(hub.recyclerView, position)).contains(tile[1]));
            }
            tap(hub.recyclerView, position);
            // Dialog.class marks a tile that opens a dialog, not a page; the dialog is dismissed
            // so the next tap reaches the grid.
            if (tile[2] == Dialog.class) {
                assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
                ShadowDialog.getLatestDialog().dismiss();
            } else if (tile[2] == null) {
                Host.runFor(500, () -> false);
                assertTrue(tile[0] + " opens nothing", content() == hub);
            } else {
                // The class must match exactly; a subclass of the expected page fails.
                assertTrue(tile[0] + " opens " + tile[2], Host.waitFor(() -> content().getClass() == tile[2]));
                Host.runFor(300, () -> false); // the page's own calls come back before the user goes back
                main().onBackPressed();
                // Back must return the very same hub instance, so positions found in its adapter
                // stay valid for the next entry.
                assertTrue(Host.waitFor(() -> content() == hub));
            }
        }
        // MI1 ("Log in") dropped the cached feed for the welcome tour
        assertEquals("", session.getString(SessionStore.PrefKey.homedata.name()));
    }

    @Test
    public void signedOutHeroGoesToTheBrowserAndAGiftAppealAsksToLogIn() throws Exception {
        // No sign-in here, so the hub opens signed out.
        HomeFragment hub = open(mainIntent());
        assertTrue(Host.waitFor(() -> hub.heroTitle.getText().toString().equals("Change a child's life")));
        assertEquals(View.GONE, hub.plusIcon.getVisibility());
        hub.callLayout.performClick();
        // The hero's button in the signed-out state starts a browser intent at the server's
        // sponsor page.
        assertEquals("http://127.0.0.1:18089/sponsor",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A gift tile tapped while signed out opens the login page with a toast instead of the
        // gift page.
        tap(hub.recyclerView, position(hub, "GI1"));
        assertTrue(Host.waitFor(() -> content() instanceof LoginFragment));
        assertTrue(ShadowToast.showedToast("Please log in to give a gift."));
    }

    @Test
    public void heroTellsMoreAndItsCallToActionOpensItsPage() throws Exception {
        HomeFragment hub = openSignedIn();
        assertTrue(Host.waitFor(() -> hub.heroTitle.getText().toString().equals("Pray with us this week")));
        // At least one request asked for the hero with hero_type Default.
        assertTrue(server.received.stream().anyMatch(r -> "Default".equals(r.param("hero_type"))));
        // Tell me more toggles the description from gone to visible and turns its label into
        // Close.
        assertEquals(View.GONE, hub.heroDescLayout.getVisibility());
        hub.tellMeMoreLayout.performClick();
        assertEquals(View.VISIBLE, hub.heroDescLayout.getVisibility());
        assertEquals("Join thousands of sponsors praying for the children.", hub.heroDescription.getText().toString().trim());
        assertEquals("Close", hub.tellMeMoreText.getText().toString());

        assertEquals("Pray now", hub.heroActionText.getText().toString());
        // The signed-in hero's call to action opens the prayer page.
        hub.callLayout.performClick();
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment));
    }

    @Test
    public void plusMenuOffersLetterPrayAndGift() throws Exception {
        HomeFragment hub = openSignedIn();
        hub.plusIcon.performClick();
        // The popup field is null until the plus icon is tapped, so both its creation and its
        // showing are awaited.
        assertTrue(Host.waitFor(() -> hub.popupWindow != null && hub.popupWindow.isShowing()));
        View menu = hub.popupWindow.getContentView();
        assertTrue(Host.texts(menu).containsAll(List.of("Write a letter", "Pray", "Give a gift")));
        menu.findViewById(R.id.llLetter).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof MyLetterFragment));
        // Choosing an entry also closes the menu.
        assertFalse(hub.popupWindow.isShowing());
    }

    @Test
    public void bellOpensTheNotificationsAndShowsTheStoredCount() throws Exception {
        Host.signIn();
        // The count is stored before the app opens, and the bell shows it as text.
        session.putString(SessionStore.PrefKey.badgeCount.name(), "3");
        HomeFragment hub = open(mainIntent());
        assertEquals(View.VISIBLE, hub.notiLayout.getVisibility());
        assertEquals("3", hub.badgeCountText.getText().toString());
        hub.notiLayout.performClick();
        assertTrue(Host.waitFor(() -> content() instanceof NotificationFragment));
    }

    @Test
    public void topicsFollowTheNotificationPreferences() throws Exception {
        // The generic topic is subscribed first so its removal can be seen; with appChild "1" and
        // appInfo "0", opening subscribes the child topic for supporter 1001 and drops the generic
        // one.
        FirebaseMessaging.getInstance().subscribeToTopic("topic_generic_android_dev_1001");
        Host.signIn();
        session.putString(SessionStore.PrefKey.appChild.name(), "1");
        session.putString(SessionStore.PrefKey.appInfo.name(), "0");
        open(mainIntent());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("topic_child_android_dev_1001"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("topic_generic_android_dev_1001"));
    }

    /**
     * A one-tile cached feed, an MI2 tile with the body "Cached tile" and no children, told apart
     * from the server's 20-tile first page.
     */
    private static final String CACHED = "{\"Messages\":[{\"Type\":\"Misc\",\"SubType\":\"MI2\",\"Body\":\"Cached tile\"}],\"Children\":[]}";

    /** Starts the app; answers the first tile the hub showed when its view was made */
    private String firstTileShownAtOnce() {
        // The activity is built but not yet set up, so the callback is registered before any
        // fragment view exists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent());
        String[] first = new String[1];
        // false limits the callback to this activity's own fragment manager, not its child
        // fragments.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Reading the first tile when the view is made shows whether the cache was bound
                // before any network answer; the cast assumes the first view made is the hub's.
                first[0] = ((HomeFragment) f).homeAdapter.messages.get(0).getBody();
            }
        }, false);
        // setup runs the lifecycle up to resume, and Host.current must hold the new activity for
        // content().
        Host.current = controller.setup().get();
        return first[0];
    }

    @Test
    public void aCacheOlderThanADayIsShownAtOnceAndRefreshedAFreshOneIsNot() throws Exception {
        Host.signIn();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        session.putString(SessionStore.PrefKey.homedata.name(), CACHED);
        // A refresh time one hour old counts as fresh: the cache is shown and, a second later, no
        // hub call has been made and the plus icon stays gone.
        session.putString(SessionStore.PrefKey.refreshtime.name(), format.format(new Date(System.currentTimeMillis() - 3_600_000)));
        assertEquals("Cached tile", firstTileShownAtOnce());
        HomeFragment hub = (HomeFragment) content();
        assertTrue(Host.waitFor(() -> hub.heroTitle.getText().length() > 0));
        Host.runFor(1000, () -> false);
        assertEquals(0, calls("api/hub/1001"));
        assertEquals(View.GONE, hub.plusIcon.getVisibility());

        // Twenty-five hours old counts as stale: the cache shows first, then the feed refreshes to
        // 20 tiles.
        session.putString(SessionStore.PrefKey.refreshtime.name(), format.format(new Date(System.currentTimeMillis() - 25 * 3_600_000)));
        assertEquals("Cached tile", firstTileShownAtOnce());
        HomeFragment stale = (HomeFragment) content();
        assertTrue(Host.waitFor(() -> stale.homeAdapter.getItemCount() == 20));
        // Server counts carry over both starts; the first made 0 hub calls, so 1 means the stale
        // start made exactly one.
        assertEquals(1, calls("api/hub/1001"));
        assertEquals(View.VISIBLE, stale.plusIcon.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheFeedAndTheHero() throws Exception {
        HomeFragment hub = openSignedIn();
        assertEquals(1, calls("api/hub/1001"));
        long heroCalls = calls("api/hero");
        float x = hub.swipeRefresh.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A finger drag from y 10 to 1200 in 30-pixel steps, each stamped y/10 ms after the down
        // (y 600 at +60 ms), with the up at +200 ms.
        hub.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            hub.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        hub.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, 1200, 0));
        assertTrue(hub.swipeRefresh.isRefreshing());
        // the spinner's move to its place ends; Robolectric runs the animation without the draw pass that tells the view
        Method ended = hub.swipeRefresh.getChildAt(1).getClass().getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(hub.swipeRefresh.getChildAt(1));
        // The refresh asks for the feed and the hero once more each.
        assertTrue(Host.waitFor(() -> calls("api/hub/1001") == 2));
        assertEquals(heroCalls + 1, calls("api/hero"));
    }

    @Test
    public void aServerErrorShowsWentWrong() throws Exception {
        // With the hub entry gone from the server's data, the feed request fails; the error toast
        // shows and the grid has no rows.
        server.data.remove("hub");
        Host.signIn();
        Host.start(mainIntent());
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("Something went wrong. Please try again.")));
        assertEquals(0, ((HomeFragment) content()).recyclerView.getChildCount());
    }

    @Test
    public void aLetterTheAppSentComesFirstInTheSupportersFeed() throws Exception {
        // A letter sent by supporter 1001 puts its tile first, and the feed size becomes 38, one
        // more than the seed's 37.
        server.data.add("sentLetters", JsonParser.parseString("[{\"SupporterId\":\"1001\",\"Tile\":{\"Type\":\"Letter\","
                + "\"SubType\":\"LE_T2\",\"Title\":\"Your letter to Amani\",\"Child\":{\"Id\":7001,\"Name\":\"Amani\"}}}]"));
        HomeFragment hub = openSignedIn();
        assertTrue(Host.texts(tile(hub.recyclerView, 0)).contains("Your letter to Amani"));
        assertEquals(38, hub.homeResponse.getSize().intValue());
    }

    @Test
    public void aHubOpenedForAPushOpensItsPageOnceTheFeedArrives() throws Exception {
        Host.signIn();
        // The destination extra opens the prayer page once the feed arrives, with exactly one hub
        // call.
        Host.start(mainIntent().putExtra("destination", "Prayer"));
        assertTrue(Host.waitFor(() -> content() instanceof PrayFragment));
        assertEquals(1, calls("api/hub/1001"));
    }

    @Test
    public void aChildTileWithoutItsChildShowsItsTitle() throws Exception {
        // The added tile has SortOrder 0 and no Child object, so it leads the grid and shows its
        // Title and ActionText instead.
        server.data.getAsJsonObject("hub").getAsJsonArray("messages").add(JsonParser.parseString("{\"ContactId\":\"1001\","
                + "\"Language\":\"en\",\"SortOrder\":0,\"Type\":\"Child\",\"SubType\":\"CH-T1\",\"Title\":\"Your new child\",\"ActionText\":\"Meet them\"}"));
        HomeFragment hub = openSignedIn();
        assertTrue(Host.texts(tile(hub.recyclerView, 0)).containsAll(List.of("Your new child", "Meet them")));
    }

    @Test
    public void aPrayedPrayerHidesOnlyItsOwnTile() throws Exception {
        // Amani's prayer was prayed before (Loved & prayed): its tile stays hidden, Mateo's must not
        session.putString(SessionStore.PrefKey.story_prayerdata.name(), "[{\"Type\":\"Prayer\",\"SubType\":\"PR1\","
                + "\"Title\":\"Pray for Amani\",\"PrayerPoint\":{\"Title\":\"Amani's exams\"}}]");
        HomeFragment hub = openSignedIn();
        // Scrolling in small steps lets paging load the later tiles; the first PR1 tile's card is
        // hidden.
        assertEquals(View.GONE, scrollDownTo(hub, position(hub, "PR1")).findViewById(R.id.cvPr1).getVisibility());
        // Position 31 is Mateo's prayer tile, the same sub type, and its card must stay visible.
        View mateo = scrollDownTo(hub, 31);
        assertEquals("Pray for Mateo", hub.homeAdapter.messages.get(31).getTitle());
        assertEquals(View.VISIBLE, mateo.findViewById(R.id.cvPr1).getVisibility());
        assertTrue(Host.texts(mateo).contains("Pray for Mateo"));
    }

    @Test
    public void aFeedThatComesAfterTheUserLeftIsNotKept() throws Exception {
        // The hub route blocks until the latch is released or ten seconds pass, then answers with
        // the one-tile feed.
        CountDownLatch left = new CountDownLatch(1); // the feed answers once the user has left
        server.route("api/hub", r -> {
            left.await(10, TimeUnit.SECONDS);
            return JsonParser.parseString(CACHED);
        });
        Host.signIn();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
        Host.current = app.get();
        // The test waits until the feed request has reached the server before the user leaves.
        assertTrue(Host.waitFor(() -> calls("api/hub/1001") == 1));
        // Back at the hub closes the app, and the activity is destroyed before the reply is let
        // through.
        main().onBackPressed(); // back at the hub closes the app
        app.pause().stop().destroy();
        left.countDown();
        Host.runFor(1000, () -> false);
        // Nothing is stored under homedata, so the reply that came after the destroy is not kept.
        assertNull(session.getString(SessionStore.PrefKey.homedata.name()));
    }
}
