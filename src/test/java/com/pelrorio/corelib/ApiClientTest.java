/*
 * Robolectric tests that run ApiClient's Retrofit clients against a local MockWebServer and check
 * the path, body and headers that the server records. Each test first clears the cached clients
 * and static constants through TestHost, so no client built for an earlier server's URL is reused.
 * The send helper queues one text reply, makes the VerifyPin call and returns the recorded
 * request, so headers can be checked one request at a time.
 */
package com.pelrorio.corelib;

import android.content.Context;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.util.AppPreferences;

import java.net.InetAddress;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        TestHost.reset();
        // Port 0 lets the system pick a free port, so the base URL changes on every run.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private RequestParameters.Builder builder() {
        // The project type is given as the plain int 2, and the base URL points at this test's
        // server.
        return new RequestParameters.Builder(context, 2).setBaseUrl(server.url("/").toString());
    }

    private RecordedRequest send(Retrofit retrofit) throws Exception {
        server.enqueue(new MockResponse().setBody("pong"));
        // blockingFirst waits on the test thread for the single reply. Getting "pong" back
        // unchanged shows that the String converter passed the text through as it came.
        assertEquals("pong", retrofit.create(ApiInterface.class).verifyPin("{\"mPin\":\"1234\"}").blockingFirst());
        return server.takeRequest();
    }

    @Test
    public void clientSendsTheStringBodyWithItsHeadersAndReturnsTheText() throws Exception {
        ApiConstants.moToken = "mo-1";
        RXJavaCaller.isValidateUser = "1";
        RecordedRequest request = send(ApiClient.getClientNew(context, builder().setSessionId("s-1").build()));
        assertEquals("/OneAppAuth/VerifyPin", request.getPath());
        assertEquals("{\"mPin\":\"1234\"}", request.getBody().readUtf8());
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertEquals("mo-1", request.getHeader("motoken"));
        assertEquals("s-1", request.getHeader("sessionId"));
        // deviceId is expected to carry the ANDROID_ID that TestHost.reset writes into
        // Settings.Secure.
        assertEquals(TestHost.ANDROID_ID, request.getHeader("deviceId"));
        assertEquals("0", RXJavaCaller.isValidateUser);
    }

    @Test
    public void deviceIdGoesWithoutSessionAndOnceWithAStoredSession() throws Exception {
        Retrofit retrofit = ApiClient.getClientNew(context, builder().build());
        // This is the first call with no session, and isValidateUser is "0" after reset. Even so,
        // deviceId is expected on this call.
        RecordedRequest request = send(retrofit);
        assertNull(request.getHeader("sessionId"));
        assertEquals(TestHost.ANDROID_ID, request.getHeader("deviceId"));

        // The session is stored through AppPreferences rather than the builder, and the same
        // client is expected to pick it up on its next request.
        new AppPreferences().setPreferences(context, "sessionId", "stored-1");
        RXJavaCaller.isValidateUser = "1";
        request = send(retrofit);
        assertEquals("stored-1", request.getHeader("sessionId"));
        assertEquals(TestHost.ANDROID_ID, request.getHeader("deviceId"));
        // isValidateUser is now back to "0", so this request is expected to send the stored
        // sessionId but no deviceId.
        request = send(retrofit);
        assertEquals("stored-1", request.getHeader("sessionId"));
        assertNull(request.getHeader("deviceId"));
        // Clearing the file keeps the stored session out of later tests, because the preferences
        // outlive this test.
        new AppPreferences().clearSharedPreference(context);
    }

    @Test
    public void bothGettersFallBackToTheDefaultBaseUrlWithoutOne() throws Exception {
        // Null parameters are expected to fall back to the default base URL.
        assertEquals("https://dev-server.example/", ApiClient.getClientNew(context, null).baseUrl().toString());
        // Both cached clients are cleared again, so the dev getter has to build its own client
        // from parameters that have no base URL.
        TestHost.reset();
        RequestParameters noBaseUrl = new RequestParameters.Builder(context, 2).build();
        assertEquals("https://dev-server.example/", ApiClient.getClientPelrorioDev(context, noBaseUrl).baseUrl().toString());
    }

    @Test
    public void devClientSendsNoDeviceIdAndLeavesGetClientNewItsPinnedClient() throws Exception {
        Retrofit retrofit = ApiClient.getClientPelrorioDev(context, builder().setSessionId("s-2").build());
        RecordedRequest request = send(retrofit);
        assertEquals("s-2", request.getHeader("sessionId"));
        assertNull(request.getHeader("deviceId"));
        Retrofit pinned = ApiClient.getClientNew(context, builder().build());
        // The two getters are expected to return different instances. The getClientNew client also
        // has an OkHttp certificate pinner other than the default empty one.
        assertNotSame(retrofit, pinned);
        assertNotEquals(CertificatePinner.DEFAULT, ((OkHttpClient) pinned.callFactory()).certificatePinner());
    }
}
