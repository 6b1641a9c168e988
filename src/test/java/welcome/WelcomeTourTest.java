/*
 * Robolectric test of the first-use welcome tour, with Host.server() called before it and
 * StubServer stopped after. It taps the login row, expects WelcomeTourFragment at "1 / 3", and
 * steps with buttonNext to "3 / 3", where that button reads "Log in". It then expects
 * LoginFragment and a loginPref of "1" in SessionStore, and expects a second tap of the login row
 * to open LoginFragment directly.
 */
package welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bralemex.compassionuk.utils.SessionStore;
import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;
import login.LoginFragment;
import login.Pages;
import testsupport.Host;

/** The welcome tour on first use, then the login page */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTourTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private String text(int id) {
        // Reads the text of a view in Host.current. The id must name a TextView (a Button is one,
        // so buttonNext works here); otherwise the cast, or a null view, throws.
        return ((TextView) Host.current.findViewById(id)).getText().toString();
    }

    @Test
    public void theLoginRowShowsTheTourFirstAndTheLoginPageAfter() throws Exception {
        Pages.main();
        Pages.tapLoginRow();
        assertTrue(Host.waitFor(() -> Pages.content() instanceof WelcomeTourFragment));
        assertTrue(Pages.screen().contains("Your hub"));
        assertEquals("1 / 3", text(R.id.textPage));

        Pages.tap(R.id.buttonNext);
        Pages.tap(R.id.buttonNext);
        assertTrue(Host.waitFor(() -> text(R.id.textPage).equals("3 / 3")));
        assertTrue(Pages.screen().contains("Give and pray"));
        assertEquals("Log in", text(R.id.buttonNext));
        Pages.tap(R.id.buttonNext);
        assertTrue(Host.waitFor(() -> Pages.content() instanceof LoginFragment));
        assertEquals("1", new SessionStore(RuntimeEnvironment.getApplication()).getString("loginPref"));

        // With loginPref now set, the same route must skip the tour.
        Pages.main();
        Pages.tapLoginRow();
        assertTrue(Host.waitFor(() -> Pages.content() instanceof LoginFragment));
    }
}
