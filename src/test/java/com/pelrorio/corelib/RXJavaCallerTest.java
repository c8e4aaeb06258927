/*
 * Robolectric tests for RXJavaCaller's service executors, run against a MockWebServer through a
 * client built by ApiClient.getClientNew. Each test resets the shared state through TestHost and
 * points a new ApiInterface at a fresh server. The call helper queues one reply, runs
 * executeService on ValidateUser with an empty key and IV and returns the first callback line. The
 * tests cover fetching the key, decrypting a reply, key and session expiry, the isExpired gate, a
 * refused connection and the raw pass-through of executeServiceETB and executeServiceETB2.
 */
package com.pelrorio.corelib;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.Encrypter;
import com.pelrorio.corelib.builder.RequestParameters;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import io.reactivex.Observable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RXJavaCallerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private ApiInterface api;

    @Before
    public void start() throws Exception {
        TestHost.reset();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        api = ApiClient.getClientNew(context, new RequestParameters.Builder(context, 2)
                .setBaseUrl(server.url("/").toString()).build()).create(ApiInterface.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The key and IV are empty, and the isCTI flag is passed on, so only the HTTP status and the
     * reply text decide which callback fires.
     */
    private String call(MockResponse reply, boolean isCTI) throws Exception {
        server.enqueue(reply);
        TestHost.Calls calls = new TestHost.Calls();
        RXJavaCaller.executeService(api.ValidateUser("{}"), "", "", isCTI, calls);
        return calls.await();
    }

    @Test
    public void keyThenEncryptedCallComesBackDecrypted() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // NO_WRAP keeps the body free of line breaks, so the stored key can be compared with the
        // sent text exactly.
        String publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        server.enqueue(new MockResponse().setBody(publicKey));
        boolean[] received = new boolean[1];
        // GetKey is expected to store the body as ApiConstants.publicKey before reporting success.
        // The callback runs on the main looper, hence idleUntil.
        RXJavaCaller.GetKey(api.callAPIURL(), new RXJavaCaller.OnKeyReceived() {
            @Override public void onKeyReceivedSuccess() { received[0] = true; }
            @Override public void onKeyReceivedError(String message) { }
        });
        TestHost.idleUntil(() -> received[0]);
        assertEquals(publicKey, ApiConstants.publicKey);

        JSONObject encrypted = Encrypter.getEncryptedJSON(new JSONObject().put("loginId", "T-1"));
        String skey = encrypted.getString("SKEY"), iv = encrypted.getString("IV");
        // The reply is encrypted with the request's own key and IV, which executeService is given
        // so it can decrypt the reply.
        server.enqueue(new MockResponse().setBody(EncryptionTest.gcm(Cipher.ENCRYPT_MODE, skey, iv, "{\"statusCode\":\"S101\"}".getBytes(StandardCharsets.UTF_8))));
        TestHost.Calls calls = new TestHost.Calls();
        RXJavaCaller.executeService(api.ValidateUser(Encrypter.getFinalJSON(encrypted).toString()), skey, iv, false, calls);
        assertEquals("success:{\"statusCode\":\"S101\"}", calls.await());
        // Neither the decrypted reply nor its status code may appear in the log.
        TestHost.assertNotLogged("S101");
        // A body that is not valid ciphertext is expected to end in the generic "Something went
        // wrong" error.
        assertEquals("error:Something went wrong", call(new MockResponse().setBody("not encrypted"), false));
    }

    @Test
    public void expiredKeyIsClearedAndReported() throws Exception {
        // The key is set first so the test can show that it gets cleared. Both a statusCode of
        // E105 and a respMessage of "Session expired" are expected to report keyExpired and null
        // the key.
        ApiConstants.publicKey = "key";
        assertEquals("keyExpired", call(new MockResponse().setBody("{\"statusCode\":\"E105\"}"), false));
        assertNull(ApiConstants.publicKey);
        ApiConstants.publicKey = "key";
        assertEquals("keyExpired", call(new MockResponse().setBody("{\"respMessage\":\"Session expired\"}"), false));
        assertNull(ApiConstants.publicKey);
    }

    @Test
    public void http401ExpiresTheSessionAndOnlyANonCtiCallClosesTheGate() throws Exception {
        ApiConstants.SESSION_ID = "s-1";
        // A 401 on a CTI call is expected to clear SESSION_ID and report sessionExpired, while
        // leaving isExpired at "0".
        assertEquals("sessionExpired", call(new MockResponse().setResponseCode(401), true));
        assertNull(ApiConstants.SESSION_ID);
        assertEquals("0", RXJavaCaller.isExpired);
        // The same 401 on a non-CTI call is expected to set isExpired to "1", which closes the
        // gate for the calls that follow.
        assertEquals("sessionExpired", call(new MockResponse().setResponseCode(401), false));
        assertEquals("1", RXJavaCaller.isExpired);

        server.enqueue(new MockResponse().setBody("late"));
        TestHost.Calls calls = new TestHost.Calls();
        // With the gate closed, none of the three executors is expected to send or report
        // anything. The queued "late" reply stays unused.
        RXJavaCaller.executeService(api.ValidateUser("{}"), "", "", true, calls);
        RXJavaCaller.executeServiceETB(api.ValidateUser("{}"), false, calls);
        RXJavaCaller.executeServiceETB2(api.ValidateUser("{}"), false, calls);
        // The sleep gives any stray request time to reach the server before the count is read. Two
        // requests means only the two 401 calls were sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.lines.isEmpty());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void refusedConnectionIsAConnectionError() throws Exception {
        // With the server shut down, the connection is refused, and the call is expected to report
        // "Connection error".
        server.shutdown();
        assertEquals("error:Connection error", call(new MockResponse(), false));
    }

    @Test
    public void failureWithoutAMessageStillReachesTheCallback() throws Exception {
        TestHost.Calls[] calls = {new TestHost.Calls(), new TestHost.Calls(), new TestHost.Calls()};
        // An IOException built without arguments has a null message. Two executors fall back to a
        // fixed text, while executeServiceETB2 reports the exception's toString.
        RXJavaCaller.executeService(Observable.error(new IOException()), "", "", false, calls[0]);
        RXJavaCaller.executeServiceETB(Observable.error(new IOException()), false, calls[1]);
        RXJavaCaller.executeServiceETB2(Observable.error(new IOException()), false, calls[2]);
        assertEquals("error:Something went wrong. Please try again.", calls[0].await());
        assertEquals("error:Something went wrong. Please try again.", calls[1].await());
        assertEquals("error:java.io.IOException", calls[2].await());
    }

    @Test
    public void plainCallsPassTheReplyThroughRaw() throws Exception {
        String[] results = new String[6];
        MockResponse[] replies = {new MockResponse().setBody("{\"data\":\"x\"}"), new MockResponse().setBody(""), new MockResponse().setResponseCode(500)};
        // i % 3 cycles through the three replies, ETB for i below 3 and ETB2 above. For example, i
        // = 4 takes replies[1], the empty body, through ETB2, giving "error:Something went wrong".
        for (int i = 0; i < 6; i++) {
            server.enqueue(replies[i % 3]);
            TestHost.Calls calls = new TestHost.Calls();
            if (i < 3) RXJavaCaller.executeServiceETB(api.getBankList("{}"), false, calls);
            else RXJavaCaller.executeServiceETB2(api.getBankList("{}"), false, calls);
            results[i] = calls.await();
        }
        assertEquals("success:{\"data\":\"x\"}", results[0]);
        assertEquals("error:Something went wrong", results[1]);
        assertEquals("error:Something went wrong. Please try again.", results[2]);
        assertEquals("success:{\"data\":\"x\"}", results[3]);
        assertEquals("error:Something went wrong", results[4]);
        // For the 500 reply, ETB2 reports the HttpException text, where ETB gives the fixed
        // message.
        assertEquals("error:retrofit2.adapter.rxjava2.HttpException: HTTP 500 Server Error", results[5]);
    }
}
