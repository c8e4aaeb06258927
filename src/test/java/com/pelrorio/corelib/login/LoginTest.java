/*
 * Robolectric tests that drive Login end to end against PaymentsBackend, a MockWebServer serving
 * the key fetch, ValidateUser, VerifyPin and AuthMpos. Each test resets TestHost and starts a
 * fresh backend, then registers terminals and starts a login. TestHost.idleUntil runs the main
 * looper until a callback writes its text into outcome. Success, failure and session expiry are
 * told apart by that text.
 */
package com.pelrorio.corelib.login;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import backend.PaymentsBackend;

import com.pelrorio.corelib.TestHost;
import com.pelrorio.corelib.Util;
import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.enums.ProjectType;
import com.pelrorio.corelib.interfaces.onLoginSuccess;

import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PaymentsBackend backend;
    /**
     * A one-element array lets the anonymous listener and the lambdas write the result.
     */
    private final String[] outcome = new String[1];

    @Before
    public void startBackend() throws Exception {
        TestHost.reset();
        backend = new PaymentsBackend();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private Login start(RequestParameters parameters) {
        // Cleared first, so that waiting for a non-null outcome waits for this login and not an
        // earlier one.
        outcome[0] = null;
        Login login = new Login();
        login.setLoginInterface(new onLoginSuccess() {
            @Override public void isSuccess(boolean isSuccess) { outcome[0] = "isSuccess(" + isSuccess + ")"; }
            @Override public void isFailed(String errorMessage) { outcome[0] = "isFailed(" + errorMessage + ")"; }
        });
        login.login(parameters, null);
        return login;
    }

    private String login(String terminalId) throws Exception {
        start(parameters(terminalId));
        TestHost.idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    private RequestParameters parameters(String terminalId) {
        return new RequestParameters.Builder(context, ProjectType.YONO_SBI).setTerminalId(terminalId)
                .setFCMToken("fcm-1").setBaseUrl(backend.getBaseUrl())
                .setSessionListener(() -> outcome[0] = "session expired").build();
    }

    @Test
    public void terminalWithActivePayLaterLogsIn() throws Exception {
        // The PIN that login sends matches 1234, so this terminal passes VerifyPin. AuthMpos then
        // answers S101 and Success with payLater Active.
        backend.addTerminal("T-1", "1234", "S101", "Success", "Active");
        assertEquals("isSuccess(true)", login("T-1"));
        TestHost.assertNotLogged("payLater");
    }

    @Test
    public void inactiveOrMissingPayLaterLogsInWithoutIt() throws Exception {
        backend.addTerminal("T-2", "1234", "S101", "Success", "Inactive");
        backend.addTerminal("T-3", "1234", "S101", "Success", null);
        // isSuccess reports whether payLater is Active. Inactive and a missing payLater object
        // both give false, while the login still succeeds.
        assertEquals("isSuccess(false)", login("T-2"));
        assertEquals("isSuccess(false)", login("T-3"));
    }

    /** Starts a login and runs it until the ValidateUser reply waits on the main looper, before the PIN goes out. */
    private void startUntilPin(String terminalId) throws Exception {
        start(parameters(terminalId));
        // Each round polls the main looper up to 1000 times at 10 ms while it is idle. Round 0
        // runs the first posted reply. Round 1 only waits and leaves the ValidateUser reply
        // queued, so the test can change the backend before VerifyPin goes out.
        for (int step = 0; step < 2; step++) {
            for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            if (step == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void errorCodesAndAnUnsuccessfulMessageFailWithTheirMessage() throws Exception {
        // Each of these codes fails the login with the backend's message as the error text.
        for (String code : new String[]{"P101", "P103", "L105", "E101", "E108", "E999"}) {
            backend.addTerminal("T-" + code, "1234", code, "Refused " + code, null);
            assertEquals("isFailed(Refused " + code + ")", login("T-" + code));
        }
        // S101 with a message other than Success still fails.
        backend.addTerminal("T-W", "1234", "S101", "Welcome", null);
        assertEquals("isFailed(Welcome)", login("T-W"));
    }

    @Test
    public void unknownUserAndWrongPinFailTheLogin() throws Exception {
        assertEquals("isFailed(Unknown user)", login("T-0"));
        backend.addTerminal("T-6", "9999", "S101", "Success", "Active");
        // A wrong PIN fails with the raw decrypted VerifyPin JSON as its message.
        assertEquals("isFailed({\"statusCode\":\"E102\"})", login("T-6"));
    }

    @Test
    public void unreachableBackendFailsTheLoginWithOrWithoutAKey() throws Exception {
        backend.stop();
        assertEquals("isFailed(Connection error)", login("T-7"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // Setting the static ApiConstants.publicKey makes the second attempt start with a key
        // already present, and it fails the same way.
        ApiConstants.publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        assertEquals("isFailed(Connection error)", login("T-7"));
    }

    @Test
    public void expiredKeyIsFetchedAgainAndTheLoginGoesOn() throws Exception {
        backend.addTerminal("T-8", "1234", "S101", "Success", "Active");
        startUntilPin("T-8");
        // The next request is still wrapped with the old key and gets E105, but the login fetches
        // the new key and still succeeds.
        backend.replaceKey();
        TestHost.idleUntil(() -> outcome[0] != null);
        assertEquals("isSuccess(true)", outcome[0]);
        backend.replaceKey();
        assertEquals("isSuccess(true)", login("T-8"));
    }

    @Test
    public void forgottenSessionReachesTheSessionExpiredListener() throws Exception {
        backend.addTerminal("T-4", "1234", "S101", "Success", "Active");
        startUntilPin("T-4");
        // The next call now gets HTTP 401, which must reach the session listener instead of
        // isFailed.
        backend.forgetSessions();
        TestHost.idleUntil(() -> outcome[0] != null);
        assertEquals("session expired", outcome[0]);
    }

    @Test
    public void storedRequestLogsInWithoutParameters() throws Exception {
        backend.addTerminal("T-5", "1234", "S101", "Success", "Active");
        Util.storeRequestValue(context, parameters("T-5"));
        // With null parameters, Login falls back to the request stored by storeRequestValue.
        start(null);
        TestHost.idleUntil(() -> outcome[0] != null);
        assertEquals("isSuccess(true)", outcome[0]);
    }
}
