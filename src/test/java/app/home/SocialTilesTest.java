/*
 * Checks where the hub's social tiles lead, starting each test from the signed-in hub and reading
 * the stub server's data and its record of received requests. The Instagram tile opens its post. A
 * Twitter tile shows the tweet matching its sequence number, and the app must first fetch a token,
 * then the timeline. A tile whose sequence number is past the timeline must not borrow another
 * tile's tweet. The video tile opens a dialog whose WebView plays the embed, and dismissing that
 * dialog must destroy the player and clear the static reference in HomeAdapter.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.List;

import app.instagram.InstagramFragment;
import backend.StubServer;
import testsupport.Host;

/** The Instagram tile and its post, the Twitter tiles' tweets, the video tile's YouTube dialog */
public class SocialTilesTest extends HubCase {
    @Test
    public void instagramTileOpensItsPost() throws Exception {
        HomeFragment hub = openSignedIn();
        tap(hub.recyclerView, position(hub, "PR_T1"));
        // The tile tap replaces the hub in the content frame, so the test waits for
        // InstagramFragment before reading the post's texts.
        assertTrue(Host.waitFor(() -> content() instanceof InstagramFragment));
        assertTrue(Host.texts(content().getView()).containsAll(List.of("Instagram",
                "Children singing at the Nakuru Child Centre", "128 likes")));
    }

    @Test
    public void twitterTilesShowTheTweetOfTheirSequence() throws Exception {
        HomeFragment hub = openSignedIn();
        // The Twitter tile at position 32 is reached only after scrolling toward the end of the
        // hub.
        scrollToEnd(hub, 37);
        int position = 32;
        // These two checks pin the test to the right tile: a PR_T2 message with sequence number 2,
        // which should show the second tweet.
        assertEquals("PR_T2", hub.homeAdapter.messages.get(position).getSubType());
        assertEquals(2, (int) hub.homeAdapter.messages.get(position).getSequenceNumber());
        tile(hub.recyclerView, position);
        assertTrue(Host.waitFor(() -> Host.texts(hub.recyclerView.getLayoutManager().findViewByPosition(position))
                .contains("Pray with us for the families in Kenya affected by the floods.")));
        // The token request carries the key and secret joined by a colon and Base64-encoded in a
        // Basic header, with the client_credentials grant.
        StubServer.Request token = server.received.stream().filter(r -> r.path.equals("twitter/oauth2/token")).findFirst().get();
        assertEquals("Basic " + Base64.getEncoder().encodeToString("compassion-twitter-key:compassion-twitter-secret".getBytes()), token.authorization);
        assertEquals("client_credentials", token.param("grant_type"));
        // The timeline call must use the Bearer token from that exchange, not the Basic
        // credentials.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("twitter/timeline") && r.authorization.startsWith("Bearer ")));
    }

    @Test
    public void videoTilePlaysTheYoutubeEmbedInItsDialog() throws Exception {
        HomeFragment hub = openSignedIn();
        scrollToEnd(hub, 37);
        tap(hub.recyclerView, position(hub, "ST1"));
        // The dialog opens asynchronously, so the test waits until it is both created and showing.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView player = dialog.findViewById(R.id.wvplayvideo);
        // The WebView is fed HTML through loadDataWithBaseURL, and that HTML must embed the player
        // URL with the JS API and autoplay turned on.
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("https://www.youtube.com/embed/dQw4w9WgXcQ?enablejsapi=1&autoplay=1"));
    }

    @Test
    public void aTwitterTileBeyondTheTweetsShowsNoOtherTilesTweet() throws Exception {
        // The data is changed before openSignedIn, so the hub loads it with the edit already in
        // place; SortOrder 33 is the message that ends up at adapter position 32.
        for (JsonElement m : server.data.getAsJsonObject("hub").getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("SortOrder").getAsInt() == 33) {
                m.getAsJsonObject().addProperty("SequenceNumber", 9); // the timeline has 3 tweets
            }
        }
        String first = "Thank you, sponsors! 1,200 letters reached the children this month.";
        HomeFragment hub = openSignedIn();
        // This earlier PR_T2 tile shows the first tweet, which is the text that must not leak into
        // the later tile.
        int shown = position(hub, "PR_T2");
        scrollDownTo(hub, shown);
        assertTrue(Host.waitFor(() -> Host.texts(hub.recyclerView.getLayoutManager().findViewByPosition(shown)).contains(first)));
        View beyond = scrollDownTo(hub, 32);
        assertEquals("PR_T2", hub.homeAdapter.messages.get(32).getSubType());
        // Keeps the loop running for the whole period, since the condition never ends it early, so
        // a late bind has time to show up before the check.
        Host.runFor(300, () -> false);
        assertFalse(Host.texts(beyond).contains(first));
    }

    @Test
    public void closingTheVideoDialogReleasesItsPlayer() throws Exception {
        HomeFragment hub = openSignedIn();
        scrollToEnd(hub, 37);
        tap(hub.recyclerView, position(hub, "ST1"));
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        WebView player = ShadowDialog.getLatestDialog().findViewById(R.id.wvplayvideo);
        // Dismissing the dialog must destroy the WebView and set the static HomeAdapter.videoView
        // to null, so no dismissed player stays referenced.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Host.waitFor(() -> shadowOf(player).wasDestroyCalled()));
        assertNull(HomeAdapter.videoView);
    }
}
