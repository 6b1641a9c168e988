/*
 * Robolectric tests of a child's My life page, reached from the hub through the child's profile,
 * with a Family tab filled from api/mylife and a Learning tab filled from api/learning. Each test
 * gets a fresh stub server; several first change its seed data or route a request to a handler, to
 * cover a missing or sparse bio, an empty schedule, a rotation, and replies that arrive after the
 * user has left. screen collects the texts under the content frame, which most assertions search.
 */
package app.mylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.compassionch.compassionapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.profile.Hub;
import app.profile.ProfileFragment;
import backend.StubServer;
import testsupport.Host;

/** My life, its tabs Family (getMyLife) and Learning (getChildLearning) */
@RunWith(RobolectricTestRunner.class)
public class MyLifeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        Glide.tearDown(); // the next test gets its pictures from the server, not from this one's memory cache
    }

    private static List<String> screen() {
        // Looks the frame up on each call instead of keeping a view, so after a rotation it reads
        // the rebuilt activity.
        return Host.texts(Host.current.findViewById(R.id.content_frame));
    }

    private static MyLifeHostFragment openMateosLife() throws Exception {
        Hub.open();
        // Hub.tap with CH-T1 and 7002 opens that child's profile, as the wait below checks.
        Hub.tap("CH-T1", 7002);
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        Host.current.findViewById(R.id.llMylife).performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof MyLifeHostFragment));
        return (MyLifeHostFragment) Hub.content();
    }

    @Test
    public void familyAndLearningComeFromTheServer() throws Exception {
        MyLifeHostFragment host = openMateosLife();
        // Homemaker is awaited as the sign that family data is bound; the rest is then checked in
        // one pass.
        assertTrue(Host.waitFor(() -> screen().contains("Homemaker")));
        // guardians capitalised, hobbies and family one a line, the mother's job type for her empty job
        assertTrue(screen().containsAll(Arrays.asList("My life", "Mateo", "11", "Peru", "Birthday : 02.11.2014",
                "Grandmother", "drawing\nreading\nrunning", "Builder", "Homemaker", "1 brother\n2 cousins")));
        // not enrolled: no school
        assertEquals(View.GONE, host.getView().findViewById(R.id.educationLayout).getVisibility());
        assertFalse(screen().contains("School"));
        // The request must carry globalId GB-PE-02, the key under which the seed data holds this
        // child's life.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("api/mylife") && "GB-PE-02".equals(r.param("globalId"))));

        host.learningTab.performClick();
        // The tab click moves the pager to page 1 at once, with no wait.
        assertEquals(1, host.pager.getCurrentItem());
        RecyclerView schedule = host.getView().findViewById(R.id.rvLearning);
        // Four schedule entries, of which only the first are laid out at first.
        assertTrue(Host.waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() == 4));
        assertTrue(screen().containsAll(Arrays.asList("This is Mateo's afternoon at the student centre in Cusco.",
                "A day at the project", "14:00", "Homework club")));
        // Scrolling to the last entry, index 3, makes its time and title visible texts.
        schedule.scrollToPosition(3);
        assertTrue(Host.waitFor(() -> screen().containsAll(Arrays.asList("17:00", "Computer class"))));
        // The picture must be requested from the stub server, not taken from a cache.
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("images/learning-peru.png"))));
    }

    @Test
    public void aFailedMyLifeCallSaysSomethingWentWrong() throws Exception {
        // With the child's entry gone from the seed data, the test expects the generic error toast
        // and no family data.
        server.data.getAsJsonObject("child").getAsJsonObject("mylife").remove("GB-PE-02");
        openMateosLife();
        assertTrue(Host.waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen().contains("Grandmother"));
    }

    @Test
    public void aBioWithoutGuardiansHobbiesOrFamilyStillShowsTheJobs() throws Exception {
        JsonObject bio = server.data.getAsJsonObject("child").getAsJsonObject("mylife").getAsJsonObject("GB-PE-02").getAsJsonObject("en");
        // guardians are removed and hobbies and familyMembers emptied, covering the missing and
        // the empty case together.
        bio.remove("guardians");
        bio.add("hobbies", new JsonArray());
        bio.add("familyMembers", new JsonArray());
        openMateosLife();
        assertTrue(Host.waitFor(() -> screen().containsAll(Arrays.asList("Builder", "Homemaker"))));
    }

    @Test
    public void aRotationKeepsMateosFamilyAndLearning() throws Exception {
        openMateosLife();
        assertTrue(Host.waitFor(() -> screen().contains("Homemaker")));
        // After the rotation the family data must show again, and the learning tab must still load
        // its four entries.
        Host.recreate();
        assertTrue(Host.waitFor(() -> screen().containsAll(Arrays.asList("Grandmother", "Homemaker"))));
        MyLifeHostFragment host = (MyLifeHostFragment) Hub.content();
        host.learningTab.performClick();
        RecyclerView schedule = host.getView().findViewById(R.id.rvLearning);
        assertTrue(Host.waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() == 4));
        assertTrue(screen().contains("This is Mateo's afternoon at the student centre in Cusco."));
    }

    @Test
    public void leavingBeforeTheFamilyComesThenLosingTheConnectionKeepsTheProfile() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // the answer waits for the user to leave; then the connection is lost
        server.route("api/mylife", r -> {
            left.await(10, TimeUnit.SECONDS);
            // Stopping the server inside the handler cuts the connection, so the app gets a
            // failure instead of an answer.
            StubServer.stop();
            return null;
        });
        MyLifeHostFragment host = openMateosLife();
        // Back is pressed only once the request has reached the server.
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("api/mylife"))));
        host.backButton.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        left.countDown();
        Host.runFor(1000, () -> false);
        // The late failure must not move the user off the profile.
        assertTrue(Hub.content() instanceof ProfileFragment);
    }

    @Test
    public void leavingBeforeTheLearningComesFetchesNoPicture() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // the day at the project, answered once the user has left
        server.route("api/learning", r -> {
            left.await(10, TimeUnit.SECONDS);
            JsonArray days = new JsonArray();
            days.add(server.data.getAsJsonObject("child").getAsJsonObject("learning").getAsJsonObject("Peru").get("en"));
            return days;
        });
        MyLifeHostFragment host = openMateosLife();
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("api/learning"))));
        host.backButton.performClick();
        assertTrue(Host.waitFor(() -> Hub.content() instanceof ProfileFragment));
        left.countDown();
        // runFor returns whether its condition became true in time; false means the picture was
        // never requested after the user left.
        assertFalse(Host.runFor(1500, () -> server.received.stream().anyMatch(r -> r.path.equals("images/learning-peru.png"))));
    }

    @Test
    public void nothingScheduledInPeruReportsNoError() throws Exception {
        server.route("api/learning", r -> new JsonArray()); // no project day in Peru
        MyLifeHostFragment host = openMateosLife();
        host.learningTab.performClick();
        assertTrue(Host.waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("api/learning"))));
        // The condition never holds, so the full period passes and the empty reply is handled
        // before the log is read.
        Host.runFor(1000, () -> false);
        // what Crashlytics would receive: no error (the page looks the same either way)
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().noneMatch(log -> log.throwable != null));
    }
}
