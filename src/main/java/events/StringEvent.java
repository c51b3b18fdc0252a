/*
 * A named event whose payload holds its string under "value"; a null string gives an empty object,
 * since payload leaves nulls out.
 */
package events;

import org.json.JSONObject;

/**
 * An event with one string result.
 */
public class StringEvent extends ReportEvent {
    private final String value;

    public StringEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public JSONObject getPayload() {
        return payload("value", value);
    }
}
