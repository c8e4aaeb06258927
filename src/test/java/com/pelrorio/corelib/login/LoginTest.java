package com.pelrorio.corelib.login;

import android.content.Context;
import android.os.Looper;

import backend.PaymentsBackend;

import com.pelrorio.corelib.TestHost;
import com.pelrorio.corelib.Util;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.enums.ProjectType;
import com.pelrorio.corelib.interfaces.onLoginSuccess;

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
        backend.addTerminal("T-1", "1234", "S101", "Success", "Active");
        assertEquals("isSuccess(true)", login("T-1"));
    }

    @Test
    public void inactiveOrMissingPayLaterLogsInWithoutIt() throws Exception {
        backend.addTerminal("T-2", "1234", "S101", "Success", "Inactive");
        backend.addTerminal("T-3", "1234", "S101", "Success", null);
        assertEquals("isSuccess(false)", login("T-2"));
        assertEquals("isSuccess(false)", login("T-3"));
    }

    @Test
    public void mappedErrorCodesFailWithTheirMessage() throws Exception {
        for (String code : new String[]{"P101", "P103", "L105", "E101", "E108"}) {
            backend.addTerminal("T-" + code, "1234", code, "Refused " + code, null);
            assertEquals("isFailed(Refused " + code + ")", login("T-" + code));
        }
    }

    @Test
    public void forgottenSessionReachesTheSessionExpiredListener() throws Exception {
        backend.addTerminal("T-4", "1234", "S101", "Success", "Active");
        start(parameters("T-4"));
        // The key reply, then the ValidateUser reply: forget the session before the PIN is sent.
        for (int step = 0; step < 2; step++) {
            for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            if (step == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        backend.forgetSessions();
        TestHost.idleUntil(() -> outcome[0] != null);
        assertEquals("session expired", outcome[0]);
    }

    @Test
    public void storedRequestLogsInWithoutParameters() throws Exception {
        backend.addTerminal("T-5", "1234", "S101", "Success", "Active");
        Util.storeRequestValue(context, parameters("T-5"));
        start(null);
        TestHost.idleUntil(() -> outcome[0] != null);
        assertEquals("isSuccess(true)", outcome[0]);
    }
}
