/*
 * Tests the attribution managers after a full app start. AttributionManager keeps config, scale
 * factor and cached info from a server response. TrackingSettingsManager keeps and merges settings
 * and passes the tracking flag and user ID to the game's delegate. UserDataManager returns the
 * latest uid and region while its encrypted copy keeps the first region. SettingsBase.Session
 * expires by its lifetime and compares by id.
 */
package attribution;

import static game.bridge.TestApp.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model2.ResponseData;
import app.model2.SettingsBase;
import app.util2.AppPrefsUtils;
import game.bridge.AbstractReporter;
import game.bridge.AppState;
import game.bridge.SdkInitializer;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each test and holds
     * the delegate's values in the order they were written.
     */
    private final List<String> written = new ArrayList<>();

    /** Starts the app with a delegate that records what the game would receive. */
    private void start() {
        TestApp.start();
        // The delegate is set after TestApp.start, so only writes made after the start are
        // recorded.
        SdkInitializer.getInstance().setDelegate(new AbstractReporter() {
            @Override
            protected boolean write(String key, String value) {
                // The key is ignored and only values are kept; returning true reports each write
                // as done.
                written.add(value);
                return true;
            }
        });
    }

    /**
     * Deflates the UTF-8 text and Base64-encodes it, the form inflateFromBase64 reads back, as the
     * last assert checks. Closing the stream at the end of the try block finishes the deflate data
     * before the bytes are taken.
     */
    private static String zipped(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void responseKeepsConfigAndCachedInfoAndPassesTheExtrasOn() throws Exception {
        start();
        AttributionManager manager = AttributionManager.getInstance();
        assertEquals(0, manager.getScaleFactor(), 0);
        assertNull(manager.getCachedInfo());

        // This response is expected to leave no cached info, unlike the full one below with folder
        // f1.
        manager.handleResponse(GsonHolder.getGson().fromJson("{\"data\":{\"zipInfo\":{\"folder\":\"\",\"zip\":\"x\"}}}",
                ResponseData.class));
        assertNull(manager.getCachedInfo());

        String zip = zipped("payload");
        // The scale under patchSet.ratio becomes the scale factor and notes becomes config.token.
        // The campaign entry under extras reaches the AppsFlyer log as parameters
        // {campaign=spring}.
        manager.handleResponse(GsonHolder.getGson().fromJson("{\"data\":{\"notes\":\"k1\",\"patchSet\":{\"ratio\":{\"scale\":2.5},"
                + "\"extras\":{\"campaign\":{\"\":\"spring\"}}},\"zipInfo\":{\"folder\":\"f1\",\"zip\":\"" + zip + "\"}}}",
                ResponseData.class));
        assertEquals("k1", manager.getConfig().token);
        assertEquals(2.5, manager.getScaleFactor(), 0);
        assertEquals("f1", manager.getCachedInfo().folder);
        assertTrue(logs("AppsFlyer").contains("parameters {campaign=spring}"));
        assertEquals("payload", AppPrefsUtils.inflateFromBase64(zip));
    }

    @Test
    public void settingsAreKeptThenMergedAndTheTrackingFlagReachesTheGame() throws Exception {
        start();
        TrackingSettingsManager manager = TrackingSettingsManager.getInstance();
        // Before any settings are applied the rate is 100, and syncTracking sends false as the
        // first written value.
        assertEquals(100, manager.getSamplingRate(), 0);
        manager.syncTracking();
        assertEquals(Collections.singletonList("false"), written);

        SettingsBase base = new SettingsBase();
        SettingsBase.Settings first = base.new Settings();
        first.active = true;
        first.ratio = 40;
        // Settings with active true and ratio 40 set the rate to 40, turn tracking on and send
        // true, the second written value.
        manager.applySettings(first, null);
        assertEquals(40, manager.getSamplingRate(), 0);
        assertTrue(manager.shouldTrack());
        assertTrue(AppPrefsUtils.getBoolean(AppGlobals.getContext(), "", false));

        // unset values are not copied, and without JSON tracking is not switched off
        manager.applySettings(base.new Settings(), null);
        assertEquals(40, manager.getSamplingRate(), 0);
        assertTrue(manager.shouldTrack());

        // This JSON turns tracking off and sends false, which makes the written values false,
        // true, false.
        manager.applySettings(base.new Settings(), new JSONObject("{\"\":false}"));
        assertFalse(manager.shouldTrack());
        assertFalse(AppPrefsUtils.getBoolean(AppGlobals.getContext(), "", true));
        assertEquals(java.util.Arrays.asList("false", "true", "false"), written);

        SettingsBase.SettingsData parent = base.new SettingsData();
        parent.settings = base.new Settings();
        // The first parent settings are kept. The update then leaves them with its scale of 3 and,
        // from its JSON, active true.
        manager.applyParentSettings(parent, new JSONObject("{\"\":{}}"));
        SettingsBase.SettingsData update = base.new SettingsData();
        update.settings = base.new Settings();
        update.settings.scale = 3;
        manager.applyParentSettings(update, new JSONObject("{\"\":{\"\":true}}"));
        assertEquals(3, manager.getParentSettings().settings.scale, 0);
        assertTrue(manager.getParentSettings().settings.active);

        // The last value written to the delegate is u7, which is also what userId holds.
        manager.setUserId("");
        manager.setUserId("u7");
        assertEquals("u7", manager.userId);
        assertEquals("u7", written.get(written.size() - 1));
    }

    @Test
    public void theDeviceKeyIsStoredOnce() {
        start();
        UserDataManager manager = UserDataManager.getInstance();
        assertEquals("", manager.getUserUid());
        assertEquals("", manager.getDeviceKey());
        manager.setUserData(GsonHolder.getGson().fromJson("{\"uid\":\"u1\",\"region\":\"BR\"}", ResponseData.UserData.class));
        manager.setUserData(GsonHolder.getGson().fromJson("{\"uid\":\"u2\",\"region\":\"PT\"}", ResponseData.UserData.class));
        assertEquals("u2", manager.getUserUid());
        assertEquals("PT", manager.getDeviceKey());
        assertEquals("BR", AppPrefsUtils.getEncryptedString(AppGlobals.getContext(), "", ""));
    }

    @Test
    public void sessionsExpireByServerTimeAndEqualById() {
        SettingsBase base = new SettingsBase();
        SettingsBase.Session session = base.new Session();
        session.id = "s1";
        // With no lifetime set a session counts as valid. lifetimeSec is an absolute time in epoch
        // seconds, here set first 60 s after now and then 60 s before.
        assertTrue(session.isValid());
        session.lifetimeSec = (int) (System.currentTimeMillis() / 1000) + 60;
        assertTrue(session.isValid());
        session.lifetimeSec -= 120;
        assertFalse(session.isValid());

        SettingsBase.Session same = base.new Session();
        same.id = "s1";
        SettingsBase.Session other = base.new Session();
        other.id = "s2";
        // Sessions with the same id are equal and share a hash code, as hash-based collections
        // need; a different id makes them unequal.
        assertEquals(session, same);
        assertEquals(session.hashCode(), same.hashCode());
        assertNotEquals(session, other);
    }
}
