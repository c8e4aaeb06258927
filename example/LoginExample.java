/*
 * Example: an app logs terminals in with corelib against the stand-in payments backend in stubs/.
 * Run with: mvn test -Dtest=LoginExample
 */
import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import backend.PaymentsBackend;

import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.enums.ProjectType;
import com.pelrorio.corelib.interfaces.onLoginSuccess;
import com.pelrorio.corelib.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the application context, the settings provider and the main
 * looper that the loop below drives.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void run() throws Exception {
        PaymentsBackend backend = new PaymentsBackend();
        // Two terminals are registered with different values, so the loop prints one answer per
        // terminal.
        backend.addTerminal("T-1001", "1234", "S101", "Success", "Active");
        backend.addTerminal("T-1002", "1234", "P101", "Terminal is blocked", null);

        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // A device has an ANDROID_ID; ApiClient sends it as the deviceId header.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            // The id is written only when none is set, so an existing ANDROID_ID is kept.
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f2b8c41d07e9a36");
        }

        for (String terminalId : new String[]{"T-1001", "T-1002"}) {
            // A one-element array lets the lambda and the anonymous callback, which can only
            // capture effectively final locals, store the answer.
            String[] outcome = new String[1];
            RequestParameters parameters = new RequestParameters.Builder(context, ProjectType.YONO_SBI)
                    .setTerminalId(terminalId)
                    .setFCMToken("fcm-token-of-this-device")
                    .setBaseUrl(backend.getBaseUrl())
                    .setSessionListener(() -> outcome[0] = "session expired")
                    .build();
            Login login = new Login();
            login.setLoginInterface(new onLoginSuccess() {
                @Override
                public void isSuccess(boolean isSuccess) {
                    outcome[0] = "isSuccess(" + isSuccess + ")";
                }

                @Override
                public void isFailed(String errorMessage) {
                    outcome[0] = "isFailed(" + errorMessage + ")";
                }
            });
            // Robolectric runs main-looper tasks only when asked. Each round idles the looper to
            // deliver any posted callback, then sleeps so that background work can progress.
            login.login(parameters, null);
            // After 1000 rounds, about ten seconds of sleep, the loop stops and the terminal is
            // printed as "no answer".
            for (int i = 0; i < 1000 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println(terminalId + ": " + (outcome[0] == null ? "no answer" : outcome[0]));
        }
        // The backend is stopped only after both terminals have been tried.
        backend.stop();
    }
}
