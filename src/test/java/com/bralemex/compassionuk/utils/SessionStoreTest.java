/*
 * Checks that SessionStore keeps string values and the login flag across instances over the same
 * application. It also checks that cookies the API client receives are stored per host and sent
 * again by a newly built client.
 */
package com.bralemex.compassionuk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StubServer;
import okhttp3.Cookie;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void keepsValuesAndTheLoginState() {
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());
        // A key never written reads as null, and the login flag starts off.
        assertNull(store.getString(SessionStore.PrefKey.userid.name()));
        assertFalse(store.isLoggedIn());

        store.putString(SessionStore.PrefKey.userid.name(), "1001");
        // The login flag is stored as the string TRUE.
        store.putString(SessionStore.PrefKey.isLoggedIn.name(), "TRUE");
        SessionStore again = new SessionStore(RuntimeEnvironment.getApplication());
        assertEquals("1001", again.getString(SessionStore.PrefKey.userid.name()));
        assertTrue(again.isLoggedIn());
    }

    @Test
    public void cookiesTheClientReceivesAreSentByANewClient() throws Exception {
        StubServer server = Host.server();
        ApiInterface api = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class);
        api.getAppMenu("api/appmenu", "Bearer none").execute();

        // Cookies are looked up by host, and the stub server runs on 127.0.0.1.
        List<Cookie> stored = new SessionStore(RuntimeEnvironment.getApplication()).getCookies("127.0.0.1");
        assertEquals(1, stored.size());
        assertEquals("sid", stored.get(0).name());

        // Clearing the singleton makes getInstance build a new client, so the cookie must come
        // from the store and not from the old client.
        ApiClient.instance = null;
        ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getAppMenu("api/appmenu", "Bearer none").execute();
        // The second request received carries the stored sid cookie.
        assertEquals("sid=" + stored.get(0).value(), server.received.get(1).cookie);
    }
}
