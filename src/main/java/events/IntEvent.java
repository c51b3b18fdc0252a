/*
 * A named event whose JSON payload holds its int, fixed at construction, under the single key
 * "value".
 */
package events;

import org.json.JSONObject;

/**
 * An event with a count.
 */
public class IntEvent extends ReportEvent {
    private final int value;

    public IntEvent(String name, int value) {
        super(name);
        this.value = value;
    }

    @Override
    public JSONObject getPayload() {
        return payload("value", value);
    }
}
