/*
 * Holds session and settings data: SettingsData wraps one Settings, which keeps a list of Session
 * objects plus token, ratio, scale, active and priority values. Session judges expiry against the
 * shared ServerClock and counts two sessions as equal when their ids match. Settings.merge folds
 * another Settings, and optionally a JSONObject, into this one, using sentinel defaults to tell
 * which fields were set.
 */
package app.model2;

import android.text.TextUtils;

import app.annotation.MetaData;
import codec.StringDecoder;
import store.ServerClock;
import app.message.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsBase extends Message<SettingsBase.SettingsData> {

    public class SettingsData {
        @MetaData("")
        public Settings settings;
    }

    public class Session {
        @MetaData("")
        public int lifetimeSec;
        @MetaData("")
        public String token;
        @MetaData("")
        public String name;
        @MetaData("")
        public int count;
        @MetaData("")
        public String id;

        // A lifetime of zero means the session never expires.
        public boolean isValid() {
            if (lifetimeSec == 0) {
                return true;
            }
            // Multiplying by 1000L widens to long before scaling, so large second counts cannot
            // overflow int; e.g. lifetimeSec 1,700,000,000 becomes 1,700,000,000,000 ms, valid
            // only while the server clock reads less than that.
            return lifetimeSec * 1000L > ServerClock.getInstance().getServerTimeMillis();
        }

        @Override
        public boolean equals(Object o) {
            // Only id takes part, so sessions that differ in token, name or count still compare
            // equal, and TextUtils.equals makes two null ids equal too.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Session session = (Session) o;
            return TextUtils.equals(session.id, id);
        }

        @Override
        public int hashCode() {
            // Hashes id alone, with 0 for null, so the hash stays consistent with equals.
            return id != null ? id.hashCode() : 0;
        }
    }

    public class Settings {
        @MetaData("")
        public List<Session> sessions;
        @MetaData("")
        public String token;
        /**
         * -1 marks "not set"; merge copies a ratio only when it is 0 or more, so 0 is accepted but
         * -1 is not.
         */
        @MetaData("")
        public float ratio = -1;
        /**
         * 0 doubles as "not set", so merge can never change scale back to zero.
         */
        @MetaData("")
        public float scale = 0;
        @MetaData("")
        public boolean active;
        /**
         * MIN_VALUE marks "not set", so a priority of exactly Integer.MIN_VALUE cannot be passed
         * on through merge.
         */
        @MetaData("")
        public int priority = Integer.MIN_VALUE;

        // Copies only the values of o that are set; without JSON, active can only be switched on.
        public void merge(Settings o, JSONObject j) {
            if (o.sessions != null) {
                // The list reference is replaced whole rather than merged entry by entry, so both
                // Settings objects then share one list.
                sessions = o.sessions;
            }
            if (o.priority != Integer.MIN_VALUE) {
                priority = o.priority;
            }
            if (o.scale != 0) {
                scale = o.scale;
            }
            if (j != null) {
                try {
                    // With JSON present, active follows the JSON boolean in either direction. A
                    // missing or non-boolean key throws JSONException, which is caught, so active
                    // stays unchanged and the ratio step below still runs.
                    boolean newActive = j.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                    if (newActive!=active) {
                        active=newActive;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!active) {
                    if (o.active != active) {
                        active = o.active;
                    }
                }
            }
            if (o.ratio >= 0) {
                ratio = o.ratio;
            }
        }
    }
}
