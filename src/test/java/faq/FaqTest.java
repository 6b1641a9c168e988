/*
 * Checks that the drawer's FAQ page lists the stub server's four questions in their display order,
 * and that tapping the first question reveals its answer. Only the server is started, and nobody
 * signs in.
 */
package faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.compassionch.compassionapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer;
import login.Pages;
import testsupport.Host;

/** The server's questions and answers in their display order */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    @Before
    public void setUp() throws Exception {
        // The returned server is not kept, because the test reads only the screen.
        Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theDrawersFaqShowsTheQuestionsInDisplayOrder() throws Exception {
        Pages.main();
        Pages.tapMenu("FAQ");
        // Waits for both the page and all four rows, because the list fills only after the server
        // answers.
        assertTrue(Host.waitFor(() -> Pages.content() instanceof FaqFragment
                && ((RecyclerView) Host.current.findViewById(R.id.rvFaq)).getChildCount() == 4));
        RecyclerView list = Host.current.findViewById(R.id.rvFaq);
        List<String> questions = new ArrayList<>();
        // getChildCount counts laid-out rows only, and the wait above made sure all four are
        // there.
        for (int i = 0; i < list.getChildCount(); i++) {
            questions.add(((TextView) list.getChildAt(i).findViewById(R.id.textQuestion)).getText().toString());
        }
        assertEquals(Arrays.asList("How do I log in?", "How do I write to my child?",
                "Can I send a gift to my child?", "Who can I contact?"), questions);

        // Clicking the first question opens it. Its second visible text is then the answer, which
        // is trimmed before the comparison.
        list.getChildAt(0).findViewById(R.id.textQuestion).performClick();
        List<String> opened = Host.texts(list.getChildAt(0));
        assertEquals("Use the username or e-mail address and the password of your Compassion account.", opened.get(1).trim());
    }
}
