/*
 * Tests the story page opened from the signed-in hub's tiles and from a push hero, using HubCase's
 * helpers. The checks cover the post request and the title, date, body and related stories shown
 * for it. They also cover loving and unloving, the share and read-more intents, and a tile with no
 * post. Leaving before the post arrives, keeping a loved story through recreation, and image
 * sizing in the body are covered too. Saved stories are read back from the session's
 * story_prayerdata key, and started activities from Robolectric's record for the Application.
 */
package story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.home.HomeFragment;
import app.home.HubCase;
import testsupport.Host;

/** A story from a tile or a hero, its WordPress post, love/save, share, read more, related stories */
public class StoryTest extends HubCase {
    private String saved() {
        // String.valueOf turns a missing value into the text "null", so the contains checks still
        // work before anything is saved.
        return String.valueOf(session.getString(SessionStore.PrefKey.story_prayerdata.name()));
    }

    private Intent nextStarted() {
        // Takes the intent off Robolectric's record, so each call returns the next activity the
        // app started, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void prayerTileShowsThePostLovesItSharesItAndListsRelatedStories() throws Exception {
        HomeFragment hub = openSignedIn();
        tap(hub.recyclerView, position(hub, "PR2"));
        // The date is set only once the post has arrived, so a non-empty date marks the page as
        // loaded.
        assertTrue(Host.waitFor(() -> content() instanceof StoryFragment
                && ((StoryFragment) content()).dateText.getText().length() > 0));
        StoryFragment story = (StoryFragment) content();
        // The post must be fetched with json=get_post, post_type prayer and id 301, the story
        // behind the PR2 tile.
        assertTrue(server.received.stream().anyMatch(r -> "get_post".equals(r.param("json"))
                && "prayer".equals(r.param("post_type")) && "301".equals(r.param("id"))));
        assertEquals("A prayer for Kenya", story.storyTitleText.getText().toString());
        assertEquals("01 Feb 2024", story.dateText.getText().toString());
        // The body goes to the WebView through loadDataWithBaseURL, and Robolectric's shadow keeps
        // the last data it was given.
        assertTrue(shadowOf(story.webView).getLastLoadDataWithBaseURL().data.contains("Pray for the families affected by the floods."));
        // related: the feed's other stories and prayers
        assertEquals(3, story.recyclerView.getAdapter().getItemCount());
        assertTrue(Host.texts(story.recyclerView).contains("Pray for Amani"));

        // Each tap toggles the story. The first tap saves it under story_prayerdata with a toast,
        // and the second removes it with another toast.
        story.likeImage.performClick();
        assertEquals("Saved to Loved & prayed", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().contains("A prayer for Kenya"));
        story.likeImage.performClick();
        assertEquals("Removed from Loved & prayed", ShadowToast.getTextOfLatestToast());
        assertFalse(saved().contains("A prayer for Kenya"));

        story.shareImage.performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share and read more both use the post's ?p=301 address on the stub server. These intents
        // are not for the app's own activities, so Host leaves them for nextStarted.
        assertEquals("http://127.0.0.1:18089/?p=301", share.getStringExtra(Intent.EXTRA_TEXT));
        story.readMoreButton.performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18089/?p=301", browser.getDataString());
    }

    @Test
    public void aHeroOfAPushOpensItsStory() throws Exception {
        Host.signIn();
        // A push's extras: destination MyHub with heroId 5 makes the hub fetch post 5 for its
        // hero.
        HomeFragment hub = open(mainIntent().putExtra("destination", "MyHub").putExtra("heroId", "5"));
        assertTrue(Host.waitFor(() -> hub.heroTitle.getText().toString().equals("A prayer for Kenya")));
        assertTrue(server.received.stream().anyMatch(r -> "5".equals(r.param("id"))));
        assertEquals(android.view.View.VISIBLE, hub.heroDescLayout.getVisibility());
        // Tapping the hero's layout must open the same story on the story page.
        hub.callLayout.performClick();
        assertTrue(Host.waitFor(() -> content() instanceof StoryFragment
                && ((StoryFragment) content()).storyTitleText.getText().toString().equals("A prayer for Kenya")));
    }

