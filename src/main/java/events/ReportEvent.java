package events;

import android.util.Log;

import app.callback.EventCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the app's own report pipeline: a name and the values sent with it as JSON.
 */
public abstract class ReportEvent implements EventCallback {
    private final String name;

    protected ReportEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Builds a payload from alternating keys and values; a null value is left out.
    protected static JSONObject payload(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Keys go at even indexes and values at odd ones, so the arguments must come in pairs.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A NaN or infinite number, or a null key, throws here; the keys put before it stay in
            // the payload.
            Log.e("ReportEvent", "payload: " + e);
        }
        return json;
    }
}
