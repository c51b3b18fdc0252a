/*
 * Tests GameBridge's device calls after a full start: locale, country and IP country codes, server
 * time, network availability and vibration. It also follows resume and pause from MainActivity to
 * the foreground flag, the event bus and the SDK logs, and checks DebugUtils' package and device
 * information.
 */
package game.bridge;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.model2.ResponseData;
import app.util2.DebugUtils;
import attribution.UserDataManager;
import events.EventBus;
import events.Topic;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    @Config(qualifiers = "en-rUS")
    public void localeCountryServerTimeAndNetwork() {
        TestApp.start();
        // The qualifier sets the resources' locale and this line sets the JVM default, so both
        // give en and US.
        Locale.setDefault(Locale.US);
        // the locale's separators are hidden: its first two letters stay
        assertEquals("en", GameBridge.countryLanguageCode());
        assertEquals("US", GameBridge.countryCode());
        // The IP country stays empty until UserDataManager receives user data with a region, then
        // it is that region.
        assertEquals("", GameBridge.ipCountryCode());
        UserDataManager.getInstance().setUserData(GsonHolder.getGson().fromJson("{\"region\":\"BR\"}", ResponseData.UserData.class));
        assertEquals("BR", GameBridge.ipCountryCode());
        assertTrue(Math.abs(GameBridge.serverTimeMillisLong() - System.currentTimeMillis()) < 1000);
        // The values are compared as doubles with a delta of 1e6, so they only need to agree
        // within 1000 seconds.
        assertEquals(GameBridge.serverTimeMillisLong(), GameBridge.serverTimeMillis(), 1e6);
        // the connectivity service's name is hidden, so no network is found
        assertFalse(GameBridge.isNetworkAvailable());
    }

    @Test
    public void vibrationsReachTheVibrator() {
        TestApp.start();
        Vibrator vibrator = (Vibrator) AppGlobals.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        GameBridge.vibrateOneShot(120, 200);
        // Idling the main looper lets posted work run before the shadow vibrator is read.
        idle(10);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        // The pattern arrives as bracketed text and must come out as the long array 0, 100, 50,
        // 200.
        GameBridge.vibrateWaveform("[0, 100, 50, 200]", 50);
        idle(10);
        assertArrayEquals(new long[]{0, 100, 50, 200}, shadowOf(vibrator).getPattern());

        GameBridge.vibrateCancel();
        idle(10);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void resumeAndPauseReachFlagBusAndSdks() {
        ActivityController<MainActivity> controller = TestApp.start();
        final List<Topic> topics = new ArrayList<>();
        // The subscribers are added after the start, so the first resume is missed and only the
        // pause and the second resume are recorded.
        EventBus.getInstance().subscribe((topic, data) -> topics.add(topic), Topic.ACTIVITY_PAUSED);
        EventBus.getInstance().subscribe((topic, data) -> topics.add(topic), Topic.ACTIVITY_RESUMED);
        assertTrue(AppGlobals.foreground);
        controller.pause();
        assertFalse(AppGlobals.foreground);
        controller.resume();
        assertTrue(AppGlobals.foreground);
        assertEquals(Arrays.asList(Topic.ACTIVITY_PAUSED, Topic.ACTIVITY_RESUMED), topics);
        // ErrorReport also holds the start's resume. The init lines are filtered out of the
        // AppsFlyer log so that only the lifecycle lines are compared.
        assertEquals(Arrays.asList("resume MainActivity", "pause MainActivity", "resume MainActivity"), logs("ErrorReport"));
        assertEquals(Arrays.asList("resume", "pause", "resume"),
                logs("AppsFlyer").stream().filter(line -> !line.startsWith("init")).collect(Collectors.toList()));
    }

    @Test
    public void packageAndDeviceInformation() {
        TestApp.start();
        Context context = AppGlobals.getContext();
        assertFalse(DebugUtils.isDebug(context));
        // The expected package game.bridge, version 1.0 and code 1 are those of the app as
        // Robolectric loads it in these tests.
        assertEquals("game.bridge", DebugUtils.getPackageName(context));
        assertEquals("1.0", DebugUtils.getVersionName(context));
        assertEquals(1, DebugUtils.getVersionCode(context));
        // the package holds no comment
        assertNull(DebugUtils.getApkComment(context));
        // getLanguageCode follows the JVM default locale.
        assertEquals(Locale.getDefault().getLanguage(), DebugUtils.getLanguageCode());
    }
}
