/*
 * Checks that Authentication asks the stub server for a client-credentials token and passes it to
 * its callback. It then checks that the server accepts that token as a bearer on an endpoint that
 * checks it.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void handsOnTheTokenTheServerGave() throws Exception {
        StubServer server = Host.server();
        // A one-element array, so the lambda can write the result that the test then waits on.
        String[] token = new String[1];
        new Authentication().requestToken(t -> token[0] = t);
        assertTrue(Host.waitFor(() -> token[0] != null));

        // The token request is the first request the fresh server receives.
        StubServer.Request request = server.received.get(0);
        assertEquals("oauth/token", request.path);
        assertEquals("client_credentials", request.param("grant_type"));
        assertEquals("compassion-app", request.param("client_id"));

        // the server takes that token on an endpoint that checks it
        retrofit2.Response<?> answer = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class)
                .getAppMenu("api/appmenu", "Bearer " + token[0]).execute();
        assertEquals(200, answer.code());
        assertNotNull(answer.body());
    }
}
