/*
 * Checks that the drawer's privacy link shows the server's privacy notice, and that the app asked
 * for that notice in English.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;
import login.Pages;
import testsupport.Host;

/** The server's privacy notice */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theDrawersPrivacyLinkShowsTheNotice() throws Exception {
        Pages.main();
        Pages.openDrawer();
        // The privacy link sits in the drawer's fixed part, rlDynamicMenu, not among the server's
        // menu rows, so it is found by its id.
        Host.current.findViewById(R.id.rlDynamicMenu).findViewById(R.id.textPrivacy).performClick();
        // Joining the screen's texts with newlines lets the notice's title and first sentence be
        // matched as one block, with the blank line between them.
        assertTrue(Host.waitFor(() -> Pages.content() instanceof PrivacyFragment && String.join("\n", Pages.screen())
                .contains("Privacy notice\n\nWe use your personal data only to run your sponsorship")));
        // The first api/privacy request must carry language en.
        assertEquals("en", Pages.calls(server, "api/privacy").get(0).param("language"));
    }
}
