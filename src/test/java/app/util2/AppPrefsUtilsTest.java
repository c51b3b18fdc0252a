/*
 * Checks AppPrefsUtils under Robolectric with the application context. It covers percentage
 * sampling, encoded preference strings and files that read back as written, and null results for
 * input that cannot be parsed or inflated.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void samplingTakesTheGivenShareOfCalls() {
        int taken = 0;
        for (int i = 0; i < 1000; i++) {
            assertFalse(AppPrefsUtils.shouldSample(0));
            assertTrue(AppPrefsUtils.shouldSample(100));
            // With 1000 draws at 30 percent about 300 are expected, and the bounds 200 to 400
            // leave room for chance. The fixed ends, 0 and 100, are checked on every single draw.
            taken += AppPrefsUtils.shouldSample(30) ? 1 : 0;
        }
        assertTrue(String.valueOf(taken), taken > 200 && taken < 400);
    }

    @Test
    public void encodedValuesAndFilesReadBackAsWritten() {
        AppPrefsUtils.putEncryptedString(context, "key", "BR");
        assertEquals("BR", AppPrefsUtils.getEncryptedString(context, "key", ""));
        // The raw value in the settings preferences must differ from the plain text, so
        // putEncryptedString stores an encoded form there.
        assertNotEquals("BR", context.getSharedPreferences("settings", 0).getString("key", ""));
        // a value of another type under the key reads as the default
        AppPrefsUtils.putBoolean(context, "key", true);
        assertEquals("none", AppPrefsUtils.getEncryptedString(context, "key", "none"));

        AppPrefsUtils.writeFile(context, "cache", "{\"a\":1}", true);
        assertEquals("{\"a\":1}", AppPrefsUtils.readFile(context, "cache", true));
        // A file written with the flag on reads back as the text only with the flag on; read with
        // it off, the stored form comes back instead.
        assertNotEquals("{\"a\":1}", AppPrefsUtils.readFile(context, "cache", false));
        // A file that was never written gives null, not an empty string.
        assertNull(AppPrefsUtils.readFile(context, "missing", true));
    }

    @Test
    public void badInputGivesNull() {
        assertEquals(Collections.singletonMap("a", "1"), AppPrefsUtils.parseMap("{\"a\":1}"));
        assertNull(AppPrefsUtils.parseMap("[1]"));
        assertNull(AppPrefsUtils.parseMap(null));
        // inflateFromBase64 must give null for this input rather than throw.
        assertNull(AppPrefsUtils.inflateFromBase64("bm90IHppcA=="));
    }
}
