/*
 * Checks how InternetRequest sorts a finished Retrofit call into its four hooks: a success, an
 * error status, an exception thrown while handling a success, and a transport failure. It also
 * checks that a given progress loader is hidden after a success. Each test enqueues a real appinfo
 * call on the stub server and waits until the hooks list holds the expected number of entries.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer;
import helpers.ProgressHelper;
import model.AppVersion;
import retrofit2.Call;
import retrofit2.Response;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class InternetRequestTest {
    private StubServer server;
    /**
     * Hook calls in the order they ran, each tagged with its status code, its message or the first
     * version.
     */
    private final List<String> hooks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Fetches a real token first, since the appinfo endpoint answers 401 to other values.
     */
    private String token() throws Exception {
        String[] token = new String[1];
        new Authentication().requestToken(t -> token[0] = t);
        assertTrue(Host.waitFor(() -> token[0] != null));
        return token[0];
    }

    /**
     * Only builds the call; the tests enqueue it, so the callback runs asynchronously.
     */
    private Call<List<AppVersion>> appInfo(String token) {
        return ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getAppInfo("api/appinfo", "Bearer " + token);
    }

    /** Records which hook ran; onSuccess throws when told to */
    private InternetRequest<List<AppVersion>> recorder(ProgressHelper loader, boolean throwInSuccess) {
        // The error tests pass null as the loader and still expect their hooks to run.
        return new InternetRequest<List<AppVersion>>(loader) {
            @Override
            public void onSuccess(Call<List<AppVersion>> call, Response<List<AppVersion>> response) {
                hooks.add("success " + response.body().get(0).getVersion());
                if (throwInSuccess) {
                    throw new IllegalStateException("bad answer");
                }
            }

            @Override
            public void onErrorResponse(Call<List<AppVersion>> call, Response<List<AppVersion>> response) {
                hooks.add("error " + response.code());
            }

            @Override
            public void onException(Call<List<AppVersion>> call, Response<List<AppVersion>> response, Exception e) {
                hooks.add("exception " + e.getMessage());
            }

            @Override
            public void onFailure(Call<List<AppVersion>> call, Throwable t) {
                hooks.add("failure");
            }
        };
    }

    @Test
    public void successGoesToOnSuccessAndHidesTheLoader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressHelper loader = new ProgressHelper(activity);
        // A second show must not open another dialog; exactly one dialog is counted as shown.
        loader.show();
        loader.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        appInfo(token()).enqueue(recorder(loader, false));
        assertTrue(Host.waitFor(() -> !hooks.isEmpty()));
        assertEquals(List.of("success 2.3.0"), hooks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clientAndServerErrorsGoToOnErrorResponse() throws Exception {
        // A token the server does not accept gives a 401.
        appInfo("not-a-token").enqueue(recorder(null, false));
        assertTrue(Host.waitFor(() -> hooks.size() == 1));

        // With appinfo removed, the server answers 500 even to a valid token.
        server.data.remove("appinfo");
        appInfo(token()).enqueue(recorder(null, false));
        assertTrue(Host.waitFor(() -> hooks.size() == 2));
        assertEquals(List.of("error 401", "error 500"), hooks);
    }

    @Test
    public void exceptionWhileHandlingGoesToOnException() throws Exception {
        // The success hook runs first and records itself; then its exception is handed to
        // onException with its message.
        appInfo(token()).enqueue(recorder(null, true));
        assertTrue(Host.waitFor(() -> hooks.size() == 2));
        assertEquals(List.of("success 2.3.0", "exception bad answer"), hooks);
    }

    @Test
    public void deadServerGoesToOnFailure() throws Exception {
        String token = token();
        // Stopping the server after getting the token makes the call fail before any response,
        // which must reach onFailure only.
        StubServer.stop();
        appInfo(token).enqueue(recorder(null, false));
        assertTrue(Host.waitFor(() -> !hooks.isEmpty()));
        assertEquals(List.of("failure"), hooks);
    }
}
