package app.callback;

import org.json.JSONObject;

/**
 * A queued report event: gives the values that are sent for it.
 */
public interface EventCallback {
    /**
     * Builds the values sent for this event as one JSON object.
     */
    JSONObject getPayload();
}
