package events;

import org.json.JSONObject;

/**
 * An event whose values come as a JSON object.
 */
public class JsonEvent extends ReportEvent {
    private final JSONObject values;

    public JsonEvent(String name, JSONObject values) {
        super(name);
        this.values = values;
    }

    @Override
    public JSONObject getPayload() {
        // A null object gives an empty payload. Otherwise the same object is returned, so later
        // changes to it show in the payload.
        return values == null ? new JSONObject() : values;
    }
}