    private static boolean shows(String title) {
        // True only when the story page shows this title and a non-empty date, the sign that its
        // post has been shown.
        return content() instanceof StoryFragment && ((StoryFragment) content()).dateText.getText().length() > 0
                && ((StoryFragment) content()).storyTitleText.getText().toString().equals(title);
    }

    @Test
    public void aLovedStoryStaysOnScreenWhenTheDeviceTurns() throws Exception {
        HomeFragment hub = openSignedIn();
        tap(hub.recyclerView, position(hub, "PR2"));
        assertTrue(Host.waitFor(() -> shows("A prayer for Kenya")));
        ((StoryFragment) content()).likeImage.performClick(); // saved: the page looks its story up among the saved ones
        // Rebuilds the activity and its fragments from saved state, as a rotation does. The page
        // must then show the loved story again.
        Host.recreate();
        assertTrue(Host.waitFor(() -> shows("A prayer for Kenya")));
    }

    @Test
    public void aPrayerTileWithoutItsPostOpensNoContentAndSharesNothing() throws Exception {
        // Adds a PR2 prayer for contact 1001 with sort order 0 and no post behind it, so it
        // becomes the hub's first row.
        server.data.getAsJsonObject("hub").getAsJsonArray("messages").add(JsonParser.parseString("{\"ContactId\":\"1001\","
                + "\"Language\":\"en\",\"SortOrder\":0,\"Type\":\"Prayer\",\"SubType\":\"PR2\",\"ActionText\":\"Pray for Peru\"}"));
        HomeFragment hub = openSignedIn();
        assertTrue(Host.texts(tile(hub.recyclerView, 0)).contains("Pray for Peru"));
        tap(hub.recyclerView, 0);
        assertTrue(Host.waitFor(() -> content() instanceof StoryFragment));
        StoryFragment story = (StoryFragment) content();
        // With no post to load, the page shows its placeholder title, and share starts no
        // activity.
        assertEquals("There is nothing to show here yet.", story.storyTitleText.getText().toString());
        story.shareImage.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void leavingAStoryBeforeItsPostComesKeepsTheHub() throws Exception {
        // Fetched before the route below is set, so the test holds the real post body to hand back
        // later.
        String post = new String(new URL("http://127.0.0.1:18089/?json=get_post&post_type=prayer&id=301").openStream().readAllBytes());
        CountDownLatch left = new CountDownLatch(1); // the post comes once the user has gone back
        // The route holds its answer until the latch is counted down, or 10 s pass, and then
        // returns the saved post.
        server.route("", r -> {
            left.await(10, TimeUnit.SECONDS);
            return JsonParser.parseString(post);
        });
        HomeFragment hub = openSignedIn();
        tap(hub.recyclerView, position(hub, "PR2"));
        assertTrue(Host.waitFor(() -> content() instanceof StoryFragment));
        StoryFragment story = (StoryFragment) content();
        main().onBackPressed();
        // A null context shows the story fragment is already detached when its post arrives.
        assertTrue(Host.waitFor(() -> content() == hub && story.getContext() == null));
        // Releases the held answer, then gives its callback a second on the looper. The hub must
        // still be showing afterwards.
        left.countDown();
        Host.runFor(1000, () -> false);
        assertTrue(content() == hub);
    }

    @Test
    public void aPostsImagesFitTheScreen() throws Exception {
        HomeFragment hub = openSignedIn();
        // The ST_T1 tile sits near the hub's end, so the hub is scrolled there first.
        scrollToEnd(hub, 37);
        tap(hub.recyclerView, position(hub, "ST_T1"));
        assertTrue(Host.waitFor(() -> shows("Music changes lives")));
        // The post's image must come with 100% width and auto height, with its source on the stub
        // server.
        assertTrue(shadowOf(((StoryFragment) content()).webView).getLastLoadDataWithBaseURL().data
                .contains("<img width=\"100%\" height=\"auto\" src=\"http://127.0.0.1:18089/images/blog101_1.png\">"));
    }
}
