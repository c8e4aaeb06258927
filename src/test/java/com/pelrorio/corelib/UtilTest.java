/*
 * Robolectric tests for Util's formatting helpers: currency strings, splitting and joining
 * amounts, JSON checks and Base64 round trips.
 */
package com.pelrorio.corelib;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void currencyFormats() {
        // Both helpers turn 12345.67 into 12,345, so the fraction is dropped rather than rounded
        // up to 12,346.
        assertEquals("12,345", Util.convertToDefaultCurrencyFormatsvg("12345.67"));
        assertEquals("12,345", Util.convertToDefaultCurrencyFormatNew("12345.67"));
        // This variant keeps and pads two decimals, so 1234.5 gives 1,234.50.
        assertEquals("1,234.50", Util.convertToDefaultCurrencyFormatAdapter("1234.5"));
    }

    @Test
    public void amountsSplitAndJoin() {
        assertArrayEquals(new String[]{"1234", ".50"}, Util.getAmounts("1234.5"));
        // The fraction part keeps its dot and two digits, and null falls back to 0 and .00.
        assertArrayEquals(new String[]{"0", ".00"}, Util.getAmounts(null));
        assertEquals("7.00", Util.formatToDecimal(7.0));
        TextView whole = new TextView(RuntimeEnvironment.getApplication());
        TextView paise = new TextView(RuntimeEnvironment.getApplication());
        whole.setText("₹ 1,234 Due");
        paise.setText(" 50");
        // Only the digits of each view are kept: "₹ 1,234 Due" gives 1234, " 50" gives 50, and the
        // two are joined with a dot.
        assertEquals("1234.50", Util.getAmountsFromTVs(whole, paise));
    }

    @Test
    public void jsonAndBase64() {
        assertTrue(Util.isJSONValid("{\"a\":1}"));
        // Only a JSON object passes; an array is refused.
        assertFalse(Util.isJSONValid("[1]"));
        assertEquals("YWJj\n", Util.getBEncoded("abc"));
        // Non-ASCII text such as the rupee sign survives the round trip.
        assertEquals("₹ abc", Util.getBDecoded(Util.getBEncoded("₹ abc")));
    }
}
