/*
 * Shared helpers for the Robolectric tests. reset uses reflection to null ApiClient's two cached
 * Retrofit fields, resets the static key, session and gate values, and writes a fixed ANDROID_ID,
 * so each test builds clients for its own server. idleUntil drives the paused main looper until a
 * condition holds, and Calls records RXJavaCaller callbacks as text lines that await returns.
 */
package com.pelrorio.corelib;

import android.os.Looper;
import android.provider.Settings;

import com.pelrorio.corelib.apiutil.ApiConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

/** Clears the process-wide state that the library keeps between calls, and runs the main looper. */
public final class TestHost {
    public static final String ANDROID_ID = "5f2b8c41d07e9a36";

    public static void reset() throws Exception {
        // These names must match ApiClient's private static fields, or getDeclaredField throws
        // NoSuchFieldException.
        for (String name : new String[]{"retrofitNew", "retrofitDev"}) {
            Field retrofit = ApiClient.class.getDeclaredField(name);
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        }
        ApiConstants.publicKey = null;
        ApiConstants.SESSION_ID = null;
        RXJavaCaller.isExpired = "0";
        RXJavaCaller.isValidateUser = "0";
        // A fixed ANDROID_ID lets tests compare the deviceId header with the ANDROID_ID constant.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 1000 rounds with a 10 ms sleep each, about ten seconds. It returns
        // quietly if the condition never holds, so callers have to check the result themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Fails if any log line holds the text, such as a plain payload or a decrypted reply. */
    public static void assertNotLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The failure message is the offending log line itself.
            assertFalse(item.msg, item.msg.contains(text));
        }
    }

    /** Records each callback as one line: "success:data", "error:message", "keyExpired", "sessionExpired". */
    public static class Calls implements RXJavaCaller.OnServiceExecuted {
        public final List<String> lines = new ArrayList<>();

        public String await() throws InterruptedException {
            idleUntil(() -> !lines.isEmpty());
            // Only the first recorded line is returned, and null is returned if nothing arrived
            // before idleUntil gave up.
            return lines.isEmpty() ? null : lines.get(0);
        }

        @Override public void onSuccess(String data) { lines.add("success:" + data); }
        @Override public void onError(String message) { lines.add("error:" + message); }
        @Override public void onKeyExpired() { lines.add("keyExpired"); }
        @Override public void onSessionExpired() { lines.add("sessionExpired"); }
    }
}
