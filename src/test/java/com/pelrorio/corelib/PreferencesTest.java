/*
 * Robolectric tests for AppPreferences, which writes to the shared-preferences file named
 * PREFERENCE. A test keystore provider is registered under the name AndroidKeyStore before each
 * test and removed afterwards, so the keys meant for keystore protection can be encrypted, and
 * every test starts without the provider. The file helper dumps the whole file as text, so a test
 * can check that neither a key nor a value is stored readably. Further tests cover the IOService
 * singleton and storing a RequestParameters through Util.
 */
package com.pelrorio.corelib;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.util.AppPreferences;
import com.pelrorio.corelib.util.Constants;
import com.pelrorio.corelib.util.IOService;

import java.security.Security;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences();

    @Before
    public void installKeystore() {
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    @After
    public void removeKeystore() {
        Security.removeProvider("AndroidKeyStore");
    }

    private String file() {
        // getAll().toString() puts every stored key and value into one string for the contains
        // checks.
        return context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getAll().toString();
    }

    @Test
    public void listedKeyRoundTripsThroughTheKeystoreAndIsNotStoredInClear() {
        preferences.setPreferences(context, Constants.TID, "T-1001");
        assertEquals("T-1001", preferences.getPreferences(context, Constants.TID));
        // TID must appear neither in clear nor Base64-encoded, either as a key or as a value,
        // which rules out the plain Base64 path.
        assertFalse(file().contains(Constants.TID));
        assertFalse(file().contains("T-1001"));
        assertFalse(file().contains(Util.getBEncoded("T-1001")));
    }

    @Test
    public void otherKeyIsBase64UnsetKeyIsEmptyAndClearEmptiesBoth() {
        preferences.setPreferences(context, Constants.SESSION_ID, "s-42");
        preferences.setPreferences(context, Constants.MERCHANTNAME, "Corner Shop");
        SharedPreferences file = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // SESSION_ID takes the other path: both its key and its value are stored as Base64 text.
        assertEquals(Util.getBEncoded("s-42"), file.getString(Util.getBEncoded(Constants.SESSION_ID), null));
        assertEquals("s-42", preferences.getPreferences(context, Constants.SESSION_ID));
        // Keys that were never set are expected to read back as an empty string, not null.
        assertEquals("", preferences.getPreferences(context, Constants.MOBILE));
        assertEquals("", preferences.getPreferences(context, Constants.SPPASWORD));

        preferences.clearSharedPreference(context);
        // Clearing is expected to remove the Base64 entries and the keystore-protected entries
        // alike.
        assertTrue(file.getAll().isEmpty());
        assertEquals("", preferences.getPreferences(context, Constants.SESSION_ID));
        assertEquals("", preferences.getPreferences(context, Constants.MERCHANTNAME));
    }

    @Test
    public void nativeLibraryLoadsForTheOneIOService() {
        // getInstance must return one shared instance. The test only gets to this assertion if the
        // first call succeeds.
        assertSame(IOService.getInstance(), IOService.getInstance());
    }

    @Test
    public void requestValueIsStoredAndRestored() {
        RequestParameters stored = new RequestParameters.Builder(context, 2).setTerminalId("T-7")
                .setBaseUrl("http://127.0.0.1:1/").setMobile("9800000000").setSessionId("s-7").setFCMToken("fcm-7").build();
        Util.storeRequestValue(context, stored);

        // The restored object is rebuilt from storage. Its context is the one passed to
        // getRequestValue, and no session listener is kept.
        RequestParameters restored = Util.getRequestValue(context);
        assertEquals(2, restored.getProjectType());
        assertEquals("T-7", restored.getTerminalId());
        assertEquals("http://127.0.0.1:1/", restored.getBaseurl());
        assertEquals("9800000000", restored.getMobile());
        assertEquals("s-7", restored.getSessionId());
        assertEquals("fcm-7", restored.getFCMToken());
        assertSame(context, restored.getContext());
        assertNull(restored.getSessionExpiredlistener());
    }
}
