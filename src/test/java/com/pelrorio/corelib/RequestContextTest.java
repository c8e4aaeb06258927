/*
 * Robolectric tests for RequestParameters and the holders around it. Builder.build is expected to
 * throw IllegalStateException when one project type is missing a terminal id or an FCM token,
 * while other types build with empty defaults. Further tests round-trip RequestParameters and
 * UserPoJo through a Parcel, read colours back from ModuleConfiguration and check that its private
 * constructor refuses a second instance.
 */
package com.pelrorio.corelib;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.ModuleConfiguration;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.enums.ProjectType;
import com.pelrorio.corelib.model.ColorSet;
import com.pelrorio.corelib.model.FilterModel;
import com.pelrorio.corelib.model.UserPoJo;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RequestContextTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The helper passes only when build throws IllegalStateException. A successful build reaches
     * fail().
     */
    private static void assertRefused(RequestParameters.Builder builder) {
        try {
            builder.build();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void yonoSbiNeedsTerminalAndTokenOtherTypesDoNot() {
        assertRefused(new RequestParameters.Builder(context, ProjectType.YONO_SBI).setFCMToken("f"));
        assertRefused(new RequestParameters.Builder(context, ProjectType.YONO_SBI).setTerminalId("T-1"));
        // Empty strings count as set, so the check only rejects a terminal id or token that was
        // never given.
        assertEquals("", new RequestParameters.Builder(context, ProjectType.YONO_SBI).setTerminalId("").setFCMToken("").build().getTerminalId());
        // Project type 2 with no base URL is expected to build, with an empty string as the URL.
        assertEquals("", new RequestParameters.Builder(context, 2).build().getBaseurl());
    }

    @Test
    public void parcelKeepsTheSixFieldsAndSessionRulesHold() {
        boolean[] expired = new boolean[1];
        RequestParameters parameters = new RequestParameters.Builder(context, 3).setTerminalId("T-1").setBaseUrl("http://127.0.0.1:1/")
                .setMobile("9800000000").setSessionId("s-1").setFCMToken("f-1").setSessionListener(() -> expired[0] = true).build();
        // Building with a session id is expected to copy it into the static
        // ApiConstants.SESSION_ID as well.
        assertEquals("s-1", ApiConstants.SESSION_ID);
        Parcel parcel = Parcel.obtain();
        parameters.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before the read, or createFromParcel would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        RequestParameters copy = RequestParameters.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.getProjectType());
        assertEquals("T-1", copy.getTerminalId());
        assertEquals("http://127.0.0.1:1/", copy.getBaseurl());
        assertEquals("9800000000", copy.getMobile());
        assertEquals("s-1", copy.getSessionId());
        assertEquals("f-1", copy.getFCMToken());
        // The context is not parceled, so the copy comes back with none.
        assertNull(copy.getContext());

        // The listener does not travel through the Parcel either, so the copy's sessionInvalidate
        // must run without it. The original's call is the one that sets expired.
        copy.sessionInvalidate();
        parameters.sessionInvalidate();
        assertTrue(expired[0]);
    }

    @Test
    public void userParcelRoundTrip() {
        UserPoJo user = new Gson().fromJson("{\"statusCode\":\"S101\",\"sessionId\":\"s-9\",\"isMpinSet\":true,\"loginType\":\"mPin\",\"signUpStatus\":\"done\"}", UserPoJo.class);
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserPoJo copy = UserPoJo.CREATOR.createFromParcel(parcel);
        assertEquals("S101", copy.getStatusCode());
        assertEquals("s-9", copy.getSessionId());
        assertTrue(copy.isIsMpinSet());
        assertEquals("mPin", copy.getLoginType());
        assertEquals("done", copy.getSignUpStatus());
        // updateType is absent from the JSON and is expected to read back as an empty string
        // rather than null.
        assertEquals("", copy.getUpdateType());
    }

    @Test
    public void oneModuleConfigurationHoldsColoursParametersAndFilter() throws Exception {
        ColorSet colors = new ColorSet();
        colors.setToolbarColor("#1A2B3C");
        FilterModel filter = new FilterModel();
        RequestParameters parameters = new RequestParameters();
        ModuleConfiguration.getInstance().setColors(colors);
        ModuleConfiguration.getInstance().setRequestParameters(parameters);
        ModuleConfiguration.getInstance().setFilterModel(filter);
        // The hex text "#1A2B3C" is expected to come back as an int with full alpha, 0xFF1A2B3C.
        assertEquals(0xFF1A2B3C, ModuleConfiguration.getInstance().getColors().getToolbarColor());
        assertSame(parameters, ModuleConfiguration.getInstance().getRequestParameters());
        assertSame(filter, ModuleConfiguration.getInstance().getFilterModel());

        Constructor<ModuleConfiguration> constructor = ModuleConfiguration.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        try {
            // The private constructor is expected to throw a RuntimeException, which reflection
            // wraps in InvocationTargetException.
            constructor.newInstance();
            fail();
        } catch (java.lang.reflect.InvocationTargetException expected) {
            assertTrue(expected.getCause() instanceof RuntimeException);
        }
    }
}
