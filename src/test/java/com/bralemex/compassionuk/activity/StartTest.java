/*
 * Drives the app through Robolectric against a stub backend: launching from the splash to the hub,
 * the update dialog that the version check raises, rotating the main activity, and the navigation
 * drawer. Each test gets a fresh server from Host.server() before it runs and stops it afterwards.
 * A test that needs a different answer edits server.data before launching. The helpers read the
 * fragment in content_frame of the current MainActivity, so they only work once Host.current is
 * that activity.
 */
package com.bralemex.compassionuk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment;
import backend.StubServer;
import faq.FaqFragment;
import privacy.PrivacyFragment;
import testsupport.Host;

/** The start, the app-update dialog, the drawer */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Stub backend for the current test; its data is edited to shape answers, and its received
     * list records each request.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Casts Host.current, so calling this while the splash is still current throws
     * ClassCastException.
     */
    private Fragment content() {
        return ((MainActivity) Host.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Checks the activity type first, so it can be polled while the splash is still showing. It is
     * true only when the hub fragment is in place and some view in the window shows the text.
     */
    private boolean hubShows(String text) {
        return Host.current instanceof MainActivity && content() instanceof HomeFragment
                && Host.texts(Host.current.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void startsFromTheSplashAtTheSignedOutHub() throws Exception {
        Host.launch();
        assertTrue(Host.current instanceof SplashActivity);
        assertTrue(Host.waitFor(() -> hubShows("Pray for the children")));

        // findFirst().get() throws if no version request was made, so this also asserts that the
        // check happened.
        StubServer.Request versionCall = server.received.stream()
                .filter(r -> r.path.equals("api/appinfo")).findFirst().get();
        assertEquals("Android", versionCall.param("Device"));
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/hub/0")));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // A part-by-part numeric comparison and a plain string comparison disagree on this value:
        // as strings, "2.10.0" sorts before "2.3.0".
        server.data.getAsJsonObject("appinfo").add("Android", new JsonPrimitive("2.10.0"));
        Host.launch();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.3.0", ((TextView) dialog.findViewById(R.id.textVersion)).getText().toString());

        // Tapping update must open the store page for the app and leave the splash in place
        // instead of going on to the hub.
        dialog.findViewById(R.id.textUpdate).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.compassionch.compassionapp", store.getData().toString());
        assertTrue(Host.current instanceof SplashActivity);
    }

    @Test
    public void aNewerVersionWithFewerPartsShowsTheUpdateDialog() throws Exception {
        // The version has only two parts, and the dialog must still show, so a missing third part
        // must not stop the comparison.
        server.data.getAsJsonObject("appinfo").add("Android", new JsonPrimitive("3.0"));
        Host.launch();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Host.current instanceof SplashActivity);
    }

    @Test
    public void notNowAndAFailedVersionCallGoOn() throws Exception {
        server.data.getAsJsonObject("appinfo").add("Android", new JsonPrimitive("3.0.0"));
        Host.launch();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Dismissing with Not now must let start-up go on to the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.textNotNow).performClick();
        assertTrue(Host.waitFor(() -> hubShows("Pray for the children")));

        // Clears the dialog kept from the first launch, so the null check below only sees the
        // second launch.
        ShadowDialog.reset();
        // Without appinfo the version call fails; start-up must still reach the hub and show no
        // dialog.
        server.data.remove("appinfo");
        Host.launch();
        assertTrue(Host.waitFor(() -> hubShows("Pray for the children")));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * Counts the fragments placed in content_frame. A recreation that adds the hub again beside
     * the restored one would give 2.
     */
    private long pagesShown() {
        return ((MainActivity) Host.current).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_frame).count();
    }

    @Test
    public void aRotatedHubIsShownOnce() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Host.waitFor(() -> hubShows("Pray for the children")));
        Host.recreate();
        assertTrue(Host.waitFor(() -> hubShows("Pray for the children")));
        assertEquals(1, pagesShown());

        // Repeated signed in, where the hub counts as ready once its adapter is set rather than
        // when a text shows.
        Host.signIn();
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment && ((HomeFragment) content()).homeAdapter != null));
        Host.recreate();
        assertTrue(Host.waitFor(() -> content() instanceof HomeFragment && ((HomeFragment) content()).homeAdapter != null));
        assertEquals(1, pagesShown());
    }

    @Test
    public void drawerShowsTheServersMenuAndOpensItsPages() throws Exception {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = (MainActivity) Host.current;
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView menu = activity.findViewById(R.id.rvNavigation);
        // The seven rows come from the server's menu; waiting for them before opening the drawer
        // keeps the row indexes below valid.
        assertTrue(Host.waitFor(() -> menu.getAdapter().getItemCount() == 7 && content() instanceof HomeFragment));

        // In this layout, imgBack is what opens the drawer.
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(Host.waitFor(() -> drawer.isDrawerOpen(Gravity.START) && menu.getChildCount() == 7));
        assertEquals("FAQ", ((TextView) menu.getChildAt(3).findViewById(R.id.textMenuTitle)).getText().toString());
        // Picking a row must both swap the page and close the drawer.
        Host.tapRow(menu, 3);
        assertTrue(Host.waitFor(() -> content() instanceof FaqFragment && !drawer.isDrawerOpen(Gravity.START)));

        drawer.openDrawer(Gravity.START);
        assertTrue(Host.waitFor(() -> drawer.isDrawerOpen(Gravity.START)));
        // Back with the drawer open only closes the drawer and keeps the current page.
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> !drawer.isDrawerOpen(Gravity.START)));
        assertTrue(content() instanceof FaqFragment);

        activity.findViewById(R.id.textPrivacy).performClick();
        assertTrue(Host.waitFor(() -> content() instanceof PrivacyFragment));
    }
}
