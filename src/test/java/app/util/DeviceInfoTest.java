/*
 * Tests the DeviceInfo and AppInfo helpers under Robolectric. Device model and manufacturer names
 * have their whitespace collapsed and trimmed. App values come from the test application, and the
 * system version equals Build.VERSION.RELEASE.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceNamesHaveTheirSpacesNormalized() {
        // The Build fields are static finals, so ReflectionHelpers sets them. The values mix
        // leading, trailing and repeated spaces and a tab.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "  Pixel   9  Pro ");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google\tLLC");
        // Each run of whitespace becomes one space, and the ends are trimmed.
        assertEquals("Pixel 9 Pro", DeviceInfo.getModel());
        assertEquals("Google LLC", DeviceInfo.getManufacturer());
    }

    @Test
    public void appInformation() {
        Context context = RuntimeEnvironment.getApplication();
        // These are the test application's package and version values.
        assertEquals("game.bridge", AppInfo.getPackageName(context));
        assertEquals("1.0", AppInfo.getVersionName(context));
        assertEquals(1, AppInfo.getVersionCode(context));
        assertFalse(AppInfo.isDebug(context));
        assertEquals(Build.VERSION.RELEASE, AppInfo.getSystemVersion());
        // the connectivity service's name is hidden
        assertEquals(-1, DeviceInfo.getNetworkType(context));
    }
}
