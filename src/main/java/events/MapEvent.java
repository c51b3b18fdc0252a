package events;

import java.util.Map;

import org.json.JSONObject;

/**
 * An event with named parameters; it may have none.
 */
public class MapEvent extends ReportEvent {
    private final Map<String, Object> values;

    public MapEvent(String name, Map<String, Object> values) {
        super(name);
        this.values = values;
    }

    @Override
    public JSONObject getPayload() {
        // Null means no parameters and gives an empty payload; otherwise the entries are copied
        // into a new JSONObject on each call.
        return values == null ? new JSONObject() : new JSONObject(values);
    }
}
